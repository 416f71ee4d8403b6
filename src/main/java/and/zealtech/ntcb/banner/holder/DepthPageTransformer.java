/*
 * Page transformer for a ViewPager in which the page on the left stays in place at full size,
 * while the page on the right fades in and grows from behind it.
 */
package and.zealtech.ntcb.banner.holder;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page turn where the leaving page fades and shrinks behind the one sliding in. */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        // Pages a full width or more away are made fully transparent.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            // The left page's translation and scale are reset because the same view may have been
            // shrunk while it was on the right.
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // Example: at position 0.5, scale = 0.75 + 0.25 × 0.5 = 0.875, alpha = 0.5, and
            // translation is minus half the width, which cancels the normal slide so the page
            // stays put.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
