package and.zealtech.ntcb.model;

/** The preview row: names the folder ("covers/<parentAid>_<copy_barcode>") of the saved pages. */
public class DetailPreviewItem extends BaseElibraryItem {

    private String parentAid, copy_barcode;

    public DetailPreviewItem(String parentAid, String copy_barcode) {
        this.parentAid = parentAid;
        this.copy_barcode = copy_barcode;
    }

    public String getParentAid() {
        return parentAid;
    }

    public String getCopy_barcode() {
        return copy_barcode;
    }

    @Override
    public int getType() {
        return 7;
    }
}
