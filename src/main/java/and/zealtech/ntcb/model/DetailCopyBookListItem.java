/*
 * Carries the whole copy list of one item as a single detail row, reporting view type 12.
 * DetailCopyBookItem reports that same number.
 */
package and.zealtech.ntcb.model;

import and.zealtech.ntcb.json.Detail;

import java.util.List;

/** The copy list row: every copy of the item. */
public class DetailCopyBookListItem extends BaseElibraryItem {

    /**
     * The constructor stores the given list itself, not a copy, so later changes to that list show
     * here.
     */
    private List<Detail.ResultBean.CopyListBean> copyListBean;

    public DetailCopyBookListItem(List<Detail.ResultBean.CopyListBean> copyListBean) {
        this.copyListBean = copyListBean;
    }

    public List<Detail.ResultBean.CopyListBean> getCopyListBean() {
        return copyListBean;
    }

    @Override
    public int getType() {
        return 12;
    }
}
