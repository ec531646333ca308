/*
 * Places items with a row-by-row occupancy map: each row is a BitSet of taken columns, and each
 * item's chosen cell is kept in cells in step with the base class's slots. computeSlot picks a
 * free place, marks it taken and turns the cell into a slot rect. onSlotsCleared truncates cells
 * and rebuilds the map from what is left, since the bits of one item cannot be cleared alone.
 * layoutChild then shrinks each child inside its slot by the spacing.
 */
package cn.braletor.ott.lib.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.BitSet;

import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;

/**
 * Vertically scrolling grid of square cells, numColumns across the content width. Each item spans
 * colSpan x rowSpan cells (from its LayoutParams) and goes, in adapter order, to the first free
 * place where it fits, scanning rows top-down and columns left-right.
 */
public class SpannableGridLayoutManager extends BaseLayoutManager {

    private int numColumns = 1;
    /** Gap between items, taken from the item's cells (see layoutChild). */
    protected int verticalSpace, horizontalSpace;
    /** Per item: column, row, column span, row span. */
    private final ArrayList<int[]> cells = new ArrayList<>();
    /**
     * Grows on demand through row(); bit c of row r is set once any item covers that cell.
     */
    private final ArrayList<BitSet> rows = new ArrayList<>();
    /**
     * Every row before this one is full, so the placement scan starts here.
     */
    private int firstOpenRow;
    private final Rect insets = new Rect();

    public SpannableGridLayoutManager(Context context) {
        super(Orientation.VERTICAL);
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = Math.max(1, numColumns);
        // Every placement depends on the column count, so all slots are recomputed.
        clearSlots(0);
        requestLayout();
    }

    /** Rows are unbounded when scrolling vertically, so the row count sizes nothing. */
    public void setNumRows(int numRows) {
    }

    protected int getColSpan(View child) {
        return ((LayoutParams) child.getLayoutParams()).colSpan;
    }

    protected int getRowSpan(View child) {
        return ((LayoutParams) child.getLayoutParams()).rowSpan;
    }

    @Override
    protected void computeSlot(int position, View child, Rect out) {
        // Spans below 1 count as 1 and a column span wider than the grid is cut to numColumns, so
        // place always finds a fit, at worst in new empty rows.
        int colSpan = Math.min(numColumns, Math.max(1, getColSpan(child)));
        int rowSpan = Math.max(1, getRowSpan(child));
        int[] cell = place(colSpan, rowSpan);
        cells.add(cell);
        occupy(cell);
        // Cells are square, the content width over numColumns: 1200 wide with 4 columns gives 300,
        // so a 2x1 item at column 1, row 2 gets 300,600,900,900. Rounding each edge from the float
        // grid keeps neighbours' shared edges equal.
        float size = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / numColumns;
        out.set(Math.round(cell[0] * size), Math.round(cell[1] * size),
                Math.round((cell[0] + colSpan) * size), Math.round((cell[1] + rowSpan) * size));
    }

    @Override
    protected void onSlotsCleared(int from) {
        // Truncating at from mirrors the base class's slot list.
        cells.subList(from, cells.size()).clear();
        rows.clear();
        firstOpenRow = 0;
        for (int[] cell : cells) {
            occupy(cell);
        }
    }

    /** The child fills its cells less the spacing (half on each side) and its decorations. */
    @Override
    protected void layoutChild(View child, int left, int top, int right, int bottom) {
        // An odd gap splits unevenly: horizontalSpace 5 moves left in by 2 and right in by 3, so
        // two neighbours end up 5 apart.
        left += horizontalSpace / 2;
        right -= horizontalSpace - horizontalSpace / 2;
        top += verticalSpace / 2;
        bottom -= verticalSpace - verticalSpace / 2;
        calculateItemDecorationsForChild(child, insets);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Measured exactly so the view fills the rect less decorations and margins, which
        // layoutDecoratedWithMargins adds back.
        child.measure(exactly(right - left - insets.left - insets.right - lp.leftMargin - lp.rightMargin),
                exactly(bottom - top - insets.top - insets.bottom - lp.topMargin - lp.bottomMargin));
        layoutDecoratedWithMargins(child, left, top, right, bottom);
    }

    private static int exactly(int size) {
        // A negative size, when spacing exceeds the cell, becomes 0.
        return View.MeasureSpec.makeMeasureSpec(Math.max(0, size), View.MeasureSpec.EXACTLY);
    }

    private int[] place(int colSpan, int rowSpan) {
        for (int row = firstOpenRow; ; row++) {
            BitSet used = row(row);
            // A row with fewer than colSpan free columns cannot hold the item, so it is skipped.
            if (numColumns - used.cardinality() < colSpan) {
                continue;
            }
            // Tries only free start columns: with 4 columns and columns 0 and 1 taken, a 2-wide
            // item is tried at column 2, and the next start, 3, is out of range.
            for (int col = used.nextClearBit(0); col + colSpan <= numColumns; col = used.nextClearBit(col + 1)) {
                if (fits(col, row, colSpan, rowSpan)) {
                    return new int[] {col, row, colSpan, rowSpan};
                }
            }
        }
    }

    private boolean fits(int col, int row, int colSpan, int rowSpan) {
        for (int r = row; r < row + rowSpan; r++) {
            // In every covered row, the first taken column at or after col must lie at or past col
            // + colSpan.
            int used = row(r).nextSetBit(col);
            if (used != -1 && used < col + colSpan) {
                return false;
            }
        }
        return true;
    }

    private void occupy(int[] cell) {
        for (int r = cell[1]; r < cell[1] + cell[3]; r++) {
            row(r).set(cell[0], cell[0] + cell[2]);
        }
        // Advances past completely filled rows, so later scans skip them.
        while (row(firstOpenRow).cardinality() == numColumns) {
            firstOpenRow++;
        }
    }

    private BitSet row(int row) {
        while (rows.size() <= row) {
            rows.add(new BitSet(numColumns));
        }
        return rows.get(row);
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
        // Any other params type fails here, so RecyclerView rebuilds it through
        // generateLayoutParams with both spans at 1.
        return lp instanceof LayoutParams;
    }

    /** Item params with its span in cells; 0 counts as 1. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public int colSpan = 1;
        public int rowSpan = 1;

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
