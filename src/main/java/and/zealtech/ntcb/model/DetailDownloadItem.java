package and.zealtech.ntcb.model;

import and.zealtech.ntcb.json.Detail;

/** The main button row (download, reserve, open shelf ...): its label follows the detail. */
public class DetailDownloadItem extends BaseElibraryItem {

    private Detail detail;

    public DetailDownloadItem(Detail detail) {
        this.detail = detail;
    }

    public Detail getDetail() {
        return detail;
    }

    @Override
    public int getType() {
        return 6;
    }
}
