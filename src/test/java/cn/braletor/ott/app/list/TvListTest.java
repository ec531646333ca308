/*
 * Builds TvRecyclerViews directly in a bare Activity, with no server, and checks the layout and
 * key handling of the TV list. It checks where SpannableGridLayoutManager puts items of integer
 * spans in a 120 by 30 cell grid, and how HomeSpannableGridLayoutManager rounds double spans,
 * applies its spacing and lays out only the visible items. It also checks how selection focuses an
 * item, how border keys reach the listener, how a menu keeps its selected item marked, and what
 * two of the app's adapters show. The list helper supplies a throwaway adapter whose spans come
 * from a table, places the list beside a focusable Button in a 1920x1080 content view, and runs
 * the main looper so layout is done before frame reads view bounds.
 */
package cn.braletor.ott.app.list;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.braletor.ott.app.list.adapter.ProListAdapter;
import cn.braletor.ott.app.list.adapter.RecordAdapter;
import cn.braletor.ott.app.list.bean.RecordItemBean;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.ListLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.SpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;

import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TV list: grid placement of both spannable managers, selection, border keys and the menu mark. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class TvListTest {
    private Activity activity;
    /**
     * Directions and key codes given to the border listener, in order; JUnit makes a new instance
     * for each test, so the list starts empty.
     */
    private final List<String> borderKeys = new ArrayList<>();

    @Before
    public void createActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A list 1200 x 600 px (cells of 10 px in a 120-column grid) of focusable items with these spans. */
    private TvRecyclerView list(RecyclerView.LayoutManager manager, final double[][] spans) {
        TvRecyclerView list = new TvRecyclerView(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                Button item = new Button(activity);
                item.setFocusableInTouchMode(true);
                // generateDefaultLayoutParams gives the manager's own LayoutParams type, which
                // onBindViewHolder needs for its instanceof checks to set the spans.
                item.setLayoutParams(((RecyclerView) parent).getLayoutManager().generateDefaultLayoutParams());
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // Positions past the table reuse its last row; with a one-row table, getItemCount
                // reports 100 items of that span.
                double[] span = spans[Math.min(position, spans.length - 1)];
                // HomeSpannableGridLayoutManager takes the double spans as given, while
                // SpannableGridLayoutManager's spans are truncated to int here.
                if (lp instanceof HomeSpannableGridLayoutManager.LayoutParams) {
                    ((HomeSpannableGridLayoutManager.LayoutParams) lp).colSpan = span[0];
                    ((HomeSpannableGridLayoutManager.LayoutParams) lp).rowSpan = span[1];
                } else if (lp instanceof SpannableGridLayoutManager.LayoutParams) {
                    ((SpannableGridLayoutManager.LayoutParams) lp).colSpan = (int) span[0];
                    ((SpannableGridLayoutManager.LayoutParams) lp).rowSpan = (int) span[1];
                }
            }

            @Override
            public int getItemCount() {
                return spans.length == 1 ? 100 : spans.length;
            }
        });
        LinearLayout root = new LinearLayout(activity);
        // A focusable Button ahead of the list gives focus somewhere to go outside the list, which
        // the menu test uses.
        root.addView(new Button(activity));
        // 1200 x 600 px split into grid's 120 columns and 30 rows gives square 10 px cells.
        root.addView(list, new LinearLayout.LayoutParams(1200, 600));
        activity.setContentView(root, new FrameLayout.LayoutParams(1920, 1080));
        // Runs the pending layout, so frame and findViewByPosition see placed views.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Bounds of the laid-out view at position, as "left,top widthxheight"; it throws if that
     * position has no view.
     */
    private static String frame(RecyclerView list, int position) {
        View v = list.getLayoutManager().findViewByPosition(position);
        return v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight();
    }

    private static SpannableGridLayoutManager grid(SpannableGridLayoutManager manager) {
        manager.setNumColumns(120);
        manager.setNumRows(30);
        return manager;
    }

    @Test
    public void itemsTakeTheFirstFreePlaceOfTheirSpanInSquareCells() {
        TvRecyclerView list = list(grid(new SpannableGridLayoutManager(activity)),
                new double[][]{{60, 40}, {30, 20}, {30, 20}, {30, 20}, {30, 20}, {120, 10}});
        // The 60x40 item takes the top-left 600x400 px. The four 30x20 items fill the free cells
        // to its right in two rows: at x 600 and 900, then at y 200. The full-width 120x10 item
        // goes below them, at row 40, which is y 400.
        assertEquals(Arrays.asList("0,0 600x400", "600,0 300x200", "900,0 300x200", "600,200 300x200",
                "900,200 300x200", "0,400 1200x100"),
                Arrays.asList(frame(list, 0), frame(list, 1), frame(list, 2), frame(list, 3), frame(list, 4), frame(list, 5)));
        // Item 1 shrinks from 600,0 300x200 by half of each spacing on each side: 20 gives 10
        // above and below, and 10 gives 5 left and right.
        list.setSpacingWithMargins(20, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("605,10 290x180", frame(list, 1));
    }

    @Test
    public void homeGridRoundsDoubleSpansKeepsItsOwnSpacingAndLaysOutOnlyWhatShows() {
        HomeSpannableGridLayoutManager manager = (HomeSpannableGridLayoutManager) grid(new HomeSpannableGridLayoutManager(activity));
        manager.setSpacingWithMargins(40, 24);
        // 23.6 x 40.2 rounds to 24 x 40 cells, which is 240 x 400 px. The manager's spacing of 40
        // and 24 takes 20 off the top and bottom and 12 off each side, giving 12,20 216x360, and
        // the next item starts at 240 + 12.
        TvRecyclerView list = list(manager, new double[][]{{23.6, 40.2}});
        assertEquals("12,20 216x360", frame(list, 0));
        assertEquals("252,20 216x360", frame(list, 1));
        // Five 240 px items fill a 1200 px row, and two 400 px rows reach into the 600 px height.
        // So positions 0 to 9 show, and fewer than 20 of the 100 items get views.
        assertEquals(9, list.getLastVisiblePosition());
        assertTrue(list.getChildCount() < 20);
    }

    @Test
    public void selectionFocusesTheItemAndBorderKeysGoToTheListenerWhoseAnswerDecides() {
        final TvRecyclerView list = list(new ListLayoutManager(activity, TwoWayLayoutManager.Orientation.VERTICAL),
                new double[][]{{1, 1}, {1, 1}, {1, 1}});
        list.setInterceptKeyEvent(true);
        // The listener returns true only for DPAD_DOWN, and for keys at the border
        // dispatchKeyEvent passes that answer on.
        list.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                borderKeys.add(direction + " " + keyCode);
                return keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
            }
        });
        list.setSelection(1);
        assertTrue(list.getLayoutManager().findViewByPosition(1).isFocused());
        // Item 1 is not at the border going down, so focus moves to item 2 and the listener is not
        // called.
        assertTrue(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertTrue(list.getLayoutManager().findViewByPosition(2).isFocused());
        assertTrue(borderKeys.isEmpty());
        // At the last item, DOWN is a border key: the listener is called and its true is returned.
        // In a vertical list LEFT has no item beside, so it also reaches the listener, and its
        // false is returned.
        assertTrue(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertFalse(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertEquals(Arrays.asList(View.FOCUS_DOWN + " " + KeyEvent.KEYCODE_DPAD_DOWN,
                View.FOCUS_LEFT + " " + KeyEvent.KEYCODE_DPAD_LEFT), borderKeys);
        // Neither border key moved the focus.
        assertTrue(list.getLayoutManager().findViewByPosition(2).isFocused());
    }

    @Test
    public void aMenuKeepsItsSelectedItemMarkedWhileFocusIsElsewhere() {
        TvRecyclerView menu = list(new ListLayoutManager(activity, TwoWayLayoutManager.Orientation.VERTICAL),
                new double[][]{{1, 1}, {1, 1}, {1, 1}});
        // setMenu makes the list mark its selected item as activated, and the mark stays after the
        // list loses focus.
        menu.setMenu(true);
        menu.setSelection(2);
        ((ViewGroup) menu.getParent()).getChildAt(0).requestFocus();
        View item = menu.getLayoutManager().findViewByPosition(2);
        assertFalse(item.hasFocus());
        assertTrue(item.isActivated());
        assertEquals(2, menu.getSelectedPosition());
        // cleanMenuPos clears the mark at the given position.
        menu.cleanMenuPos(2);
        assertFalse(item.isActivated());
    }

    @Test
    public void aProgramGridGivenNoListIsEmptyAndPlayHistoryCardsShowTheirRecords() {
        TvRecyclerView list = list(new ListLayoutManager(activity, TwoWayLayoutManager.Orientation.VERTICAL), new double[][]{{1, 1}});
        ProListAdapter programs = new ProListAdapter(activity, SpringSystem.create());
        // A null program list gives no items, so no child is laid out.
        programs.setItems(null);
        list.setAdapter(programs);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
        // One play record with its title; the card's text_title shows that title.
        list.setAdapter(new RecordAdapter(activity, Arrays.asList(new RecordItemBean("1", "星际远航", "观看至00:01:30", "1", 50, "OPEN_DETAIL_PAGE"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("星际远航", ((TextView) list.getChildAt(0).findViewById(R.id.text_title)).getText());
    }
}
