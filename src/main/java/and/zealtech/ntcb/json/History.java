/*
 * Models the borrow-history reply as a list of ResultBean rows. Each row holds an item's ids,
 * type, title, two cover images, a status, three counts and three dates, exposed through getters
 * only. Every value is a String, counts and dates included, so callers parse before comparing or
 * adding.
 */
package and.zealtech.ntcb.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of api/history and api/borrow: borrowed and returned items with their dates.
 */
public class History {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String parent_aid;
        private String type;
        private String title;
        private String cover_image;
        private String cover_image_cover;
        private String status;
        /**
         * total_borrow, borrow and return are counts kept as text; "3" must go through
         * Integer.parseInt before any arithmetic.
         */
        private String total_borrow;
        private String borrow;
        /**
         * Gson maps the JSON key return onto returnX, because return is a Java keyword and cannot
         * be a field name. Without this annotation Gson would look for a key named returnX
         * instead.
         */
        @SerializedName("return")
        private String returnX;
        /**
         * The three dates stay as the received text; no format is checked or parsed here.
         */
        private String borrowing_date;
        private String due_date;
        private String returning_date;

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

        public String getCover_image_cover() {
            return cover_image_cover;
        }

        public String getStatus() {
            return status;
        }

        public String getTotal_borrow() {
            return total_borrow;
        }

        public String getBorrow() {
            return borrow;
        }

        public String getReturnX() {
            return returnX;
        }

        public String getBorrowing_date() {
            return borrowing_date;
        }

        public String getDue_date() {
            return due_date;
        }

        public String getReturning_date() {
            return returning_date;
        }
    }
}
