/*
 * Registers its own listener on the pager: each onPageScrolled stores the page and scroll fraction
 * and redraws, and all three callbacks are passed on to the outside listener if one is set. onDraw
 * reads the page count from the adapter on every draw, so nothing is drawn without a pager, an
 * adapter or pages.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots for a ViewPager, one per page across the view's width. The current page's dot
 * stretches towards the next one while the pager scrolls. Page changes are passed on to the
 * listener set with setOnPageChangeListener.
 */
public class SpringIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ViewPager viewPager;
    /**
     * Only one outside listener is kept; a new one replaces the old.
     */
    private ViewPager.OnPageChangeListener listener;
    private int position;
    private float positionOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int page, float offset, int offsetPixels) {
            position = page;
            positionOffset = offset;
            invalidate();
            if (listener != null) {
                listener.onPageScrolled(page, offset, offsetPixels);
            }
        }

        @Override
        public void onPageSelected(int page) {
            if (listener != null) {
                listener.onPageSelected(page);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };

    public SpringIndicator(Context context) {
        super(context);
    }

    public SpringIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpringIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Redraws for the pager's current adapter and page. */
    public void notifyDataSetChanged() {
        // Resetting the offset to 0 puts the highlight back on a single dot.
        position = viewPager == null ? 0 : viewPager.getCurrentItem();
        positionOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Each page gets an equal slot, and the dot radius is a quarter of the smaller of slot
        // width and height: width 300, 3 pages and height 40 give slots of 100 and radius 10.
        float slot = (float) getWidth() / count;
        float radius = Math.min(slot, getHeight()) / 4f;
        float cy = getHeight() / 2f;
        paint.setColor(0x66FFFFFF);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(slot * (i + 0.5f), cy, radius, paint);
        }
        // The head reaches the next dot in the first half of the scroll and the tail follows in
        // the second: offset 0.25 on page 0 gives head 0.5 and tail 0, a bar from 40 to 110 with
        // the numbers above; offset 0.75 gives head 1 and tail 0.5, from 90 to 160.
        float head = position + Math.min(1f, positionOffset * 2);
        float tail = position + Math.max(0f, positionOffset * 2 - 1);
        rect.set(slot * (tail + 0.5f) - radius, cy - radius, slot * (head + 0.5f) + radius, cy + radius);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
