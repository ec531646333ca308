/*
 * Calls ListPresenter directly, with this test as its ListAbstract view and a main-looper Handler
 * as the message target. View callbacks are recorded as strings in calls, and handler messages are
 * copied into messages. codes() sorts the message codes so arrival order doesn't matter.
 * awaitCalls waits until callbacks and messages together reach a count, then idles briefly so any
 * late extras also show. The tests cover normal answers, empty answers, failures from a stopped
 * server or an HTML body, and a first page whose program list was removed.
 */
package cn.braletor.ott.app.list;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.braletor.ott.app.list.bean.BaseListBean;
import cn.braletor.ott.app.list.bean.ChannelBean;
import cn.braletor.ott.app.list.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.ListMenubean;
import cn.braletor.ott.app.list.bean.PmBean;
import cn.braletor.ott.app.list.presenter.ListAbstract;
import cn.braletor.ott.app.list.presenter.ListPresenter;
import cn.braletor.ott.bean.Menu;
import cn.braletor.ott.lib.base.BaseApplication;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** ListPresenter's requests through the stand-in: computed answers, empty answers and failures. */
public class ListPresenterTest extends Pages implements ListAbstract {
    private final List<String> calls = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private List<BaseListBean> contents;
    private List<LayoutItem> layoutItems;
    private ListPresenter presenter;
    /**
     * Each message is copied with Message.obtain, because the looper recycles the original once
     * handleMessage returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @Override
    public void pmSuccess(List<BaseListBean> contents, int type, boolean search, int navCount, PmBean bean, List<LayoutItem> layoutItems) {
        calls.add("pmSuccess " + type + " " + search + " " + navCount + " " + contents.size());
        this.contents = new ArrayList<>(contents);
        this.layoutItems = new ArrayList<>(layoutItems);
    }

    @Override
    public void pmSuccessTotal(String total) {
        calls.add("total " + total);
    }

    @Override
    public void pmError() {
        calls.add("pmError");
    }

    @Override
    public void initMenu(List<ListMenubean> listMenus, String name, List<Menu> menus) {
        // Records the menu count and the third menu's id, so fewer than three menus fails with an
        // index error.
        calls.add("initMenu " + name + " " + menus.size() + " " + menus.get(2).getId());
    }

    @Before
    public void createPresenter() {
        presenter = new ListPresenter(this, RuntimeEnvironment.getApplication());
    }

    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        for (Message m : messages) codes.add(m.what);
        // Sorting lets answers to parallel requests be compared whatever order they arrive in.
        codes.sort(null);
        return codes;
    }

    private void awaitCalls(final int count) throws Exception {
        await(() -> calls.size() + messages.size() >= count);
        // The extra idle lets anything that arrives just after the count show up, so the
        // exact-list assertions also catch duplicates.
        idle(100);
    }

    @Test
    public void eachRequestBringsItsCallerTheComputedAnswer() throws Exception {
        // Three requests run at once. The answers are message 2031 carrying a ChannelBean.DataBean
        // with isScreenShow 0, message 5 carrying a list of three, and one initMenu call naming 电影
        // with three menus, the third being 103.
        presenter.loadChannel("1", handler, "100");
        presenter.loadMenus("1", "100", handler);
        presenter.loadFilterCondition("1", "100", handler);
        awaitCalls(3);
        assertEquals(Arrays.asList(5, 2031), codes());
        for (Message m : messages) {
            if (m.what == 2031) assertEquals(0, ((ChannelBean.DataBean) m.obj).getIsScreenShow());
            if (m.what == 5) assertEquals(3, ((List<?>) m.obj).size());
        }
        assertEquals(Arrays.asList("initMenu 电影 3 103"), calls);
        // Asking for the same menus again is answered from the kept answer, so the server still
        // sees a single /column request.
        presenter.loadMenus("1", "100", handler);
        awaitCalls(4);
        assertEquals("the answer is kept for the seconds the caller gives", 1, requests("/column").size());
        calls.clear();
        messages.clear();
        // The second page of column 102 reports type 1, not a search, no navigation items and 60
        // programs.
        presenter.loadPrograms(102, 60, 60, 1, "1");
        awaitCalls(1);
        assertEquals(Arrays.asList("pmSuccess 1 false 0 60"), calls);
        calls.clear();
        // A search reports type 0 and search true with 23 programs, then the total. The semicolon
        // between keys is sent encoded as %3B.
        presenter.searchPrograms("1", "100", "t_kh;a_mg", 0, 60, 0);
        awaitCalls(2);
        assertEquals(Arrays.asList("pmSuccess 0 true 0 23", "total 23"), calls);
        assertEquals("/searchFilter?epgId=1&pageSize=0&pageNum=60&keywords=t_kh%3Ba_mg&subjectId=100", requests("/searchFilter").get(0));
    }

    @Test
    public void emptyAnswersTakeTheEmptyPaths() throws Exception {
        // Empty answers for the three requests produce codes 6, 2005 and 2030, each on its own
        // message.
        presenter.loadChannel("9", handler, "100");
        presenter.loadMenus("1", "300", handler);
        presenter.loadFilterCondition("1", "200", handler);
        awaitCalls(3);
        assertEquals(Arrays.asList(6, 2005, 2030), codes());
    }

    @Test
    public void aStoppedServerOrABadBodyReachesEachCallersErrorPath() throws Exception {
        // Answers 200 with an HTML body, so the failure comes from parsing rather than from the
        // connection.
        HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bad.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bad.start();
        // The loop first uses the original URL with its server stopped, then the HTML server; the
        // same results are expected both times.
        server.stop();
        try {
            for (String url : new String[]{BaseApplication.epgUrl, "http://127.0.0.1:" + bad.getAddress().getPort()}) {
                BaseApplication.epgUrl = url;
                calls.clear();
                messages.clear();
                presenter.loadChannel("1", handler, "100");
                presenter.loadMenus("1", "100", handler);
                presenter.loadFilterCondition("1", "100", handler);
                presenter.loadPrograms(101, 0, 60, 0, "1");
                presenter.loadPrograms(101, 60, 60, 1, "1");
                presenter.searchPrograms("1", "100", "t_kh", 0, 60, 0);
                // Five results are awaited: three message codes and, from the three program and
                // search calls, two pmError calls.
                awaitCalls(5);
                assertEquals(Arrays.asList(6, 2005, 2030), codes());
                assertEquals(Arrays.asList("pmError", "pmError"), calls);
            }
        } finally {
            bad.stop(0);
        }
    }

    @Test
    public void aFirstPageWithBlocksButNoProgramsStillBringsItsNavigationItems() throws Exception {
        final String epg = BaseApplication.epgUrl;
        HttpServer noPrograms = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Forwards each request to the main server, then deletes data.listcontent from the answer
        // before returning it.
        noPrograms.createContext("/", exchange -> {
            JSONObject answer;
            try (InputStream in = new URL(epg + exchange.getRequestURI()).openStream()) {
                answer = JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
            }
            answer.getJSONObject("data").remove("listcontent");
            byte[] body = answer.toJSONString().getBytes("UTF-8");
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noPrograms.start();
        try {
            BaseApplication.epgUrl = "http://127.0.0.1:" + noPrograms.getAddress().getPort();
            presenter.loadPrograms(101, 0, 60, 0, "1");
            awaitCalls(1);
            // Even with no programs, the first page brings its 14 navigation items, and those 14
            // are the whole content list.
            assertEquals(Arrays.asList("pmSuccess 0 false 14 14"), calls);
        } finally {
            noPrograms.stop(0);
        }
    }
}
