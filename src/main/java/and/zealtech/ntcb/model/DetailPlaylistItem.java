package and.zealtech.ntcb.model;

import and.zealtech.ntcb.json.Detail;

/** The audio playlist row of an audio item. */
public class DetailPlaylistItem extends BaseElibraryItem {

    private Detail detail;

    public DetailPlaylistItem(Detail detail) {
        this.detail = detail;
    }

    public Detail getDetail() {
        return detail;
    }

    @Override
    public int getType() {
        return 14;
    }
}
