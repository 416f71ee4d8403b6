/*
 * Holds one category's English and Thai titles, image and id as a home-list row. The values are
 * fixed at construction.
 */
package and.zealtech.ntcb.model;

/** One category row of the home list. */
public class CategoriesItem extends BaseElibraryItem {

    private String txtTitle, txtTitle_TH, txtImage, txtAid;

    public CategoriesItem(String txtTitle, String txtTitle_TH, String txtImage, String txtAid) {
        this.txtTitle = txtTitle;
        this.txtTitle_TH = txtTitle_TH;
        this.txtImage = txtImage;
        this.txtAid = txtAid;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public String getTxtTitle_TH() {
        return txtTitle_TH;
    }

    public String getTxtImage() {
        return txtImage;
    }

    public String getTxtAid() {
        return txtAid;
    }

    /**
     * getType values must differ within one list for the type to pick the right holder.
     * NewCommemtItem also reports 0.
     */
    @Override
    public int getType() {
        return 0;
    }
}
