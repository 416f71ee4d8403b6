/*
 * Holds the title and the product list of one home row of new releases. getType answers 1, where a
 * title row answers 2.
 */
package and.zealtech.ntcb.model;

import and.zealtech.ntcb.json.Product;

import java.util.List;

/** The home list's row of new releases, shown side by side. */
public class ReleasesItem extends BaseElibraryItem {

    private String txtTitle;
    /**
     * Kept as passed, not copied, so getResultBeen hands back the caller's own list.
     */
    private List<Product.ResultBean> resultBeen;

    public ReleasesItem(String txtTitle, int imgLine, List<Product.ResultBean> resultBeen) {
        this.txtTitle = txtTitle;
        this.resultBeen = resultBeen;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public List<Product.ResultBean> getResultBeen() {
        return resultBeen;
    }

    @Override
    public int getType() {
        return 1;
    }
}
