package and.zealtech.ntcb.imageloader;

import android.content.Context;

/** Kept for the news list, which makes one per adapter; images are loaded with Glide. */
public class ImageLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }
}
