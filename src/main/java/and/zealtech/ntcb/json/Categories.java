/*
 * Wraps the category reply's result list. Each ResultBean carries one category's id, English and
 * Thai names and cover image, through getters only, so nothing in this class fills them.
 */
package and.zealtech.ntcb.json;

import java.util.List;

/**
 * Reply of api/product/main: the resource categories (product main types).
 */
public class Categories {

    /**
     * Stays null unless it is filled from the reply, because nothing here assigns it; check it
     * before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String aid;
        private String name;
        private String name_th;
        private String cover_image;

        public String getAid() {
            return aid;
        }

        public String getName() {
            return name;
        }

        public String getName_th() {
            return name_th;
        }

        public String getCover_image() {
            return cover_image;
        }
    }
}
