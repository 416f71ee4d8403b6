/*
 * Wraps the news-comment reply as a list of ResultBean comments. Each comment has its id, the
 * commenter's Thai full name, the text, an image, a wow total and whether the member has wowed it.
 * All six values are Strings read through getters, and NewCommemtItem holds the same six, adding
 * setters for the two wow fields.
 */
package and.zealtech.ntcb.json;

import java.util.List;

/**
 * Reply of api/news/comments: a news item's comments; parent_comment_aid is the id a wow is sent for.
 */
public class NewsComment {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String parent_comment_aid;
        private String full_name_th;
        private String comment;
        private String image;
        /**
         * total_wow is a count kept as text, and is_wowed_by_me is also text, not a boolean.
         */
        private String total_wow;
        private String is_wowed_by_me;

        public String getParent_comment_aid() {
            return parent_comment_aid;
        }

        public String getFull_name_th() {
            return full_name_th;
        }

        public String getComment() {
            return comment;
        }

        public String getImage() {
            return image;
        }

        public String getTotal_wow() {
            return total_wow;
        }

        public String getIs_wowed_by_me() {
            return is_wowed_by_me;
        }
    }
}
