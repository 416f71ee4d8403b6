/*
 * Holds the fields of one carousel page as plain strings, filled through setters. Only the two
 * image fields have getters, so aid, cid, title and cover_image_thumb can be set but not read back
 * through this class.
 */
package and.zealtech.ntcb.json;

/**
 * One page of a carousel: a home banner (cover_image_actual) or a help page (cover_image).
 */
public class BannerData {

    private String aid;
    private String cid;
    private String title;
    /**
     * Stays null until setCover_image_actual is called; its getter returns whatever was last set,
     * null included.
     */
    private String cover_image_actual;
    private String cover_image_thumb;
    private String cover_image;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_image_actual() {
        return cover_image_actual;
    }

    public void setCover_image_actual(String cover_image_actual) {
        this.cover_image_actual = cover_image_actual;
    }

    public void setCover_image_thumb(String cover_image_thumb) {
        this.cover_image_thumb = cover_image_thumb;
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }
}
