/*
 * Lets grid items give their spans as doubles, read back rounded to whole cells, and lets the
 * caller set the gap between items. It puts its own LayoutParams type in place through every
 * params hook, so getColSpan and getRowSpan can cast each child's params to it.
 */
package cn.braletor.ott.lib.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The spannable grid with spans given as doubles (rounded to whole cells) and its own spacing.
 */
public class HomeSpannableGridLayoutManager extends SpannableGridLayoutManager {

    public HomeSpannableGridLayoutManager(Context context) {
        super(context);
    }

    /** Gap between items: each item is its cells less verticalSpace high, horizontalSpace wide. */
    public void setSpacingWithMargins(int verticalSpace, int horizontalSpace) {
        // Only layoutChild reads the gaps and the slots do not use them, so a layout request
        // without dropping slots is enough.
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
        requestLayout();
    }

    @Override
    protected int getColSpan(View child) {
        // Math.round rounds half up: 1.5 gives 2 cells, 2.4 gives 2, and 0.4 gives 0, which
        // computeSlot counts as 1.
        return (int) Math.round(((LayoutParams) child.getLayoutParams()).colSpan);
    }

    @Override
    protected int getRowSpan(View child) {
        return (int) Math.round(((LayoutParams) child.getLayoutParams()).rowSpan);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // Any other params type fails here, so RecyclerView converts it through
        // generateLayoutParams and its spans start at 1.
        return lp instanceof LayoutParams;
    }

    /** Item params with its span in cells; values round to whole cells, 0 counts as 1. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public double colSpan = 1;
        public double rowSpan = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
