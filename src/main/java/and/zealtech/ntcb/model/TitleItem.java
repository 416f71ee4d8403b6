package and.zealtech.ntcb.model;

/** A section title row of the home list. */
public class TitleItem extends BaseElibraryItem {

    private String txtTitle;

    public TitleItem(String txtTitle, int imgLine) {
        this.txtTitle = txtTitle;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    @Override
    public int getType() {
        return 2;
    }
}
