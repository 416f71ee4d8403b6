package and.zealtech.ntcb.json;

import java.util.List;

/**
 * Reply of api/department: the departments a new member can choose.
 */
public class Department {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String aid;
        private String name;

        public String getAid() {
            return aid;
        }

        public String getName() {
            return name;
        }
    }
}
