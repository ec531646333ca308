/*
 * Keeps item slots built lazily in adapter order and a scroll offset along the axis, and rebuilds
 * the attached views from them on every layout, scroll and failed focus search, all through fill.
 * fill detaches every view to scrap, computes the slots it needs through ensure and the subclass's
 * computeSlot, clamps the offset to the known content, then attaches and lays out the items in the
 * window, reusing views already bound. Adapter change callbacks drop the slots from the first
 * changed position on, since each slot may depend on the ones before it.
 */
package cn.braletor.ott.lib.tvrecyclerview;

import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout manager scrolling along one axis. Every item gets a slot, a rect in content coordinates
 * (padding excluded, unscrolled), computed in adapter order from its bound view; only the items
 * whose slots are on screen, plus the focused one, are attached. Subclasses place the slots.
 */
public abstract class TwoWayLayoutManager extends RecyclerView.LayoutManager {

    public enum Orientation { HORIZONTAL, VERTICAL }

    private final Orientation orientation;
    /**
     * Slot i belongs to adapter position i; the list always holds a prefix of the items, with no
     * gaps.
     */
    private final ArrayList<Rect> slots = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Distance from the content start to the window start along the axis; fill never leaves it
     * negative.
     */
    private int offset;
    /**
     * Set by scrollToPosition and taken once by the next onLayoutChildren, then reset.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;
    /**
     * The view size the slots were computed for; a different size at layout drops them all.
     */
    private int laidOutWidth, laidOutHeight;
    private boolean filling;

    public TwoWayLayoutManager(Orientation orientation) {
        this.orientation = orientation;
    }

    /** Computes the slot of the item at position; the slots of all earlier items are known. */
    protected abstract void computeSlot(int position, View child, Rect out);

    /** Called after the slots from position on were dropped. */
    protected void onSlotsCleared(int from) {
    }

    /** Measures the child at its own size and lays it out in its slot (window coordinates). */
    protected void layoutChild(View child, int left, int top, int right, int bottom) {
        measureChildWithMargins(child, 0, 0);
        layoutDecoratedWithMargins(child, left, top, right, bottom);
    }

    protected Rect getSlot(int position) {
        return slots.get(position);
    }

    protected boolean isVertical() {
        return orientation == Orientation.VERTICAL;
    }

    /**
     * The subclass is told only when slots were really dropped; a from at or past the end does
     * nothing.
     */
    protected void clearSlots(int from) {
        if (from < slots.size()) {
            slots.subList(from, slots.size()).clear();
            onSlotsCleared(from);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollVertically() {
        return isVertical();
    }

    @Override
    public boolean canScrollHorizontally() {
        return !isVertical();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Kept for the FocusFinder search in onFocusSearchFailed and cleared on detach.
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        clearSlots(0);
        offset = 0;
    }

    @Override
    public void onItemsChanged(RecyclerView view) {
        clearSlots(0);
    }

    @Override
    public void onItemsAdded(RecyclerView view, int positionStart, int itemCount) {
        // Slots from positionStart on are recomputed, since later slots are placed after earlier
        // ones.
        clearSlots(positionStart);
    }

    @Override
    public void onItemsRemoved(RecyclerView view, int positionStart, int itemCount) {
        clearSlots(positionStart);
    }

    @Override
    public void onItemsUpdated(RecyclerView view, int positionStart, int itemCount) {
        clearSlots(positionStart);
    }

    @Override
    public void onItemsMoved(RecyclerView view, int from, int to, int itemCount) {
        // Every position between from and to shifts, so slots are dropped from the lower of the
        // two.
        clearSlots(Math.min(from, to));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The pending position is taken and cleared even when there are no items, so it never
        // carries over to a later layout.
        int position = pendingPosition;
        pendingPosition = RecyclerView.NO_POSITION;
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            clearSlots(0);
            offset = 0;
            return;
        }
        // Slots can depend on the view size, as the grid's cell size does, so a resize recomputes
        // them all.
        if (getWidth() != laidOutWidth || getHeight() != laidOutHeight) {
            clearSlots(0);
            laidOutWidth = getWidth();
            laidOutHeight = getHeight();
        }
        fill(recycler, state, 0, position, 0, 0);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return fill(recycler, state, dy, RecyclerView.NO_POSITION, 0, 0);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return fill(recycler, state, dx, RecyclerView.NO_POSITION, 0, 0);
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(view.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int target) {
                // Only a known slot starting before the current offset points back; a position
                // whose slot is not computed yet lies further on and points forward.
                int sign = target < slots.size() && start(slots.get(target)) < offset ? -1 : 1;
                return isVertical() ? new PointF(0, sign) : new PointF(sign, 0);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /** Children re-attached while filling keep focus without asking to be scrolled on screen. */
    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        return filling || super.onRequestChildFocus(parent, state, child, focused);
    }

    /** Lays out one more screen in the direction of the search, so items off screen can take focus. */
    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // forward means down for a vertical list or right for a horizontal one; only the two
        // directions along the axis are handled, any other gets null.
        boolean forward = direction == (isVertical() ? View.FOCUS_DOWN : View.FOCUS_RIGHT);
        if (recyclerView == null || !forward && direction != (isVertical() ? View.FOCUS_UP : View.FOCUS_LEFT)) {
            return null;
        }
        int extent = isVertical() ? getHeight() : getWidth();
        // Widens the window by one screen on the searched side only, so the views there are
        // attached and laid out without scrolling.
        fill(recycler, state, 0, RecyclerView.NO_POSITION, forward ? 0 : extent, forward ? extent : 0);
        // The search starts from the RecyclerView, so it sees the children just attached.
        return FocusFinder.getInstance().findNextFocus(recyclerView, focused, direction);
    }

    private int start(Rect r) {
        return isVertical() ? r.top : r.left;
    }

    private int end(Rect r) {
        return isVertical() ? r.bottom : r.right;
    }

    /**
     * Scrolls by delta (or brings position into view), clamped to the content, and attaches the
     * items in the visible window widened by extraBefore/extraAfter. Returns the distance scrolled.
     */
    private int fill(RecyclerView.Recycler recycler, RecyclerView.State state, int delta, int position,
            int extraBefore, int extraAfter) {
        int count = state.getItemCount();
        // Nothing can be placed before the view has a size, so no scroll is consumed.
        if (count == 0 || getWidth() == 0 || getHeight() == 0) {
            return 0;
        }
        filling = true;
        try {
            View focused = getFocusedChild();
            // The focused item's position is read before its view is detached, so it can be kept
            // attached even off screen.
            int keep = focused == null ? RecyclerView.NO_POSITION : getPosition(focused);
            // Every view goes to scrap so getViewForPosition hands the same bound views back to
            // ensure and the attach loop.
            detachAndScrapAttachedViews(recycler);
            // Drops slots past the current item count.
            clearSlots(count);
            int extent = isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                    : getWidth() - getPaddingLeft() - getPaddingRight();
            SparseArray<View> fresh = new SparseArray<>();
            int target = offset + delta;
            if (position != RecyclerView.NO_POSITION) {
                position = Math.min(position, count - 1);
                // limit 0 stops right after position and keepFrom Integer.MAX_VALUE keeps no view
                // but the focused one, so this only computes the slots up to the target.
                ensure(recycler, count, position, 0, Integer.MAX_VALUE, keep, fresh);
                Rect r = slots.get(position);
                // Moves the least needed: with extent 1000 and offset 0, a slot 1500..1800 gives
                // target 800, putting its end at the window's end; a slot already inside leaves
                // target as it is.
                if (start(r) < target) {
                    target = start(r);
                } else if (end(r) > target + extent) {
                    target = end(r) - extent;
                }
            }
            // Computes slots until one starts at or past the widened window's end, keeping the
            // bound views of the slots that reach into it.
            ensure(recycler, count, RecyclerView.NO_POSITION, target + extent + extraAfter, target - extraBefore, keep, fresh);
            int contentEnd = 0;
            for (Rect r : slots) {
                contentEnd = Math.max(contentEnd, end(r));
            }
            // Clamped to 0 and to the furthest known slot end less extent: with ends reaching 2400
            // and extent 1000, a target of 1600 becomes 1400.
            target = Math.max(0, Math.min(target, contentEnd - extent));
            // Returned to RecyclerView as the distance actually scrolled, which can be less than
            // delta at either end.
            int consumed = target - offset;
            offset = target;
            // Turns content coordinates into child coordinates: padding added, offset subtracted
            // along the axis only.
            int dx = getPaddingLeft() - (isVertical() ? 0 : offset);
            int dy = getPaddingTop() - (isVertical() ? offset : 0);
            for (int i = 0; i < slots.size(); i++) {
                Rect r = slots.get(i);
                View child = fresh.get(i);
                if (i == keep || end(r) > offset - extraBefore && start(r) < offset + extent + extraAfter) {
                    if (child == null) {
                        child = recycler.getViewForPosition(i);
                    }
                    addView(child);
                    layoutChild(child, r.left + dx, r.top + dy, r.right + dx, r.bottom + dy);
                } else if (child != null) {
                    // A view bound in ensure whose slot lies outside the window goes back to the
                    // pool.
                    recycler.recycleView(child);
                }
            }
            List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
            // Whatever is still in scrap was not reused; the list is walked backward because
            // recycling a scrapped view takes it off this list.
            for (int i = scrap.size() - 1; i >= 0; i--) {
                recycler.recycleView(scrap.get(i).itemView);
            }
            return consumed;
        } finally {
            filling = false;
        }
    }

    /**
     * Computes missing slots up to position and on until one starts at or after limit. Views whose
     * slot ends after keepFrom (or the focused one) are kept in fresh, the rest are recycled.
     */
    private void ensure(RecyclerView.Recycler recycler, int count, int position, int limit, int keepFrom,
            int keep, SparseArray<View> fresh) {
        for (int i = slots.size(); i < count; i++) {
            // Stops once the previous slot starts at or past limit, but never at or before
            // position; i > 0 guards the lookup of the previous slot.
            if (i > position && i > 0 && start(slots.get(i - 1)) >= limit) {
                return;
            }
            View child = recycler.getViewForPosition(i);
            Rect r = new Rect();
            computeSlot(i, child, r);
            slots.add(r);
            // A view is kept when its slot ends past keepFrom: with keepFrom 800, a slot ending at
            // 900 is kept and one ending at 800 is recycled.
            if (i == keep || end(r) > keepFrom) {
                fresh.put(i, child);
            } else {
                recycler.recycleView(child);
            }
        }
    }
}
