package and.zealtech.ntcb.model;

/** A playlist of an audio item: its name and aid (the caller also passes its number of files). */
public class Bookfile {

    private String mTitle, mAide;

    public Bookfile(String title, String aide, int size) {
        mTitle = title;
        mAide = aide;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmAide() {
        return mAide;
    }
}
