package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * TextView whose marquee runs while alwaysRun is set, while it is focused or sits in the focused
 * view (a focused list item), or while it is selected. startMarquee/stopMarquee are also
 * TextView's own hooks on this platform (it calls them on every layout and on focus and selection
 * changes), so they never touch alwaysRun: the conditions above decide whether it runs.
 */
public class AlwaysMarqueeTextView extends TextView {

    /** Keeps the marquee running although the view has no focus. */
    public boolean alwaysRun;
    private boolean slow;

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return alwaysRun || super.isFocused() || inFocusedView();
    }

    private boolean inFocusedView() {
        View focused = getRootView().findFocus();
        for (ViewParent parent = getParent(); focused != null && parent != null; parent = parent.getParent()) {
            if (parent == focused) {
                return true;
            }
        }
        return false;
    }

    /** One line that scrolls endlessly when running (true) or ends in an ellipsis (false). */
    public void setMarquee(boolean marquee) {
        setSingleLine(true);
        setMarqueeRepeatLimit(-1);
        setEllipsize(marquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
    }

    /** Switches to marquee mode and starts scrolling if the view is focused, selected or alwaysRun. */
    public void startMarquee() {
        setMarqueeRepeatLimit(-1);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        super.startMarquee();
        if (slow) {
            slowDown();
        }
    }

    /** Stops scrolling; it starts again on the next layout only if the conditions still hold. */
    public void stopMarquee() {
        super.stopMarquee();
    }

    /** Halves the marquee speed (15 dp per second) from the next start on. */
    public void setSlowMarqueeSpeed() {
        slow = true;
    }

    private void slowDown() {
        try {
            Field marqueeField = TextView.class.getDeclaredField("mMarquee");
            marqueeField.setAccessible(true);
            Object marquee = marqueeField.get(this);
            if (marquee != null) {
                Field speed = marquee.getClass().getDeclaredField("mPixelsPerMs");
                speed.setAccessible(true);
                speed.setFloat(marquee, 15 * getResources().getDisplayMetrics().density / 1000f);
            }
        } catch (Exception e) {
            // Platforms without these fields keep the default speed.
        }
    }
}
