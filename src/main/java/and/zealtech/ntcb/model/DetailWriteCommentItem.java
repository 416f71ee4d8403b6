/*
 * Keeps the whole Detail reply as the share, comment and rating row, reporting view type 13. It
 * reads nothing from the reply itself.
 */
package and.zealtech.ntcb.model;

import and.zealtech.ntcb.json.Detail;

/** The share / comment / rating row. */
public class DetailWriteCommentItem extends BaseElibraryItem {

    private Detail detail;

    public DetailWriteCommentItem(Detail detail) {
        this.detail = detail;
    }

    public Detail getDetail() {
        return detail;
    }

    @Override
    public int getType() {
        return 13;
    }
}
