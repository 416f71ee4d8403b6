/*
 * Gives every grid cell the same margin on all four sides.
 */
package and.zealtech.ntcb.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** An even 4dp margin around every cell of a grid list. */
public class MarginDecoration extends RecyclerView.ItemDecoration {

    private final int margin;

    public MarginDecoration(Context context) {
        // Converts 4dp to pixels by screen density and truncates the result; density 2.75 gives
        // 11px and density 1.5 gives 6px.
        margin = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each of two neighbouring cells adds its own margin, so the gap between cells is twice
        // the margin at the outer edge.
        outRect.set(margin, margin, margin, margin);
    }
}
