package and.zealtech.ntcb.imageloader;

import android.content.Context;

/** Kept for the news list, which makes one per adapter and never uses it; images are loaded with Glide. */
public class ImageLoader {

    public ImageLoader(Context context) {
    }
}
