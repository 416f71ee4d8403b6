package and.zealtech.ntcb.json;

import java.util.List;

/**
 * Reply of api/reserve/check: the member's reservations; status 1 = ready to confirm.
 */
public class Reserve {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
