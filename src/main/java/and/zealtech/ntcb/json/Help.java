/*
 * Wraps the help reply's list of pages, each carrying only a cover_image string. The result stays
 * null until it is filled.
 */
package and.zealtech.ntcb.json;

import java.util.List;

/**
 * Reply of api/help: the help pages' images.
 */
public class Help {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String cover_image;

        public String getCover_image() {
            return cover_image;
        }
    }
}
