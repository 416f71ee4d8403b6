/*
 * Wraps a banner reply as the home list's carousel row and reports view type 8.
 */
package and.zealtech.ntcb.model;

import and.zealtech.ntcb.json.Banner;

/** The home list's banner carousel row. */
public class BannerItem extends BaseElibraryItem {

    private Banner banner;

    public BannerItem(Banner banner) {
        this.banner = banner;
    }

    public Banner getBanner() {
        return banner;
    }

    @Override
    public int getType() {
        return 8;
    }
}
