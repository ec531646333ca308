/*
 * Three positions are shared: selectedPosition, updated in requestChildFocus; markedPosition, the
 * menu mark re-applied as views attach; and pendingSelection, left by setSelection and completed
 * in onLayout. dispatchKeyEvent gives each key to the focus handler first, reports Center/Enter
 * clicks, and for D-pad keys uses focusSearch to tell moves inside the list from moves that leave
 * it. addFocusables and onRequestFocusInDescendants steer focus entering from outside to one entry
 * item.
 */
package cn.braletor.ott.lib.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;

/**
 * RecyclerView driven by a remote: the D-pad moves focus between items, keys that would leave the
 * list can be intercepted, focus changes and clicks are reported, a menu list keeps its selected
 * item marked, and the focused item can be kept centred and is drawn on top of the others.
 * Without a layout manager of its own it lays items out in a vertical ListLayoutManager.
 */
public class TvRecyclerView extends RecyclerView {

    /**
     * Called from requestChildFocus (pre-selected, then selected), from onScrollStateChanged at
     * idle, and from dispatchKeyEvent on key release.
     */
    public interface OnItemListener {
        /** The item losing focus. */
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        /** The item gaining focus. */
        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        /** The focused item once scrolling has stopped. */
        void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position);

        /** The focused item on Center/Enter. */
        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    /**
     * Asked only while interceptKeyEvent is true, for both the press and the release of a key
     * leaving the list.
     */
    public interface OnInBorderKeyEventListener {
        /** A D-pad key would move focus out of the list; true consumes it. */
        boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event);
    }

    /**
     * Called only while something in the list holds focus, for presses and releases alike.
     */
    public interface FocusHandler {
        /** Sees every key first, with the focused view; true consumes it. */
        boolean handle(View view, int keyCode);
    }

    private boolean selectedItemCentered;
    private boolean interceptKeyEvent;
    private boolean menu;
    private boolean selectFirstVisiblePosition = true;
    /**
     * May hold a layout position if the adapter position was unknown at focus time.
     */
    private int selectedPosition = NO_POSITION;
    /**
     * Written only in menu mode, and read on attach so a recycled view is marked exactly when it
     * shows this position.
     */
    private int markedPosition = NO_POSITION;
    private int pendingSelection = NO_POSITION;
    private int verticalSpace, horizontalSpace;
    private OnItemListener onItemListener;
    private OnInBorderKeyEventListener onInBorderKeyEventListener;
    private FocusHandler focusHandler;

    private final ItemDecoration spacing = new ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // An odd space puts the larger half after the item: 5 gives 2 before and 3 after, so
            // neighbours sit 5 apart and the outer edges get half.
            outRect.set(horizontalSpace / 2, verticalSpace / 2,
                    horizontalSpace - horizontalSpace / 2, verticalSpace - verticalSpace / 2);
        }
    };

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Needed for getChildDrawingOrder to be consulted at all.
        setChildrenDrawingOrderEnabled(true);
        // The super constructor may already have set a layout manager named in XML; only lists
        // without one get the default.
        if (getLayoutManager() == null) {
            setLayoutManager(new ListLayoutManager(context, TwoWayLayoutManager.Orientation.VERTICAL));
        }
    }

    public void setSelectedItemAtCentered(boolean centered) {
        selectedItemCentered = centered;
    }

    public void setInterceptKeyEvent(boolean intercept) {
        interceptKeyEvent = intercept;
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    /** Whether focus entering from outside goes to the first visible item (else the last selected). */
    public void setSelectFirstVisiblePosition(boolean selectFirstVisiblePosition) {
        this.selectFirstVisiblePosition = selectFirstVisiblePosition;
    }

    public void setOnItemListener(OnItemListener listener) {
        onItemListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        onInBorderKeyEventListener = listener;
    }

    public void setFocusHandler(FocusHandler handler) {
        focusHandler = handler;
    }

    /** Adapter position of the item that had focus last. */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Gap between items: each item is inset by half the spacing on each side. */
    public void setSpacingWithMargins(int verticalSpace, int horizontalSpace) {
        this.verticalSpace = verticalSpace;
        this.horizontalSpace = horizontalSpace;
        // Removing first stops repeated calls from stacking the decoration and doubling the gaps.
        removeItemDecoration(spacing);
        addItemDecoration(spacing);
    }

    public int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        return lm instanceof BaseLayoutManager ? ((BaseLayoutManager) lm).getLastVisiblePosition() : NO_POSITION;
    }

    /** Scrolls the item into view, then focuses it. */
    public void setSelection(int position) {
        LayoutManager lm = getLayoutManager();
        // Out-of-range positions, or a missing adapter or layout manager, are ignored.
        if (lm == null || getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        View view = lm.findViewByPosition(position);
        if (view != null) {
            // Cancels an earlier deferred selection so a later layout cannot take focus back.
            pendingSelection = NO_POSITION;
            view.requestFocus();
        } else {
            pendingSelection = position;
            // The view exists only after the scroll's layout, so onLayout completes the focus.
            scrollToPosition(position);
        }
    }

    /** Clears the menu mark of the item at position. */
    public void cleanMenuPos(int position) {
        // Works in or out of menu mode; resetting markedPosition stops onChildAttachedToWindow
        // from re-marking the item when its view returns.
        if (position == markedPosition) {
            markedPosition = NO_POSITION;
        }
        View view = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(position);
        if (view != null) {
            mark(view, false);
        }
    }

    private static void mark(View view, boolean marked) {
        // Setting both lets selectors keyed on either state show the mark.
        view.setActivated(marked);
        view.setSelected(marked);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super has placed the children; if the item is still not attached, the
        // position waits for the next layout.
        if (pendingSelection != NO_POSITION && getLayoutManager() != null) {
            View view = getLayoutManager().findViewByPosition(pendingSelection);
            if (view != null) {
                pendingSelection = NO_POSITION;
                view.requestFocus();
            }
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (menu) {
            // Recycled views keep their old position's state, so each attach sets the mark afresh.
            mark(child, markedPosition != NO_POSITION && getChildAdapterPosition(child) == markedPosition);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Focus moving within the already focused item skips callbacks and bookkeeping.
        if (child == getFocusedChild()) {
            super.requestChildFocus(child, focused);
            return;
        }
        int position = getChildAdapterPosition(child);
        // Adapter position is NO_POSITION while adapter updates are pending.
        if (position == NO_POSITION) {
            position = getChildLayoutPosition(child);
        }
        // Looked up by position: if the previous item has scrolled away, onItemPreSelected is
        // skipped.
        View previous = selectedPosition == NO_POSITION || getLayoutManager() == null
                ? null : getLayoutManager().findViewByPosition(selectedPosition);
        if (previous != null && previous != child) {
            if (menu) {
                mark(previous, false);
            }
            if (onItemListener != null) {
                onItemListener.onItemPreSelected(this, previous, selectedPosition);
            }
        }
        // Example: focus going from item 3 to item 4 calls onItemPreSelected with 3, sets
        // selectedPosition to 4, then calls onItemSelected with 4 once the view holds focus.
        selectedPosition = position;
        if (menu) {
            markedPosition = position;
            mark(child, true);
        }
        super.requestChildFocus(child, focused);
        if (onItemListener != null) {
            onItemListener.onItemSelected(this, child, position);
        }
    }

    /** The item focus goes to when it enters the list from outside, or null for any. */
    private View entryView() {
        LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return null;
        }
        // Off: the last focused item; on: the first visible one, which only a BaseLayoutManager
        // reports.
        int position = !selectFirstVisiblePosition ? selectedPosition
                : lm instanceof BaseLayoutManager ? ((BaseLayoutManager) lm).getFirstVisiblePosition() : NO_POSITION;
        return position == NO_POSITION ? null : lm.findViewByPosition(position);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // While focus is outside, only the entry item is offered, so focus arriving from any
        // direction lands there; with focus inside, all children's focusables are offered.
        View entry = hasFocus() ? null : entryView();
        if (entry != null && entry.hasFocusable()) {
            entry.addFocusables(views, direction, focusableMode);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        View entry = entryView();
        // Focus asked of the list itself tries the entry item before the default child search.
        if (entry != null && entry.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focused = findFocus();
        if (focused == null || focused == this) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        if (focusHandler != null && focusHandler.handle(focused, keyCode)) {
            return true;
        }
        int direction = direction(keyCode);
        // Non-D-pad keys: the click is reported on release of Center or Enter, whatever normal
        // dispatch returned.
        if (direction == 0) {
            boolean handled = super.dispatchKeyEvent(event);
            View item = findContainingItemView(focused);
            if (onItemListener != null && item != null && event.getAction() == KeyEvent.ACTION_UP
                    && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                onItemListener.onItemClick(this, item, getChildAdapterPosition(item));
            }
            return handled;
        }
        // Null, or a view outside every item of this list, means the key would take focus off the
        // list.
        View next = focusSearch(focused, direction);
        if (next == null || findContainingItemView(next) == null) {
            if (interceptKeyEvent && onInBorderKeyEventListener != null
                    && onInBorderKeyEventListener.onInBorderKeyEvent(direction, keyCode, event)) {
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
        // The focused view gets the key first; if nobody consumes it, the press moves focus to the
        // found view here, and the release is not consumed.
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        return event.getAction() == KeyEvent.ACTION_DOWN && next.requestFocus(direction);
    }

    /**
     * Zero marks a non-direction key; no FOCUS_ constant is zero.
     */
    private static int direction(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            default:
                return 0;
        }
    }

    /** When centring, scrolls so the child's centre meets the list's centre. */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        LayoutManager lm = getLayoutManager();
        if (!selectedItemCentered || lm == null) {
            return super.requestChildRectangleOnScreen(child, rect, immediate);
        }
        boolean vertical = lm.canScrollVertically();
        // Delta is the child's centre minus the content centre: a list 540 high with no padding
        // and a child at top 400, height 100 gives 450 - 270 = 180, a 180-pixel scroll that puts
        // the child's centre at 270.
        int delta = vertical
                ? child.getTop() + child.getHeight() / 2 - (getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2)
                : child.getLeft() + child.getWidth() / 2 - (getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2);
        if (delta == 0) {
            return false;
        }
        if (immediate) {
            scrollBy(vertical ? 0 : delta, vertical ? delta : 0);
        } else {
            smoothScrollBy(vertical ? 0 : delta, vertical ? delta : 0);
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View child = getFocusedChild();
        // Fires whenever any scroll comes to rest, with the item view holding focus.
        if (state == SCROLL_STATE_IDLE && child != null && onItemListener != null) {
            onItemListener.onReviseFocusFollow(this, child, getChildAdapterPosition(child));
        }
    }

    /** Draws the focused child last, so a zoomed item is not covered by its neighbours. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focused = getFocusedChild();
        int index = focused == null ? -1 : indexOfChild(focused);
        if (index < 0) {
            return i;
        }
        // Example with 5 children and focus at index 1: slots 0 to 4 draw children 0, 2, 3, 4 and
        // finally 1, so children after the focused one move down one slot.
        if (i == childCount - 1) {
            return index;
        }
        return i >= index ? i + 1 : i;
    }
}
