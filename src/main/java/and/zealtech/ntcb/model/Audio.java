package and.zealtech.ntcb.model;

/** One audio track of a playlist: its address, playlist, name, length, voice ("f" or "m") and file. */
public class Audio {

    private String mUrl, mAidPlaylist, mTitle, mTimeAudio, mType, mBookFileAid;

    public Audio(String url, String aidPlaylist, String title, String timeAudio, String type, String bookFileAid) {
        mUrl = url;
        mAidPlaylist = aidPlaylist;
        mTitle = title;
        mTimeAudio = timeAudio;
        mType = type;
        mBookFileAid = bookFileAid;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmAidPlaylist() {
        return mAidPlaylist;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmTimeAudio() {
        return mTimeAudio;
    }

    public String getmType() {
        return mType;
    }

    public String getmBookFileAid() {
        return mBookFileAid;
    }
}
