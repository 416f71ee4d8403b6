package and.zealtech.ntcb.banner.holder;

import android.content.Context;
import android.view.View;

/** One page of a MaterialBanner: makes its view, then shows the page's data in it. */
public interface Holder<T> {
    View createView(Context context);

    void updateUI(Context context, int position, T data);
}
