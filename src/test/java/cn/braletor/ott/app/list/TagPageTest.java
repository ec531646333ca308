package cn.braletor.ott.app.list;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.braletor.ott.eventBean.UpdateCollectEvent;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.tvrecyclerview.widget.SpannableGridLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tag page and the person page: programs of a tag or a person, paging, collect and follow. */
public class TagPageTest extends Pages {
    /**
     * URL-encoded keyword passed as actionParam_p1; the same encoded text is expected back in the
     * /searchTag query.
     */
    private static final String TAG = "actionParam_p1=%E7%A7%91%E5%B9%BB";
    private static final String PERSON = "actionParam_p1=%E5%BC%A0%E4%B8%89";
    /**
     * A thread-safe list, since onEvent may run on whichever thread posts while await polls the
     * size on the main thread.
     */
    private final List<Integer> collectEvents = new CopyOnWriteArrayList<>();

    /**
     * The default EventBus finds this method by its onEvent name; it records only the event's
     * type.
     */
    public void onEvent(UpdateCollectEvent event) {
        collectEvents.add(event.getType());
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    /**
     * The default bus outlives this test instance, so without unregistering, a finished test would
     * still receive later tests' events.
     */
    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    private <T extends BaseActivity> T openLoaded(String action, String... params) throws Exception {
        final T page = open(action, params);
        // Waits for the loading view to hide and for the collect or follow label to have text, so
        // callers see the loaded page with its label already set.
        await(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE && !text(page, R.id.lab_txt).isEmpty());
        return page;
    }

    private static String text(BaseActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(BaseActivity page) {
        return page.findViewById(R.id.rc_data);
    }

    @Test
    public void tagPageShowsItsProgramsPagesOnAndOpensAProgram() throws Exception {
        final LabelActivity page = openLoaded("OPEN_TAG_DETAIL_PAGE", "epgId=1", TAG);
        assertEquals("科幻", text(page, R.id.txt_name));
        // The tag matches 66 programs, and the first request brings one page of 60 of them.
        assertEquals("(66)", text(page, R.id.txt_num));
        assertEquals(60, list(page).getAdapter().getItemCount());
        SpannableGridLayoutManager.LayoutParams lp = (SpannableGridLayoutManager.LayoutParams) list(page).getChildAt(0).getLayoutParams();
        assertEquals(20, lp.colSpan);
        assertEquals(35, lp.rowSpan);
        Inserted inserted = new Inserted();
        list(page).getAdapter().registerAdapterDataObserver(inserted);
        // Scrolling to the last shown item asks for page index 1 of length 60, which holds the
        // remaining 6 programs (60 to 65).
        list(page).scrollToPosition(59);
        await(() -> list(page).getAdapter().getItemCount() == 66);
        assertEquals("every appended program is announced", 6, inserted.count);
        assertEquals("/searchTag?epgId=1&pageSize=1&pageNum=60&keywords=%E7%A7%91%E5%B9%BB", requests("/searchTag").get(1));
        // Returns to the top and runs a layout pass, so child 0 is the first program again before
        // it is clicked.
        list(page).scrollToPosition(0);
        idle(100);
        list(page).getChildAt(0).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("OPEN_DETAIL_PAGE", started.getAction());
        assertEquals("101-1", started.getStringExtra("contentId"));
    }

    @Test
    public void collectingATagIsKeptAndAnnounced() throws Exception {
        final LabelActivity page = openLoaded("OPEN_TAG_DETAIL_PAGE", "epgId=1", TAG);
        assertEquals("收藏", text(page, R.id.lab_txt));
        page.findViewById(R.id.click).performClick();
        assertEquals("已收藏", text(page, R.id.lab_txt));
        await(() -> collectEvents.size() == 1);
        // Collecting a tag posts an UpdateCollectEvent of type 5; following a person posts type 4
        // below.
        assertEquals(5, (int) collectEvents.get(0));
        // Opening the same tag again shows the kept state and finishes the earlier page.
        assertEquals("已收藏", text(openLoaded("OPEN_TAG_DETAIL_PAGE", "epgId=1", TAG), R.id.lab_txt));
        assertTrue(page.isFinishing());
        final LabelActivity again = openLoaded("OPEN_TAG_DETAIL_PAGE", "epgId=1", TAG);
        again.findViewById(R.id.click).performClick();
        await(() -> collectEvents.size() == 2);
        // A second click on a collected tag removes it: one delete request is sent, and a fresh
        // page shows the plain label again.
        assertEquals(1, requests("/user/tagSubscribe/delete").size());
        assertEquals("收藏", text(openLoaded("OPEN_TAG_DETAIL_PAGE", "epgId=1", TAG), R.id.lab_txt));
    }

    @Test
    public void aFailedLoadShowsAToastAndANewIntentLoadsTheNewTag() throws Exception {
        server.stop();
        final LabelActivity page = open("OPEN_TAG_DETAIL_PAGE", "epgId=1", TAG);
        await(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
        startServer();
        page.onNewIntent(BaseActivity.createIntent("OPEN_TAG_DETAIL_PAGE", "epgId=1", PERSON));
        await(() -> "(132)".equals(text(page, R.id.txt_num)));
        assertEquals("张三", text(page, R.id.txt_name));
    }

    @Test
    public void aFailedPageIsRequestedAgainOnTheNextScroll() throws Exception {
        final LabelActivity page = openLoaded("OPEN_TAG_DETAIL_PAGE", "epgId=1", TAG);
        server.stop();
        list(page).scrollToPosition(59);
        idle(10);
        startServer();
        // Each try scrolls away and back, since the failed page is only requested again on a later
        // scroll to the end.
        await(() -> {
            list(page).scrollToPosition(0);
            idle(10);
            list(page).scrollToPosition(59);
            return list(page).getAdapter().getItemCount() == 66;
        });
    }

    @Test
    public void aNewIntentEmptiesTheShownListBeforeTheNewProgramsArrive() throws Exception {
        final LabelActivity tag = openLoaded("OPEN_TAG_DETAIL_PAGE", "epgId=1", TAG);
        tag.onNewIntent(BaseActivity.createIntent("OPEN_TAG_DETAIL_PAGE", "epgId=1", PERSON));
        // Scrolls while the new name is still loading; the checks below require that this neither
        // keeps the old programs nor asks for an extra page.
        list(tag).scrollBy(0, 2000);
        await(() -> "(132)".equals(text(tag, R.id.txt_num)));
        // The real sleep lets any extra request's thread get its answer, and idle then delivers it
        // on the main looper before the counts are taken.
        Thread.sleep(300);
        idle(500);
        assertEquals("the new name's first page once", 60, list(tag).getAdapter().getItemCount());
        assertEquals(1, requests("/searchTag?epgId=1&pageSize=0&pageNum=60&keywords=%E5%BC%A0%E4%B8%89").size());
        // A tag that no page asked before (4 programs), so the count below holds this page's asks alone.
        final PersonActivity person = openLoaded("OPEN_PERSON_DETAIL_PAGE", "epgId=1", PERSON);
        person.onNewIntent(BaseActivity.createIntent("OPEN_PERSON_DETAIL_PAGE", "epgId=1", "actionParam_p1=%E7%BA%AA%E5%BD%95"));
        list(person).scrollBy(0, 2000);
        await(() -> "(4)".equals(text(person, R.id.txt_num)));
        Thread.sleep(300);
        idle(500);
        assertEquals(4, list(person).getAdapter().getItemCount());
        assertEquals(1, requests("/searchTag?epgId=1&pageSize=0&pageNum=60&keywords=%E7%BA%AA%E5%BD%95").size());
    }

    @Test
    public void personPageShowsItsProgramsPagesOnAndFollows() throws Exception {
        final PersonActivity page = openLoaded("OPEN_PERSON_DETAIL_PAGE", "epgId=1", PERSON);
        assertEquals("张三", text(page, R.id.txt_name));
        assertEquals("(132)", text(page, R.id.txt_num));
        idle(500);
        assertEquals(60, list(page).getAdapter().getItemCount());
        list(page).scrollToPosition(59);
        // 132 programs in pages of 60: scrolling to 59 brings programs 60 to 119 (index 1), and
        // scrolling to 119 brings the last 12 (index 2).
        await(() -> list(page).getAdapter().getItemCount() == 120);
        list(page).scrollToPosition(119);
        await(() -> list(page).getAdapter().getItemCount() == 132);
        assertEquals("关注", text(page, R.id.lab_txt));
        page.findViewById(R.id.click).performClick();
        assertEquals("已关注", text(page, R.id.lab_txt));
        await(() -> collectEvents.size() == 1);
        assertEquals(4, (int) collectEvents.get(0));
        assertEquals("已关注", text(openLoaded("OPEN_PERSON_DETAIL_PAGE", "epgId=1", PERSON), R.id.lab_txt));
        assertTrue(page.isFinishing());
    }
}
