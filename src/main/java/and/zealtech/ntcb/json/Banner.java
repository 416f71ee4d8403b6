/*
 * Model of the banner reply: a list of entries, each with ids, a title and URLs for the actual and
 * thumbnail cover images. Getters only: every field stays null until it is filled from outside, as
 * a reflective JSON parser does, and getResult returns null if the reply had no result.
 */
package and.zealtech.ntcb.json;

import java.util.List;

/**
 * Reply of api/banner: the home carousel's banners.
 */
public class Banner {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String aid;
        private String cid;
        private String title;
        private String cover_image_actual;
        private String cover_image_thumb;

        public String getAid() {
            return aid;
        }

        public String getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }

        public String getCover_image_actual() {
            return cover_image_actual;
        }

        public String getCover_image_thumb() {
            return cover_image_thumb;
        }
    }
}
