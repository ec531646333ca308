/*
 * Places each item right after the previous one along the axis, at cross position 0, its slot
 * sized by its own measured size plus margins.
 */
package cn.braletor.ott.lib.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;

/**
 * One column (vertical) or one row (horizontal) of items at their own size, one after another.
 */
public class ListLayoutManager extends BaseLayoutManager {

    public ListLayoutManager(Context context, Orientation orientation) {
        super(orientation);
    }

    @Override
    protected void computeSlot(int position, View child, Rect out) {
        // Measured with no space used by other items, so the slot is the item's own size.
        measureChildWithMargins(child, 0, 0);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
        // The previous slot is always known because the base computes slots in adapter order;
        // heights 100 and 150 give vertical slots 0..100 and 100..250.
        Rect previous = position == 0 ? null : getSlot(position - 1);
        if (isVertical()) {
            int top = previous == null ? 0 : previous.bottom;
            out.set(0, top, width, top + height);
        } else {
            int left = previous == null ? 0 : previous.right;
            out.set(left, 0, left + width, height);
        }
    }
}
