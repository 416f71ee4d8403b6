/*
 * Models the rows of the reservation and borrow-return replies as a list of ResultBean entries.
 * Each row holds item and copy ids, a confirm code, a product type id, a title, a cover, a numeric
 * status with its text, and the reserve, expire and due dates as strings. All values are exposed
 * through getters only, so nothing here fills or changes them.
 */
package and.zealtech.ntcb.json;

import java.util.List;

/**
 * Reply of api/reserve/borrow-return and api/reserve/list: rows of the borrowing list's tabs.
 * status: 0 waiting in the queue, 1 ready to confirm, 2 on loan; status_txt describes it.
 */
public class ReserveAndBorrowReturn {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String type;
        private String parent_aid;
        private String copy_aid;
        private String confirm_code;
        private String product_type_aid;
        private String title;
        private String cover_image;
        /**
         * This is an int, so a row whose status was never assigned reads as 0, the same as waiting
         * in the queue. Check status_txt when that difference matters.
         */
        private int status;
        private String status_txt;
        /**
         * reserve_date, expire_date and due_date stay as the server's strings; none of them is
         * parsed or validated here.
         */
        private String reserve_date;
        private String expire_date;
        private String due_date;

        public String getType() {
            return type;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public String getCopy_aid() {
            return copy_aid;
        }

        public String getConfirm_code() {
            return confirm_code;
        }

        public String getProduct_type_aid() {
            return product_type_aid;
        }

        public String getTitle() {
            return title;
        }

        public String getCover_image() {
            return cover_image;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_txt() {
            return status_txt;
        }

        public String getReserve_date() {
            return reserve_date;
        }

        public String getExpire_date() {
            return expire_date;
        }

        public String getDue_date() {
            return due_date;
        }
    }
}
