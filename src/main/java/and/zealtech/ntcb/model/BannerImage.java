package and.zealtech.ntcb.model;

/** The plain block shown instead of the banner when the banner call fails; image is a colour. */
public class BannerImage extends BaseElibraryItem {

    private int image;

    public BannerImage(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }

    @Override
    public int getType() {
        return 11;
    }
}
