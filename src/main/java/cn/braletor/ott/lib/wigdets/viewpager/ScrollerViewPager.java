/*
 * Swaps the pager's private mScroller field, by reflection, for a Scroller with a decelerating
 * curve whose startScroll discards the duration asked for and uses SCROLL_DURATION instead. Until
 * fixScrollSpeed runs, the pager keeps its own scroller.
 */
package cn.braletor.ott.lib.wigdets.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager whose page changes can be slowed down with fixScrollSpeed().
 */
public class ScrollerViewPager extends ViewPager {

    /**
     * In milliseconds, for every page scroll after fixScrollSpeed.
     */
    private static final int SCROLL_DURATION = 1000;

    public ScrollerViewPager(Context context) {
        super(context);
    }

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Every page scroll then takes SCROLL_DURATION ms (the pager's own is at most 600). */
    public void fixScrollSpeed() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
                }
            });
        } catch (Exception e) {
            // If the field cannot be found or set, the trace is printed and scrolling keeps its
            // default timing.
            e.printStackTrace();
        }
    }
}
