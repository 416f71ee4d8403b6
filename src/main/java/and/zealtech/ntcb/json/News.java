/*
 * Models the news-list reply as a list of ResultBean cards. Each card holds an id, a title, the
 * author's Thai names, publish and end dates as text, a description, avatar and cover paths, three
 * reaction flags with their totals, comment and view counts, and a link. Every field is a String
 * with a getter only. NewsItem takes the same eighteen values through its constructor, so a new
 * field here also needs a place there if the card is to show it.
 */
package and.zealtech.ntcb.json;

import java.util.List;

/**
 * Reply of api/news/list: the news cards; reaction flags are "true"/"false", counts are text.
 */
public class News {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String aid;
        private String title;
        /**
         * This bean declares first_name_th before last_name_th, but the NewsItem constructor takes
         * last_name_th first, so copying the values across by position must swap the two.
         */
        private String first_name_th;
        private String last_name_th;
        private String publish_date_txt;
        private String end_date_txt;
        private String description;
        private String avatar_mini_path;
        private String cover_image_actual;
        /**
         * Each has_* flag pairs with the total_* count below it by reaction: wow, cheer and
         * thanks.
         */
        private String has_wowed;
        private String has_cheered;
        private String has_thanked;
        private String total_wow;
        private String total_cheer;
        private String total_thanks;
        /**
         * total_comment and total_view are text counts like the reaction totals, but they have no
         * matching flag.
         */
        private String total_comment;
        private String ref_link;
        private String total_view;

        public String getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getFirst_name_th() {
            return first_name_th;
        }

        public String getLast_name_th() {
            return last_name_th;
        }

        public String getPublish_date_txt() {
            return publish_date_txt;
        }

        public String getEnd_date_txt() {
            return end_date_txt;
        }

        public String getDescription() {
            return description;
        }

        public String getAvatar_mini_path() {
            return avatar_mini_path;
        }

        public String getCover_image_actual() {
            return cover_image_actual;
        }

        public String getHas_wowed() {
            return has_wowed;
        }

        public String getHas_cheered() {
            return has_cheered;
        }

        public String getHas_thanked() {
            return has_thanked;
        }

        public String getTotal_wow() {
            return total_wow;
        }

        public String getTotal_cheer() {
            return total_cheer;
        }

        public String getTotal_thanks() {
            return total_thanks;
        }

        public String getTotal_comment() {
            return total_comment;
        }

        public String getRef_link() {
            return ref_link;
        }

        public String getTotal_view() {
            return total_view;
        }
    }
}
