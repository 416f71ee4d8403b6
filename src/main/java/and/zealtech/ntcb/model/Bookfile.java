package and.zealtech.ntcb.model;

/** A playlist of an audio item: its name, aid and number of files. */
public class Bookfile {

    private String mTitle, mAide;
    private int mSize;

    public Bookfile(String title, String aide, int size) {
        mTitle = title;
        mAide = aide;
        mSize = size;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmAide() {
        return mAide;
    }
}
