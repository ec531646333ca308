package cn.braletor.ott.jni;

import cn.braletor.ott.app.list.bean.ChannelBean;
import cn.braletor.ott.app.list.bean.Mbean;
import cn.braletor.ott.app.list.bean.PmBean;
import cn.braletor.ott.app.list.bean.ScreenBean;
import cn.braletor.ott.lib.base.BaseApplication;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the EPG and user requests by name over HTTP on a few worker threads, and calls the
 * listener (the last argument) there. EPG answers are parsed into the bean the caller casts to;
 * a parsed answer's text is reused for the URL for the seconds the caller passes, and parsed
 * again each time, since callers change the beans they get. User answers are passed on as text.
 * A network failure, an HTTP error status or an answer that does not parse calls onError.
 */
public class HttpRequest {
    private static final HttpRequest INSTANCE = new HttpRequest();
    private static final Map<String, Class<?>> BEANS = new HashMap<>();
    private static final Map<String, String> USER_PATHS = new HashMap<>();

    static {
        BEANS.put("getChannelList", ChannelBean.class);
        BEANS.put("getListMenuData", Mbean.class);
        BEANS.put("getListProgramData", PmBean.class);
        BEANS.put("getFitlerData", PmBean.class);
        BEANS.put("getFilterCondition", ScreenBean.class);
        USER_PATHS.put("getRequestUserTagSubscribeGet", "/user/tagSubscribe/get");
        USER_PATHS.put("addTagSubscribe", "/user/tagSubscribe/add");
        USER_PATHS.put("deleteTagSubscribe", "/user/tagSubscribe/delete");
        USER_PATHS.put("getRequestUserPpersonFollowGet", "/user/personFollow/get");
        USER_PATHS.put("addPersonFollow", "/user/personFollow/add");
        USER_PATHS.put("deletePersonFollow", "/user/personFollow/delete");
    }

    private final Map<String, Cached> cache = new ConcurrentHashMap<>();
    private final ExecutorService workers = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpRequest");
            t.setDaemon(true);
            return t;
        }
    });

    public static HttpRequest getInstance() {
        return INSTANCE;
    }

    /**
     * Arguments as the callers pass them: getChannelList (epgUrl, epgId, cacheSeconds, listener),
     * the other EPG requests (url, cacheSeconds, listener), the user get and delete requests
     * ([ignored boolean,] name, listener), the user add requests (recordJson, listener). The
     * leading boolean of the delete requests has no known meaning and is ignored.
     */
    public void excute(final String name, final Object... args) {
        if (!BEANS.containsKey(name) && !USER_PATHS.containsKey(name)) {
            throw new IllegalArgumentException("unknown request " + name);
        }
        workers.execute(new Runnable() {
            @Override
            public void run() {
                if (BEANS.containsKey(name)) {
                    runEpg(name, args);
                } else {
                    runUser(USER_PATHS.get(name), args);
                }
            }
        });
    }

    private void runEpg(String name, Object[] args) {
        SimpleHttpResponseListener listener = (SimpleHttpResponseListener) args[args.length - 1];
        int seconds = ((Number) args[args.length - 2]).intValue();
        Object bean;
        try {
            String url = "getChannelList".equals(name)
                    ? args[0] + "/channel?epgId=" + encode(args[1]) : (String) args[0];
            Cached cached = cache.get(url);
            boolean fresh = cached == null || cached.until < System.currentTimeMillis();
            String body = fresh ? request(url, null) : cached.body;
            bean = JSON.parseObject(body, BEANS.get(name));
            if (bean == null) throw new IOException("empty answer from " + url);
            if (fresh && seconds > 0) cache.put(url, new Cached(body, System.currentTimeMillis() + seconds * 1000L));
        } catch (Exception e) {
            listener.onError(e.toString());
            return;
        }
        listener.onSuccess(bean);
    }

    private void runUser(String path, Object[] args) {
        HttpResponseListener listener = (HttpResponseListener) args[args.length - 1];
        String arg = (String) args[args.length - 2];
        boolean add = path.endsWith("/add");
        String body;
        try {
            String url = BaseApplication.epgUrl + path + (add ? "" : "?name=" + encode(arg));
            body = request(url, add ? arg : path.endsWith("/delete") ? "" : null);
        } catch (Exception e) {
            listener.onError(e.toString());
            return;
        }
        listener.onSuccess(body);
    }

    private static String encode(Object value) throws IOException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * GETs url, or POSTs body to it when body is not null; returns the answer's text.
     */
    private static String request(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) throw new IOException("HTTP " + status + " from " + url);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) text.write(buf, 0, n);
            in.close();
            return text.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static class Cached {
        final String body;
        final long until;

        Cached(String body, long until) {
            this.body = body;
            this.until = until;
        }
    }
}
