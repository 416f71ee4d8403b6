/*
 * Builds a page carousel in code: a full-size ViewPager is added in the constructor, and a
 * CirclePageIndicator can later be laid over its bottom edge. setPages installs a PagerAdapter
 * that asks a ViewHolderCreator for a new Holder for each page, and a page-change listener added
 * in the constructor moves the indicator's filled circle. setPages and setIndicator each push the
 * page count to the indicator, so they work in either order. Page taps reach OnItemClickListener
 * with the page index, and the setters return the banner so calls can be chained.
 */
package and.zealtech.ntcb.banner;

import and.zealtech.ntcb.banner.holder.Holder;
import and.zealtech.ntcb.banner.holder.ViewHolderCreator;
import and.zealtech.ntcb.banner.view.indicator.CirclePageIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Carousel of pages (a ViewPager) with a circle indicator at the bottom. When match is true the
 * pages fill the whole banner under the indicator, otherwise they stop above it.
 */
public class MaterialBanner<T> extends FrameLayout {

    /**
     * Receives the index of the tapped page in the list passed to setPages.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager viewPager;
    private CirclePageIndicator indicator;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts true, which matches the ViewPager's initial layout with no bottom margin; only
     * setMatch changes the margin.
     */
    private boolean match = true;

    public MaterialBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This internal listener is separate from the caller's, so setOnPageChangeListener can
        // remove the caller's previous listener without breaking the indicator sync.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.setCurrent(position);
            }
        });
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncation. At
     * density 2.0, 8 dp gives 16.5, which truncates to 16; at density 1.5, 24 dp gives 36.5, which
     * truncates to 36.
     */
    public static int dip2Pix(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows one page per item, each made by a fresh holder from the creator. */
    public MaterialBanner setPages(final ViewHolderCreator creator, final List<T> data) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, final int position) {
                // Every page the ViewPager creates gets its own new holder, so holders share no
                // view. createView must run before updateUI because updateUI fills the view made
                // there.
                Holder<T> holder = (Holder<T>) creator.createHolder();
                View view = holder.createView(getContext());
                holder.updateUI(getContext(), position, data.get(position));
                // position is captured final, so each page's click reports the index it was
                // created for.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                    }
                });
                container.addView(view);
                // The page view is also the key object, so isViewFromObject can compare by
                // identity and destroyItem can remove the view directly.
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Calling setPages again replaces the adapter and refreshes the indicator's count; with no
        // indicator yet, setIndicator reads the count later.
        if (indicator != null) indicator.setCount(data.size());
        return this;
    }

    /** Puts the indicator at the bottom centre, replacing the one shown before. */
    public MaterialBanner setIndicator(CirclePageIndicator circlePageIndicator) {
        // Removing the previous indicator first keeps only one indicator laid over the pager.
        if (indicator != null) removeView(indicator);
        indicator = circlePageIndicator;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dip2Pix(getContext(), 8);
        addView(indicator, params);
        // Before setPages there is no adapter, so the indicator starts with zero circles.
        indicator.setCount(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
        indicator.setCurrent(viewPager.getCurrentItem());
        return this;
    }

    public boolean isMatch() {
        return match;
    }

    public void setMatch(boolean match) {
        this.match = match;
        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
        // When match is false, the pages end 24 dp above the bottom, clear of the indicator, which
        // sits 8 dp up.
        params.bottomMargin = match ? 0 : dip2Pix(getContext(), 24);
        viewPager.setLayoutParams(params);
    }

    public void setTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
    }

    /** The caller's listener, replacing the one set before. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only the listener set through this method is removed, never the internal indicator
        // listener.
        if (onPageChangeListener != null) viewPager.removeOnPageChangeListener(onPageChangeListener);
        onPageChangeListener = listener;
        viewPager.addOnPageChangeListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
