/*
 * Wraps the product-list reply. Each ResultBean is one listed item, with parent_aid, type, title
 * and cover image as strings exposed through getters only. The result stays null until it is
 * filled, and an empty list means the reply held no items.
 */
package and.zealtech.ntcb.json;

import java.util.List;

/**
 * Reply of api/product/list: items with the type and parent_aid that open their detail.
 */
public class Product {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String parent_aid;
        private String type;
        private String title;
        private String cover_image;

        public String getParent_aid() {
            return parent_aid;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getCover_image() {
            return cover_image;
        }
    }
}
