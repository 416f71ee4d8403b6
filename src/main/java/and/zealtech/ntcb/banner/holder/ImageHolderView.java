/*
 * Banner page holder that makes a single ImageView and fills it with Glide. Mode 1 crops the image
 * to fill the page, while any other mode fits the whole image inside it. Any mode other than 1
 * loads cover_image. The colorbanner colour is shown while the image loads or if it fails.
 */
package and.zealtech.ntcb.banner.holder;

import and.zealtech.ntcb.R;
import and.zealtech.ntcb.json.BannerData;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** A banner page showing one image: mode 1 the home banner's cover_image_actual, mode 2 a help page's cover_image. */
public class ImageHolderView implements Holder<BannerData> {

    private final int mode;
    /**
     * This field is set by createView, which must run before updateUI, as MaterialBanner does; one
     * holder serves one page.
     */
    private ImageView imageView;

    public ImageHolderView(int mode) {
        this.mode = mode;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(mode == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, BannerData data) {
        Glide.with(context)
                .load(mode == 1 ? data.getCover_image_actual() : data.getCover_image())
                .dontAnimate()
                .placeholder(R.color.colorbanner)
                .error(R.color.colorbanner)
                .into(imageView);
    }
}
