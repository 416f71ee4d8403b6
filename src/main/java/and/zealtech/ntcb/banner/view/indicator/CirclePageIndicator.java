/*
 * Draws a row of circles, one for each page, in pixels: each circle gets an outline, and the one
 * at the current index is also filled. MaterialBanner sets the count and current index; the
 * colours, radius and spacing are set by the caller. onMeasure sizes the view to fit exactly the
 * circles plus the stroke and padding, and onDraw uses the same spacing to place them.
 */
package and.zealtech.ntcb.banner.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A row of circles, one per page of a MaterialBanner, the current page's filled. */
public class CirclePageIndicator extends View {

    private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Circle radius and the gap between circles are in pixels, not dp.
     */
    private float radius = 6;
    private int between = 10;
    private int count, current;

    public CirclePageIndicator(Context context) {
        super(context);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(2);
        fill.setStyle(Paint.Style.FILL);
    }

    public void setStrokeColor(int color) {
        stroke.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    public void setBetween(int between) {
        this.between = between;
        requestLayout();
    }

    /** The number of pages, one circle each. */
    public void setCount(int count) {
        this.count = count;
        requestLayout();
        // A new count changes the width, so the view is both remeasured and redrawn.
        invalidate();
    }

    /** The page whose circle is filled. */
    public void setCurrent(int current) {
        this.current = current;
        // Changing the current page only needs a redraw; an index outside 0..count-1 leaves every
        // circle unfilled.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count;
        float pad = stroke.getStrokeWidth();
        // Example: 3 pages, radius 6, gap 10, stroke 2: 3×12 + 2×10 + 4 = 60 pixels wide and 12 +
        // 4 = 16 high, before padding. max(0, n-1) keeps zero pages at just the stroke padding
        // instead of a negative gap.
        int width = (int) (n * 2 * radius + Math.max(0, n - 1) * between + 2 * pad) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius + 2 * pad) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = stroke.getStrokeWidth();
        float cy = getPaddingTop() + pad + radius;
        for (int i = 0; i < count; i++) {
            // With stroke 2, radius 6, gap 10 and no padding, the centres fall at x = 8, 30 and
            // 52.
            float cx = getPaddingLeft() + pad + radius + i * (2 * radius + between);
            // The fill is drawn before the outline, so the outline stays visible on top.
            if (i == current) canvas.drawCircle(cx, cy, radius, fill);
            canvas.drawCircle(cx, cy, radius, stroke);
        }
    }
}
