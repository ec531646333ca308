// Stand-in for the EPG/user server, which can't be had: it answers the URLs the pages build from a small catalogue file.
package cn.braletor.ott.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves /channel, /column, /listContent, /filter, /searchFilter, /searchTag and
 * /user/{tagSubscribe,personFollow}/{get,add,delete} from a catalogue (stubs/epg/catalogue.json):
 * one epgId, its channels with their filter rows and menus (columns), and per column its
 * navigation blocks and programs. A program entry with "repeat": n stands for n programs: "{i}"
 * in its strings becomes 1..n, and a list of lists becomes one pick of each inner list by i.
 * Paging is as the callers pass it: pageSize is the page index, pageNum the page length. Answers
 * are {"code":0,"data":..}; an unknown epg, channel or column gets {"code":1,"msg":..} with no
 * data. Subscriptions and follows are kept in memory; get answers 404 for an absent one.
 * Picture paths in the catalogue ("img/..") are answered as URLs at this server, and each such
 * URL answers the one placeholder picture beside the catalogue (picture.png).
 */
public class EpgServer {
    private final HttpServer http;
    private final String epgId;
    private final JSONArray channels;
    private final Map<String, Map<String, String>> subscriptions = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final File picture;

    private EpgServer(int port, JSONObject catalogue, File picture) throws IOException {
        this.picture = picture;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        locate(catalogue, "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/");
        epgId = catalogue.getString("epgId");
        channels = catalogue.getJSONArray("channels");
        for (int c = 0; c < channels.size(); c++) {
            JSONArray menus = channels.getJSONObject(c).getJSONArray("menus");
            for (int m = 0; menus != null && m < menus.size(); m++) expand(menus.getJSONObject(m));
        }
        subscriptions.put("tagSubscribe", new ConcurrentHashMap<String, String>());
        subscriptions.put("personFollow", new ConcurrentHashMap<String, String>());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        http.start();
    }

    /** Starts serving catalogue, and picture.png beside it, on 127.0.0.1:port; port 0 picks a free port. */
    public static EpgServer start(int port, File catalogue) throws IOException {
        String text = new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8);
        File picture = new File(catalogue.getAbsoluteFile().getParentFile(), "picture.png");
        return new EpgServer(port, JSON.parseObject(text, Feature.OrderedField), picture);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests received so far, oldest first, each as its raw path and query ("/column?epgId=1&channelId=100"). */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Usage: EpgServer port catalogue.json; serves until killed. */
    public static void main(String[] args) throws IOException {
        EpgServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("EPG stand-in at http://127.0.0.1:" + server.port());
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        if (path.startsWith("/img/")) {
            send(exchange, HttpURLConnection.HTTP_OK, "image/png", Files.readAllBytes(picture.toPath()));
            return;
        }
        int status = HttpURLConnection.HTTP_OK;
        String body;
        try {
            Map<String, String> params = parseQuery(query);
            if (path.startsWith("/user/")) {
                String[] parts = path.split("/");
                Map<String, String> kept = subscriptions.get(parts[2]);
                String name = params.get("name");
                if (kept == null || parts.length != 4) {
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                    body = error("no such path " + path);
                } else if ("add".equals(parts[3])) {
                    String record = readBody(exchange);
                    kept.put(JSON.parseObject(record).getString("sname"), record);
                    body = ok(null);
                } else if (!"get".equals(parts[3]) && !"delete".equals(parts[3])) {
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                    body = error("no such path " + path);
                } else if (name == null || !kept.containsKey(name)) {
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                    body = error("not kept: " + name);
                } else {
                    body = ok("get".equals(parts[3]) ? JSON.parse(kept.get(name)) : null);
                    if ("delete".equals(parts[3])) kept.remove(name);
                }
            } else {
                Object data = data(path, params);
                if (data == NO_PATH) {
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                    body = error("no such path " + path);
                } else {
                    body = data == null || !epgId.equals(params.get("epgId")) ? error("no data") : ok(data);
                }
            }
        } catch (RuntimeException e) {
            status = HttpURLConnection.HTTP_BAD_REQUEST;
            body = error(e.toString());
        }
        send(exchange, status, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static final Object NO_PATH = new Object();

    /** The data of an EPG request, null when the channel or column is unknown or has none. */
    private Object data(String path, Map<String, String> params) {
        switch (path) {
            case "/channel": {
                JSONArray list = new JSONArray();
                for (int c = 0; c < channels.size(); c++) {
                    JSONObject channel = channels.getJSONObject(c);
                    list.add(pick(channel, "subjectId", "name", "isScreenShow", "isSearchShow"));
                }
                return list;
            }
            case "/column": {
                JSONObject channel = channel(params.get("channelId"));
                if (channel == null || channel.getJSONArray("menus") == null) return null;
                JSONArray menus = new JSONArray();
                for (Object menu : channel.getJSONArray("menus")) {
                    menus.add(pick((JSONObject) menu, "subjectId", "name", "imgDirection"));
                }
                return map("name", channel.getString("name"), "content", menus);
            }
            case "/filter": {
                JSONObject channel = channel(params.get("channelId"));
                return channel == null ? null : channel.getJSONArray("filters");
            }
            case "/listContent": {
                JSONObject menu = null;
                for (int c = 0; c < channels.size() && menu == null; c++) {
                    menu = find(channels.getJSONObject(c).getJSONArray("menus"), params.get("columnId"));
                }
                if (menu == null) return null;
                Map<String, Object> data = page(menu, menu.getJSONArray("programs"), params);
                JSONArray blocks = menu.getJSONArray("blocks");
                if (Integer.parseInt(params.get("pageSize")) == 0 && blocks != null) {
                    JSONArray newblocks = new JSONArray();
                    JSONArray newcontent = new JSONArray();
                    for (int b = 0; b < blocks.size(); b++) {
                        JSONObject block = blocks.getJSONObject(b);
                        Map<String, Object> out = map("blockId", block.get("blockId"), "nameType", block.get("nameType"));
                        Object layout = block.get("layout");
                        if (layout != null) {
                            out.put("layout", map("layoutJson", layout instanceof String ? layout : JSON.toJSONString(layout)));
                        }
                        newblocks.add(out);
                        newcontent.add(map("name", block.get("name"), "nameType", block.get("nameType"),
                                "indexContents", block.get("contents")));
                    }
                    data.put("newblocks", newblocks);
                    data.put("newcontent", newcontent);
                }
                return data;
            }
            case "/searchFilter": {
                JSONObject channel = channel(params.get("subjectId"));
                if (channel == null) return null;
                List<String> keys = new ArrayList<>(Arrays.asList(params.get("keywords").split(";")));
                keys.removeAll(Arrays.asList("", "null"));
                JSONArray found = new JSONArray();
                for (JSONObject program : programs(channel)) {
                    JSONArray has = program.getJSONArray("keys");
                    if (has != null && has.containsAll(keys)) found.add(program);
                }
                return page(channel, found, params);
            }
            case "/searchTag": {
                String keyword = params.get("keywords");
                Map<String, JSONObject> found = new LinkedHashMap<>();
                for (int c = 0; c < channels.size(); c++) {
                    for (JSONObject program : programs(channels.getJSONObject(c))) {
                        if (contains(program.getJSONArray("tags"), keyword) || contains(program.getJSONArray("persons"), keyword)) {
                            found.put(program.getString("contentId"), program);
                        }
                    }
                }
                Map<String, Object> data = page(new JSONObject(), new JSONArray(new ArrayList<Object>(found.values())), params);
                data.put("name", keyword);
                return data;
            }
            default:
                return NO_PATH;
        }
    }

    /** Page pageSize (an index) of pageNum programs, with the total, for the column or channel owner. */
    private Map<String, Object> page(JSONObject owner, JSONArray programs, Map<String, String> params) {
        int length = Integer.parseInt(params.get("pageNum"));
        int from = Math.min(Integer.parseInt(params.get("pageSize")) * length, programs.size());
        List<Object> content = programs.subList(from, Math.min(from + length, programs.size()));
        return map("subjectId", owner.get("subjectId"), "epgId", epgId, "name", owner.get("name"),
                "listcontent", map("total", programs.size(), "content", content));
    }

    private JSONObject channel(String id) {
        return find(channels, id);
    }

    private static JSONObject find(JSONArray list, String subjectId) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.getJSONObject(i).getString("subjectId").equals(subjectId)) return list.getJSONObject(i);
        }
        return null;
    }

    private static List<JSONObject> programs(JSONObject channel) {
        List<JSONObject> all = new ArrayList<>();
        JSONArray menus = channel.getJSONArray("menus");
        for (int m = 0; menus != null && m < menus.size(); m++) {
            for (Object program : menus.getJSONObject(m).getJSONArray("programs")) all.add((JSONObject) program);
        }
        return all;
    }

    /** Replaces the menu's program templates ("repeat": n) by the programs they stand for. */
    private static void expand(JSONObject menu) {
        JSONArray programs = new JSONArray();
        JSONArray listed = menu.getJSONArray("programs");
        for (int p = 0; listed != null && p < listed.size(); p++) {
            JSONObject template = listed.getJSONObject(p);
            if (!template.containsKey("repeat")) {
                programs.add(template);
                continue;
            }
            for (int i = 1; i <= template.getIntValue("repeat"); i++) {
                JSONObject program = new JSONObject(true);
                for (Map.Entry<String, Object> field : template.entrySet()) {
                    Object value = field.getValue();
                    if (value instanceof String) {
                        value = ((String) value).replace("{i}", String.valueOf(i));
                    } else if (value instanceof JSONArray && ((JSONArray) value).get(0) instanceof JSONArray) {
                        JSONArray picks = new JSONArray();
                        for (Object options : (JSONArray) value) picks.add(((JSONArray) options).get((i - 1) % ((JSONArray) options).size()));
                        value = picks;
                    }
                    if (!"repeat".equals(field.getKey())) program.put(field.getKey(), value);
                }
                programs.add(program);
            }
        }
        menu.put("programs", programs);
    }

    /** Turns every picture path ("img/..") in node into a URL under base. */
    private static void locate(Object node, String base) {
        if (node instanceof JSONObject) {
            for (Map.Entry<String, Object> field : ((JSONObject) node).entrySet()) {
                if (field.getValue() instanceof String && ((String) field.getValue()).startsWith("img/")) {
                    field.setValue(base + field.getValue());
                } else {
                    locate(field.getValue(), base);
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object item : (JSONArray) node) locate(item, base);
        }
    }

    private static boolean contains(JSONArray list, String value) {
        return list != null && list.contains(value);
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String key : keys) out.put(key, from.get(key));
        return out;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return out;
    }

    private static String ok(Object data) {
        return JSON.toJSONString(map("code", 0, "data", data));
    }

    private static String error(String message) {
        return JSON.toJSONString(map("code", 1, "msg", message));
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> out = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
