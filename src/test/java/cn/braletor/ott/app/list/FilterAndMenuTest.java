/*
 * Drives FilterDialog2 and MenuView on a plain Activity, at a fixed landscape xhdpi screen of 960
 * by 540 dp. The filter tests feed two parsed rows, each with two options, into the dialog. They
 * then click options while this class is registered on the default EventBus, so onEvent records
 * every SlectFatherBean the dialog publishes. After that they assert the labels, visibility, focus
 * moves and background. The menu test fills MenuView with four Menu items and records each
 * position its listener reports. Every test gets a fresh Activity from the @Before method.
 */
package cn.braletor.ott.app.list;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.braletor.ott.app.list.bean.ScreenBean;
import cn.braletor.ott.app.list.bean.SlectFatherBean;
import cn.braletor.ott.bean.Menu;
import cn.braletor.ott.lib.DisplayUtils;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FilterDialog2's choices and what it publishes; MenuView's default selection and alignment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class FilterAndMenuTest {
    /**
     * Two filter rows in fastjson's lenient syntax, with unquoted keys and single quotes. Each
     * option has a display name, a subjectId and a screenKey, so a published choice can be checked
     * by all three.
     */
    private static final String ROWS = "[{name:'类型',content:[{name:'科幻',subjectId:1101,screenKey:'t_kh'},{name:'喜剧',subjectId:1102,screenKey:'t_xj'}]},"
            + "{name:'地区',content:[{name:'内地',subjectId:1201,screenKey:'a_nd'},{name:'美国',subjectId:1202,screenKey:'a_mg'}]}]";
    private Activity activity;
    /**
     * One string per published choice, in the order the dialog published them; selected holds menu
     * positions in report order.
     */
    private final List<String> published = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();

    /**
     * Called only while this test is registered with EventBus. It joins the names, the keys and
     * the second row's subject id, so picking 美国 gives "[null, 美国] [null, a_mg] 1202", where null
     * marks the untouched first row.
     */
    public void onEvent(SlectFatherBean choice) {
        published.add(choice.getNames() + " " + choice.getScreenKeys() + " " + choice.getVideofilter().get(1).getSubjectid());
    }

    @Before
    public void createActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs the main looper's pending tasks, so posted layout and focus work is done before
     * anything is asserted.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the item view at an adapter position in a row's option list. Position 0 is 全部, so
     * the parsed options start at 1: in the second row, 1 is 内地 and 2 is 美国.
     */
    private static View option(FilterDialog2 dialog, int row, int position) {
        RecyclerView options = dialog.findViewById(row).findViewById(R.id.rl_screen);
        return options.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real font metrics
    public void aChoicePublishesEveryRowsNameAndKeyOnceAndAllClearsTheRow() {
        FilterDialog2 dialog = new FilterDialog2(activity, R.style.ListFilterTheme);
        dialog.setFilterData(JSON.parseArray(ROWS, ScreenBean.DataBean.class));
        dialog.show();
        idle();
        // A row's label is 按 plus the row name plus " |". With two rows the second row view is
        // shown and the third stays hidden.
        assertEquals("按地区 |", ((TextView) dialog.findViewById(R.id.rl2).findViewById(R.id.txt_name)).getText());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl2).getVisibility());
        assertTrue(dialog.findViewById(R.id.rl3).getVisibility() != View.VISIBLE);
        TextView all = (TextView) option(dialog, R.id.rl1, 0);
        assertEquals("全部", all.getText());
        // The row's label size picks the options' size; on this screen a line must fit inside the option.
        assertTrue(all.getLineHeight() <= all.getHeight() - all.getPaddingTop() - all.getPaddingBottom());
        EventBus.getDefault().register(this);
        try {
            // Clicking 美国 twice publishes only once. Clicking 全部 then clears the row, so both
            // names and keys are null and the subject id reads 1.
            option(dialog, R.id.rl2, 2).performClick();
            option(dialog, R.id.rl2, 2).performClick();
            option(dialog, R.id.rl2, 0).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(Arrays.asList("[null, 美国] [null, a_mg] 1202", "[null, null] [null, null] 1"), published);

        option(dialog, R.id.rl1, 1).requestFocus();
        // Down from an option in the first row is handled, and after the posted work runs, focus
        // sits on the next row's first option.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        idle();
        assertTrue(option(dialog, R.id.rl2, 0).isFocused());
    }

    @Test
    public void downBeforeAnyRowsIsLeftAloneAndFewerRowsHideTheRest() {
        FilterDialog2 dialog = new FilterDialog2(activity, R.style.ListFilterTheme);
        dialog.show();
        // With no rows set, down is not handled, so onKeyDown returns false and the key can go
        // elsewhere.
        assertFalse(dialog.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        dialog.setFilterData(JSON.parseArray(ROWS, ScreenBean.DataBean.class));
        // A one-row list set after the two-row list hides the second row view with GONE.
        dialog.setFilterData(JSON.parseArray(ROWS, ScreenBean.DataBean.class).subList(0, 1));
        assertEquals(View.GONE, dialog.findViewById(R.id.rl2).getVisibility());
    }

    @Test
    public void theBlurredBackgroundIsShownOnlyOnceTheContentHeightIsKnown() {
        FilterDialog2 dialog = new FilterDialog2(activity, R.style.ListFilterTheme);
        dialog.setFilterData(JSON.parseArray(ROWS, ScreenBean.DataBean.class));
        ImageView background = dialog.findViewById(R.id.background);
        // Before a content height is set, a blur bitmap is not applied to the background image.
        dialog.setBlurBackground(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertNull(background.getDrawable());
        // getSectionCount reads back the height just set, 51. The same bitmap call after it does
        // fill the background.
        dialog.setContentHeight(51);
        assertEquals(51, dialog.getSectionCount());
        dialog.setBlurBackground(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertTrue(background.getDrawable() != null);
        dialog.show();
        // The menu key closes the showing dialog.
        dialog.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theDefaultMenuIsSelectedPastTheFirstFocusAndShortNamesAlignRight() {
        MenuView menuView = new MenuView(activity);
        activity.setContentView(menuView);
        idle();
        menuView.setOnItemSelectedListener(new MenuView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                selected.add(position);
            }
        });
        List<Menu> menus = new ArrayList<>();
        for (String name : new String[]{"推荐影片", "五个字菜单", "abcdefghijkl", "abcdefghijklm"}) {
            Menu menu = new Menu();
            menu.setName(name);
            menus.add(menu);
        }
        // The default selection is set before the data, so it applies when the list is first
        // filled.
        menuView.setDefaultSelection(1);
        menuView.setData(menus);
        idle();
        TvRecyclerView list = menuView.getRvMenu();
        // The expected height is the same expression converted with getPxAdaptValueBaseOnHDpi, so
        // a change to the sizing or to the number of shown items fails here.
        assertEquals(DisplayUtils.getPxAdaptValueBaseOnHDpi(4 * 82 + 45), list.getLayoutParams().height);
        assertTrue(list.getLayoutManager().findViewByPosition(1).isFocused());
        // the list's own first focus (item 0) is swallowed; the default is then reported
        assertEquals(Arrays.asList(1), selected);
        // A later setSelection reports through the listener at once, with no idling needed.
        list.setSelection(2);
        assertEquals(Arrays.asList(1, 2), selected);
        // The expected horizontal gravities by name are: 推荐影片 RIGHT, 五个字菜单 CENTER_HORIZONTAL,
        // abcdefghijkl RIGHT, abcdefghijklm CENTER_HORIZONTAL.
        int[] gravity = new int[4];
        for (int i = 0; i < 4; i++) {
            gravity[i] = ((TextView) list.getLayoutManager().findViewByPosition(i).findViewById(R.id.textView)).getGravity()
                    & Gravity.HORIZONTAL_GRAVITY_MASK;
        }
        assertEquals(Arrays.toString(new int[]{Gravity.RIGHT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL}),
                Arrays.toString(gravity));
    }
}
