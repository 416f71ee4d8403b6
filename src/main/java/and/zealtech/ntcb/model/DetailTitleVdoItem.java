package and.zealtech.ntcb.model;

/** The title row of a video item: its cover picture. */
public class DetailTitleVdoItem extends BaseElibraryItem {

    private String cover_image;

    public DetailTitleVdoItem(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getCover_image() {
        return cover_image;
    }

    @Override
    public int getType() {
        return 9;
    }
}
