package cn.braletor.ott.lib.tvrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the library's layout managers: tells which adapter positions are on screen.
 */
public abstract class BaseLayoutManager extends TwoWayLayoutManager {

    public BaseLayoutManager(Orientation orientation) {
        super(orientation);
    }

    /** The smallest adapter position of an attached child that is at least partly visible. */
    public int getFirstVisiblePosition() {
        return visiblePosition(true);
    }

    /** The largest adapter position of an attached child that is at least partly visible. */
    public int getLastVisiblePosition() {
        return visiblePosition(false);
    }

    private int visiblePosition(boolean first) {
        int result = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible = isVertical()
                    ? getDecoratedBottom(child) > getPaddingTop() && getDecoratedTop(child) < getHeight() - getPaddingBottom()
                    : getDecoratedRight(child) > getPaddingLeft() && getDecoratedLeft(child) < getWidth() - getPaddingRight();
            int position = getPosition(child);
            if (visible && (result == RecyclerView.NO_POSITION || (first ? position < result : position > result))) {
                result = position;
            }
        }
        return result;
    }
}
