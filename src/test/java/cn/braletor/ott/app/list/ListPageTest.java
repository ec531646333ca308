/*
 * Tests the channel list page end to end by opening ListActivity with action extras against the
 * served EPG answers. It covers menus and the default column, paged loading, the filter dialog,
 * search, poster focus and clicks, every navigation item type, key routing between menu and list,
 * the multi-screen report, the error text and the carousel. openChannel waits until the content
 * list is shown, and item scrolls a position into view before returning its holder. requests(path)
 * gives the request URLs seen for a path. In those URLs, pageSize counts up 0, 1, 2 with each page
 * while pageNum stays 60.
 */
package cn.braletor.ott.app.list;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.braletor.ott.app.list.adapter.MultiTypeListAdapter;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.app.list.bean.ProListBean;
import cn.braletor.ott.app.list.bean.SlectFatherBean;
import cn.braletor.ott.NewsStartEventBean;
import cn.braletor.ott.app.list.view.NavigationViewHolder;
import cn.braletor.ott.app.list.viewholder.BottomViewHolder;
import cn.braletor.ott.app.list.viewholder.HomeListItem2ViewHolder;
import cn.braletor.ott.app.list.viewholder.HomeListViewHolder;
import cn.braletor.ott.app.list.viewholder.HorizontalItemViewHolder;
import cn.braletor.ott.app.list.viewholder.LayerViewHolder;
import cn.braletor.ott.app.list.viewholder.PersonViewHolder;
import cn.braletor.ott.app.list.viewholder.RecordViewHolder;
import cn.braletor.ott.app.list.viewholder.SpaceViewHolder;
import cn.braletor.ott.app.list.viewholder.SwitcherViewHolder;
import cn.braletor.ott.app.list.viewholder.TitleViewHolder;
import cn.braletor.ott.bean.MultiScreenMsgBean;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel list page: opening, menus, paging, filter, search, posters, errors, keys, multi-screen. */
public class ListPageTest extends Pages {

    /**
     * Opens the page with the normal-list action and key=value extras. It waits for the content
     * list to become visible, which happens only after the first column's answer is shown.
     */
    private ListActivity openChannel(String... params) throws Exception {
        final ListActivity page = open("OPEN_NORMAL_LIST_PAGE", params);
        await(() -> list(page).getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * The menu holds the columns and rc_data holds their content; text reads any TextView on the
     * page by id.
     */
    private static TvRecyclerView list(ListActivity page) {
        return page.findViewById(R.id.rc_data);
    }

    private static TvRecyclerView menu(ListActivity page) {
        return ((MenuView) page.findViewById(R.id.gv_menu)).getRvMenu();
    }

    private static String text(ListActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensChannelWithMenusAndNavigationBlocksAheadOfPosters() throws Exception {
        ListActivity page = openChannel("epgId=1", "contentId=100");
        // The title joins the channel name and the menu name. Without actionParam_p1, contentId
        // names the channel and its first menu, column 101, is loaded.
        assertEquals("电影-推荐", text(page, R.id.txt_name));
        assertEquals(3, menu(page).getAdapter().getItemCount());
        assertEquals("全部影片", ((TextView) menu(page).getChildAt(1).findViewById(R.id.textView)).getText());
        assertEquals(Arrays.asList("/listContent?epgId=1&columnId=101&pageSize=0&pageNum=60"), requests("/listContent"));
        MultiTypeListAdapter adapter = (MultiTypeListAdapter) list(page).getAdapter();
        // The first page of 17 items is 14 navigation items followed by 3 programs. Item 0 is the
        // title item and item 13 is still navigation, so every block comes before the posters.
        assertEquals(14 + 3, adapter.getItemCount());
        assertEquals(ViewType.title_viewType, ((NavigationInfoItemBean) adapter.getItems().get(0)).getViewtype());
        assertTrue(adapter.getItems().get(13) instanceof NavigationInfoItemBean);
        assertTrue(list(page).getLayoutManager() instanceof HomeSpannableGridLayoutManager);
    }

    @Test
    public void withP1TheMenuWhoseIdIsContentIdIsTheDefault() throws Exception {
        // With actionParam_p1 the channel comes from p1, and contentId picks the menu whose id
        // matches, here 102, instead of the first one.
        ListActivity page = openChannel("epgId=1", "actionParam_p1=100", "contentId=102");
        assertEquals("电影-全部影片", text(page, R.id.txt_name));
        assertEquals(Arrays.asList("/listContent?epgId=1&columnId=102&pageSize=0&pageNum=60"), requests("/listContent"));
    }

    @Test
    public void aMenuItemSelectedFor500msLoadsItsColumn() throws Exception {
        final ListActivity page = openChannel("epgId=1", "contentId=100");
        // A selection must rest for 500 ms before its column loads. At 400 ms there is still only
        // the opening request; after 550 ms the request for column 103 follows.
        menu(page).setSelection(2);
        idle(400);
        assertEquals(1, requests("/listContent").size());
        idle(150);
        await(() -> requests("/listContent").size() == 2 && list(page).getVisibility() == View.VISIBLE);
        assertEquals("/listContent?epgId=1&columnId=103&pageSize=0&pageNum=60", requests("/listContent").get(1));
        assertEquals("电影-横图", text(page, R.id.txt_name));
        assertEquals(4, list(page).getAdapter().getItemCount());
    }

    @Test
    public void scrollingNearTheEndAppendsTheNextPageUntilAShortOne() throws Exception {
        final ListActivity page = openChannel("epgId=1", "actionParam_p1=100", "contentId=102");
        Inserted inserted = new Inserted();
        list(page).getAdapter().registerAdapterDataObserver(inserted);
        // Scrolling to the last loaded item fetches the next page, so the count grows 60, then
        // 120, then 130. The third page brings only 10, fewer than 60, so scrolling to 129 sends
        // no fourth request.
        list(page).scrollToPosition(59);
        await(() -> list(page).getAdapter().getItemCount() == 120);
        list(page).scrollToPosition(119);
        await(() -> list(page).getAdapter().getItemCount() == 130);
        list(page).scrollToPosition(129);
        idle(200);
        assertEquals(Arrays.asList("/listContent?epgId=1&columnId=102&pageSize=0&pageNum=60",
                "/listContent?epgId=1&columnId=102&pageSize=1&pageNum=60",
                "/listContent?epgId=1&columnId=102&pageSize=2&pageNum=60"), requests("/listContent"));
        assertEquals("影片130", ((ProListBean) ((MultiTypeListAdapter) list(page).getAdapter()).getItems().get(129)).getDisplayName());
        // The observer sums the inserted ranges: 60 from the second page plus 10 from the third.
        assertEquals("every appended program is announced", 70, inserted.count);
    }

    @Test
    public void posterZoomsAndShowsTwoLinesOnFocusAndOpensItsProgramOnClick() throws Exception {
        final ListActivity page = openChannel("epgId=1", "actionParam_p1=100", "contentId=102");
        // Position 1 holds the second program, whose id 102-2 shows up in the detail intent below.
        View poster = list(page).getLayoutManager().findViewByPosition(1);
        poster.requestFocus();
        // The zoom animates, so a full second passes before the scale is checked.
        idle(1000);
        assertTrue(poster.getScaleX() > 1.01f);
        assertEquals(View.VISIBLE, poster.findViewById(R.id.focus).getVisibility());
        TextView title = poster.findViewById(R.id.txt);
        assertEquals(2, title.getMaxLines());
        assertEquals(page.getResources().getColor(1007091774), ((ColorDrawable) title.getBackground()).getColor());
        // Moving focus to the menu undoes the zoom and returns the title to one line.
        page.findViewById(R.id.gv_menu).requestFocus();
        idle(1000);
        assertEquals(1f, poster.getScaleX(), 0.01f);
        assertEquals(1, title.getMaxLines());
        poster.performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("OPEN_DETAIL_PAGE", started.getAction());
        assertEquals("1", started.getStringExtra("epgId"));
        assertEquals("102-2", started.getStringExtra("contentId"));
        assertEquals("OPEN_DETAIL_PAGE", started.getStringExtra("action"));
    }

    @Test
    public void filterChoicesShowTheFilteredProgramsAndPageOnUntilAMenuIsPicked() throws Exception {
        final ListActivity page = openChannel("epgId=1", "contentId=100");
        // The menu key opens the filter dialog with this channel's three filter rows.
        key(page, KeyEvent.KEYCODE_MENU);
        FilterDialog2 dialog = (FilterDialog2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(3, dialog.getGroupCount());
        idle(100);
        RecyclerView years = dialog.findViewById(R.id.rl3).findViewById(R.id.rl_screen);
        // Position 1 in the third row is its first real option, because 全部 takes position 0.
        years.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> requests("/searchFilter").size() == 1 && !page.loading);
        // A filter choice switches loading to searchFilter, with the chosen key as keywords and
        // the channel id as subjectId. The title becomes 筛选- followed by the choice.
        assertEquals("/searchFilter?epgId=1&pageSize=0&pageNum=60&keywords=y_2020&subjectId=100", requests("/searchFilter").get(0));
        assertEquals("筛选-2020", text(page, R.id.txt_name));
        assertEquals(60, list(page).getAdapter().getItemCount());
        list(page).scrollToPosition(59);
        // Filtered results page as well: 60 items first, then 7 more on the next page.
        await(() -> list(page).getAdapter().getItemCount() == 67);
        assertEquals("/searchFilter?epgId=1&pageSize=1&pageNum=60&keywords=y_2020&subjectId=100", requests("/searchFilter").get(1));
        dialog.dismiss();
        // Picking a menu leaves filter mode, and that column reloads from listContent at 60 items.
        menu(page).setSelection(1);
        idle(600);
        await(() -> requests("/listContent").size() == 2 && !page.loading);
        assertEquals("电影-全部影片", text(page, R.id.txt_name));
        assertEquals(60, list(page).getAdapter().getItemCount());
    }

    @Test
    public void noProgramsOrAFailedLoadShowTheNoResultView() throws Exception {
        final ListActivity page = openChannel("epgId=1", "contentId=100");
        // The choice is handed straight to the event handler. The 2018 filter brings no programs,
        // so the no-result view replaces the list.
        page.onEventMainThread(filter("2018", "y_2018"));
        await(() -> page.findViewById(R.id.tv_noresult).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(page).getVisibility());
        // With the server stopped, the next column load fails. The no-result view is hidden first,
        // so the await only passes when the failure shows it again; the total then reads 0.
        server.stop();
        menu(page).setSelection(2);
        page.findViewById(R.id.tv_noresult).setVisibility(View.GONE);
        idle(600);
        await(() -> page.findViewById(R.id.tv_noresult).getVisibility() == View.VISIBLE && !page.loading);
        assertEquals("0", text(page, R.id.txt_tnum));
    }

    /**
     * Builds a one-row choice shaped like the ones FilterDialog2 publishes.
     */
    private static SlectFatherBean filter(String name, String key) {
        SlectFatherBean bean = new SlectFatherBean();
        bean.getNames().add(name);
        bean.getScreenKeys().add(key);
        return bean;
    }

    private final List<Object> events = new ArrayList<>();

    /**
     * Collects NewsStartEventBean posts only while this test is registered on EventBus.
     */
    public void onEvent(NewsStartEventBean event) {
        events.add(event);
    }

    /**
     * Scrolls first because only laid-out positions have a holder; the short idle lets the layout
     * finish.
     */
    private RecyclerView.ViewHolder item(ListActivity page, int position) {
        list(page).scrollToPosition(position);
        idle(100);
        return list(page).findViewHolderForAdapterPosition(position);
    }

    /**
     * True when the title is shown, has height, and its bottom does not pass the cell's bottom,
     * both measured on screen.
     */
    private static boolean titleInside(View title, View cell) {
        int[] at = new int[2], cellAt = new int[2];
        title.getLocationOnScreen(at);
        cell.getLocationOnScreen(cellAt);
        return title.isShown() && title.getHeight() > 0 && at[1] + title.getHeight() <= cellAt[1] + cell.getHeight();
    }

    @Test
    public void navigationItemsOfEveryTypeShowZoomAndOpenTheirActions() throws Exception {
        // A record placed on BaseApplication before opening becomes the first history entry. A
        // position of 90000 in a duration of 180000 shows as 观看至00:01:30 with a progress of 50.
        // The record is cleared right after opening so other tests don't see it.
        RecordBean record = new RecordBean();
        record.setVname("星际远航");
        record.setCurrentPos(90000);
        record.setDuration(180000);
        record.setAction("OPEN_DETAIL_PAGE");
        BaseApplication.newRecordBean = record;
        ListActivity page = openChannel("epgId=1", "contentId=100");
        BaseApplication.newRecordBean = null;
        // Positions 0 to 12 walk through one item of each navigation view type in turn, ending
        // with a switcher of four pages.
        assertEquals("精选", ((TitleViewHolder) item(page, 0)).title.getText());
        NavigationViewHolder pager = (NavigationViewHolder) item(page, 1);
        assertEquals("星际远航", pager.title.getText());
        HorizontalItemViewHolder card = (HorizontalItemViewHolder) item(page, 2);
        assertEquals("少儿频道", card.title.getText());
        assertTrue(card.title.isShown());
        assertEquals(View.VISIBLE, card.topLeftCorner.getVisibility());
        assertEquals("地方台", ((HorizontalItemViewHolder) item(page, 3)).title.getText());
        assertEquals("今日新闻滚动播报", ((HomeListViewHolder) item(page, 4)).title.getText());
        LayerViewHolder layer = (LayerViewHolder) item(page, 5);
        assertEquals(View.VISIBLE, layer.textContainer.getVisibility());
        RecordViewHolder records = (RecordViewHolder) item(page, 7);
        assertEquals(2, records.records.size());
        assertEquals("观看至00:01:30", records.records.get(0).getsName());
        assertEquals(50, records.records.get(0).getDuration());
        // A second, fixed entry leads to the full play history page.
        assertEquals("全部记录", records.records.get(1).getvName());
        records.recyclerView.getChildAt(0).performClick();
        assertEquals("OPEN_DETAIL_PAGE", shadowOf(page).getNextStartedActivity().getAction());
        records.recyclerView.getChildAt(1).performClick();
        assertEquals("OPEN_PLAYHISTORY_LIST_PAGE", shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(item(page, 8) instanceof PersonViewHolder);
        final HomeListItem2ViewHolder text = (HomeListItem2ViewHolder) item(page, 9);
        assertEquals("科幻专区", text.title.getText());
        // These two cards size their picture in onMeasure, so their titles find their place once the served pictures arrive.
        final HomeListViewHolder marquee = (HomeListViewHolder) item(page, 4);
        await(() -> text.image.getDrawable() instanceof GlideBitmapDrawable && marquee.image.getDrawable() instanceof GlideBitmapDrawable);
        idle(100);
        assertTrue(titleInside(text.title, text.itemView) && titleInside(marquee.title, marquee.itemView));
        assertTrue(item(page, 10) instanceof SpaceViewHolder);
        assertEquals("全部", ((BottomViewHolder) item(page, 11)).title.getText());
        assertEquals(4, ((SwitcherViewHolder) item(page, 12)).switcher.recyclerView.getAdapter().getItemCount());

        card = (HorizontalItemViewHolder) item(page, 2);
        card.itemView.requestFocus();
        idle(1000);
        assertTrue(card.itemView.getScaleX() > 1.01f);
        assertEquals(View.VISIBLE, card.focusView.getVisibility());
        // A card's click opens another list page with its own actionParam_p1 and contentId.
        card.itemView.performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("OPEN_NORMAL_LIST_PAGE", started.getAction());
        assertEquals("200", started.getStringExtra("actionParam_p1"));
        assertEquals("201", started.getStringExtra("contentId"));
        // Item 3 carries its own epgId, 2, into the page it opens.
        item(page, 3).itemView.performClick();
        assertEquals("2", shadowOf(page).getNextStartedActivity().getStringExtra("epgId"));
        EventBus.getDefault().register(this);
        try {
            // The news item posts one event instead of starting an activity.
            item(page, 4).itemView.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        pager = (NavigationViewHolder) item(page, 1);
        // The carousel opens a tag page, with the tag name URL-encoded as actionParam_p1.
        pager.viewPager.performClick();
        started = shadowOf(page).getNextStartedActivity();
        assertEquals("OPEN_TAG_DETAIL_PAGE", started.getAction());
        assertEquals(URLEncoder.encode("科幻", "UTF-8"), started.getStringExtra("actionParam_p1"));
    }

    @Test
    public void keysMoveBetweenTheMenuAndTheListAsTheListPageDirects() throws Exception {
        final ListActivity page = openChannel("epgId=1", "contentId=100");
        // After opening, focus rests on the menu.
        assertTrue(page.findViewById(R.id.gv_menu).isFocused());
        // Right moves into the list at position 1, skipping the title at 0. Up from there is
        // handled and leaves focus in place.
        assertTrue(key(page, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(500);
        assertEquals(1, list(page).getChildAdapterPosition(list(page).getFocusedChild()));
        assertTrue(key(page, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(1, list(page).getChildAdapterPosition(list(page).getFocusedChild()));
        key(page, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(page.findViewById(R.id.gv_menu).isFocused());
        // Center on the menu also moves focus into the list at position 1.
        assertTrue(key(page, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(1, list(page).getChildAdapterPosition(list(page).getFocusedChild()));

        // Position 16 is the last of the 17 items. Down there starts a 5 px shift that settles
        // back to 0 within two seconds.
        list(page).setSelection(16);
        await(() -> list(page).getChildAdapterPosition(list(page).getFocusedChild()) == 16);
        View last = list(page).getFocusedChild();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(5f, last.getTranslationY(), 0.01f);
        idle(2000);
        assertEquals(0f, last.getTranslationY(), 0.5f);
        // Enter on this item starts no activity.
        key(page, KeyEvent.KEYCODE_ENTER);
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        list(page).setSelection(15);
        await(() -> list(page).getChildAdapterPosition(list(page).getFocusedChild()) == 15);
        // Right from 15 moves focus to 16, and the key is reported as handled.
        assertTrue(key(page, KeyEvent.KEYCODE_DPAD_RIGHT));
        await(() -> list(page).getChildAdapterPosition(list(page).getFocusedChild()) == 16);
        // The menu key toggles the filter dialog: the first press shows it and the second hides
        // it.
        key(page, KeyEvent.KEYCODE_MENU);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        key(page, KeyEvent.KEYCODE_MENU);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchButtonOpensTheSearchPageOfThisEpgAndHidesWhereTheChannelTurnsItOff() throws Exception {
        // Channel 200 hides the left panel and asks for no filter conditions at all.
        ListActivity off = openChannel("epgId=1", "contentId=200");
        assertEquals(View.GONE, off.findViewById(R.id.rl_left).getVisibility());
        assertEquals("少儿-动画", text(off, R.id.txt_name));
        assertEquals(0, requests("/filter").size());
        ListActivity page = openChannel("epgId=1", "contentId=100");
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_search).getVisibility());
        page.findViewById(R.id.rl_search).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("OPEN_SEARCH_LIST_PAGE", started.getAction());
        assertEquals("1", started.getStringExtra("epgId"));
    }

    @Test
    public void multiScreenReportDescribesTheShownMenu() throws Exception {
        ListActivity page = openChannel("epgId=1", "contentId=100");
        // The report carries the page action, the channel id, the id of the shown column and the
        // shown title.
        MultiScreenMsgBean bean = JSON.parseObject(page.getCurrentScreenApiDataExtension(new MultiScreenMsgBean()), MultiScreenMsgBean.class);
        assertEquals("OPEN_NORMAL_LIST_PAGE", bean.getNickname());
        assertEquals(100L, bean.getObjId());
        assertEquals(101L, bean.getObjsubId());
        assertEquals("电影-推荐", bean.getObjinfo());
    }

    @Test
    public void aChannelWithoutMenusShowsTheServicePhoneFromTheCacheElseTheFallback() throws Exception {
        // Channel 300 has no menus, so an error text with a service number is shown. The first
        // number is built in; after a config_about_us file with serviceTel is written under the
        // cache dir, a newly opened page shows that number instead.
        final ListActivity fallback = open("OPEN_NORMAL_LIST_PAGE", "epgId=1", "contentId=300");
        await(() -> fallback.findViewById(R.id.tv_porlerm).getVisibility() == View.VISIBLE);
        assertEquals("数据异常,请致电客服:400-555-0100", text(fallback, R.id.tv_porlerm));
        File cache = new File(cacheDir(), "cache");
        cache.mkdirs();
        Files.write(new File(cache, "config_about_us").toPath(), "{\"serviceTel\":\"400-800-1234\"}".getBytes("UTF-8"));
        final ListActivity page = open("OPEN_NORMAL_LIST_PAGE", "epgId=1", "contentId=300");
        await(() -> page.findViewById(R.id.tv_porlerm).getVisibility() == View.VISIBLE);
        assertEquals("数据异常,请致电客服:400-800-1234", text(page, R.id.tv_porlerm));
    }

    private static File cacheDir() {
        return BaseApplication.getInstance().getCacheDir();
    }

    @Test
    public void theCarouselShowsItsTitleAndTurnsBackFromItsLastPageAndReplacedItemsLoseTheirPlaces() throws Exception {
        ListActivity page = openChannel("epgId=1", "contentId=100");
        NavigationViewHolder pager = (NavigationViewHolder) item(page, 1);
        assertTrue(pager.title.isShown());
        // Started on page 1 with the pager focused, it is back on page 0 after 5.1 s.
        pager.viewPager.setCurrentItem(1);
        pager.viewPager.requestFocus();
        idle(5100);
        assertEquals(0, pager.viewPager.getCurrentItem());
        MultiTypeListAdapter adapter = (MultiTypeListAdapter) list(page).getAdapter();
        RecyclerView.ViewHolder title = item(page, 0);
        // replaceItems drops the old holders' positions, so a holder taken earlier now reports
        // NO_POSITION.
        adapter.replaceItems(new ArrayList<>(adapter.getItems().subList(0, 2)));
        assertEquals(RecyclerView.NO_POSITION, title.getAdapterPosition());
    }
}
