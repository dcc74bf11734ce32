// Stand-in server for the hosts the app talks to (API, account, pay, pages, collector, analytics): JDK HttpServer/HttpsServer on 127.0.0.1:80/443.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One handler serves every host; it picks the endpoint from the Host header and the path.
 * Data files come from stubs/server/data (loaded at start); what requests write is kept in memory
 * and appended to target/server/state.
 *
 * Args: --root DIR (repo root, default "."), --test-admin (enables POST /_test/... calls).
 */
public class StubServer {

    /** Code BaseResponse.isSuccess() accepts. */
    static final int OK = 200;
    /** Code for a request the server refuses (bad sign, unknown app, missing order id). */
    static final int FAIL = 400;

    static final String API_HOST = "api.gamebox.example";

    static Path root, dataDir, wwwDir, assetsDir, outDir, stateDir;
    static boolean testAdmin;
    static PrintStream log;

    static Map<String, Object> initInfo, qqGame, apps, packages, plugin;
    /** order_id -> status set by the test-only admin call; every other order is unpaid. */
    static final Map<String, Integer> orderStatus = new ConcurrentHashMap<>();
    /** order_ids whose status checks fail (HTTP 500) until set paid; test admin call only. */
    static final Map<String, Boolean> failingOrders = new ConcurrentHashMap<>();
    /** host -> posted bodies (parsed JSON, or the raw text if it is not JSON). */
    static final Map<String, List<Object>> records = new ConcurrentHashMap<>();
    /** Collector hosts set down (answer 503, store nothing) by the test-only admin call. */
    static final Map<String, Boolean> downHosts = new ConcurrentHashMap<>();
    /** "channel_id/current_version" -> audit_status set by the test-only admin call, over package.json. */
    static final Map<String, String> auditSet = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        String rootArg = ".";
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--root")) rootArg = args[++i];
            else if (args[i].equals("--test-admin")) testAdmin = true;
        }
        root = Paths.get(rootArg).toAbsolutePath().normalize();
        dataDir = root.resolve("stubs/server/data");
        wwwDir = root.resolve("stubs/server/www");
        assetsDir = root.resolve("target/assets");
        outDir = root.resolve("target/server");
        stateDir = outDir.resolve("state");
        Files.createDirectories(stateDir);
        log = new PrintStream(Files.newOutputStream(outDir.resolve("server.log"),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND), true, "UTF-8");

        initInfo = loadData("init.json");
        qqGame = loadData("qqgame.json");
        apps = loadData("apps.json");
        packages = loadData("package.json");
        plugin = loadData("plugin.json");

        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(outDir.resolve("keystore.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        line("started pid " + ProcessHandle.current().pid() + " on 127.0.0.1:80 and :443, root " + root
                + (testAdmin ? ", test admin calls on" : ""));
    }

    static Map<String, Object> loadData(String name) throws IOException {
        return Json.obj(Json.parse(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8)));
    }

    static synchronized void line(String s) {
        String l = LocalDateTime.now() + " " + s;
        System.out.println(l);
        log.println(l);
    }

    // ---------------------------------------------------------------- dispatch

    static class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        Map<String, String> headers = new LinkedHashMap<>();
        String note = "";
    }

    static void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        String path = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        Map<String, String> q = parseQuery(rawQuery);
        byte[] body = ex.getRequestBody().readAllBytes();
        Reply r;
        try {
            r = route(ex, host, path, q, body);
        } catch (Exception e) {
            r = new Reply();
            r.status = 500;
            r.body = ("server error: " + e).getBytes(StandardCharsets.UTF_8);
            r.type = "text/plain; charset=utf-8";
            e.printStackTrace(System.out);
        }
        StringBuilder l = new StringBuilder();
        l.append(ex.getRequestMethod()).append(' ')
                .append(ex.getHttpContext().getServer() instanceof HttpsServer ? "https://" : "http://")
                .append(host).append(path).append(rawQuery == null ? "" : "?" + rawQuery);
        for (String h : new String[]{"Range", "YLWAuthToken", "YLWMobile", "Content-Type"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null) l.append(" [").append(h).append(": ").append(v).append(']');
        }
        if (body.length > 0) l.append(" body=").append(body.length).append('B');
        l.append(" -> ").append(r.status);
        if (!r.note.isEmpty()) l.append(' ').append(r.note);
        line(l.toString());

        r.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.getResponseHeaders().set("Content-Type", r.type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(r.status, head || r.body.length == 0 ? -1 : r.body.length);
        if (!head && r.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(r.body);
            }
        }
        ex.close();
    }

    static Reply route(HttpExchange ex, String host, String path, Map<String, String> q, byte[] body)
            throws Exception {
        String m = ex.getRequestMethod();
        boolean get = m.equals("GET") || m.equals("HEAD");
        switch (host) {
            case API_HOST:
                if (get && (path.equals("/init/v2") || path.equals("/init"))) return json(OK, "", initInfo);
                if (get && path.equals("/api/package/upgrade")) return packageUpgrade(q);
                if (get && path.equals("/api/plugin/upgrade")) return pluginUpgrade(q);
                if (get && path.equals("/api/package/auditStatus")) return auditStatus(q);
                if (testAdmin && m.equals("POST") && path.equals("/_test/audit")) return setAudit(q);
                if (get && path.startsWith("/download/")) return download(ex, path.substring("/download/".length()));
                break;
            case "account-api.gamebox.example":
                if (get && path.equals("/pid/showQQGame")) return showQQGame(q);
                break;
            case "pay-api.gamebox.example":
                if (get && path.equals("/order/checkStatus")) return checkStatus(q);
                if (testAdmin && m.equals("POST") && path.equals("/_test/orders/paid")) return setPaid(q);
                if (testAdmin && m.equals("POST") && path.equals("/_test/orders/fail")) return setFailing(q);
                break;
            case "app.gamebox.example":
            case "docs.example":
            case "h5.game.example":
                if (get) return page(host, path, q);
                break;
            case "collector.example":
            case "dssps.analytics.example":
                if (testAdmin && m.equals("POST") && path.equals("/_test/down")) return setDown(host, true);
                if (testAdmin && m.equals("POST") && path.equals("/_test/up")) return setDown(host, false);
                if (m.equals("POST") && "put".equals(q.get("opt"))) return collect(host, q, body);
                break;
            default:
                break;
        }
        for (Api api : APIS) {
            Reply r = api.route(ex, m, host, path, q, body);
            if (r != null) return r;
        }
        Reply r = json(404, "no such endpoint: " + m + " " + host + path, null);
        r.status = 404;
        return r;
    }

    /** The endpoints kept in the files beside this one; each answers null for a request it does not serve. */
    interface Api {
        Reply route(HttpExchange ex, String method, String host, String path, Map<String, String> q, byte[] body)
                throws Exception;
    }

    static final Api[] APIS = {AccountApi::route, GameApi::route, NewsApi::route, AdApi::route, YybApi::route, HotApi::route,
            WelfareApi::route};

    // ---------------------------------------------------------------- endpoints

    static Reply json(int code, String msg, Object data) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("code", code);
        o.put("msg", msg);
        if (data != null) o.put("data", data);
        Reply r = new Reply();
        r.body = Json.write(o).getBytes(StandardCharsets.UTF_8);
        if (code == FAIL || code == 404) r.note = "code=" + code + " " + msg;
        return r;
    }

    /**
     * Checks the request's sign the way the app makes it: STApiUtil.buildMd5Sign over every other
     * query parameter, keyed with the app key that apps.json gives for app_id. Returns null when
     * it holds, else the error reply.
     */
    static Reply checkSign(Map<String, String> q) {
        Object key = apps.get(q.get("app_id"));
        if (key == null) return json(FAIL, "unknown app_id", null);
        Map<String, String> params = new TreeMap<>(q);
        params.remove("sign");
        String expected = Sign.buildMd5Sign(params, key.toString());
        if (!expected.equalsIgnoreCase(q.getOrDefault("sign", ""))) return json(FAIL, "sign error", null);
        return null;
    }

    static int toInt(Object o, int def) {
        try {
            return o == null ? def : (int) Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String apiUrl(String path) {
        return "https://" + API_HOST + "/" + path;
    }

    /**
     * UpdateModle: upgrade_type 1 = up to date, 2 = a newer version, 3 = a newer version that must
     * be installed (current_version below force_below); description = its release notes.
     */
    static Reply packageUpgrade(Map<String, String> q) {
        Reply bad = checkSign(q);
        if (bad != null) return bad;
        Map<String, Object> releases = Json.obj(packages.get("upgrade"));
        Object rel = releases.get(q.get("channel_id"));
        if (rel == null) rel = releases.get("default");
        Map<String, Object> r = Json.obj(rel);
        int current = toInt(q.get("current_version"), 0);
        int latest = toInt(r.get("version_code"), 0);
        int type = current >= latest ? 1 : current < toInt(r.get("force_below"), 0) ? 3 : 2;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("upgrade_type", type);
        d.put("description", type == 1 ? "" : r.get("description"));
        return json(OK, "", d);
    }

    /**
     * PluginModle: the newest plug-in release whose min_app_version the app (app_version) meets,
     * with its download URL on this server.
     */
    static Reply pluginUpgrade(Map<String, String> q) {
        Reply bad = checkSign(q);
        if (bad != null) return bad;
        int app = toInt(q.get("app_version"), 0);
        Map<String, Object> best = null;
        for (Object o : Json.list(plugin.get("releases"))) {
            Map<String, Object> rel = Json.obj(o);
            if (toInt(rel.get("min_app_version"), 0) <= app
                    && (best == null || toInt(rel.get("version_code"), 0) > toInt(best.get("version_code"), 0))) {
                best = rel;
            }
        }
        if (best == null) return json(FAIL, "no plug-in for app_version " + app, null);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("version_code", toInt(best.get("version_code"), 0));
        d.put("version_name", best.get("version_name"));
        d.put("download_url", apiUrl("download/" + best.get("file")));
        return json(OK, "", d);
    }

    static Reply auditStatus(Map<String, String> q) {
        Reply bad = checkSign(q);
        if (bad != null) return bad;
        Map<String, Object> audit = Json.obj(packages.get("audit"));
        String status = String.valueOf(audit.get("default"));
        for (Object o : Json.list(audit.get("entries"))) {
            Map<String, Object> e = Json.obj(o);
            if (String.valueOf(e.get("channel_id")).equals(q.get("channel_id"))
                    && String.valueOf(e.get("current_version")).equals(q.get("current_version"))) {
                status = String.valueOf(e.get("audit_status"));
            }
        }
        status = auditSet.getOrDefault(q.get("channel_id") + "/" + q.get("current_version"), status);
        return json(OK, "", Collections.singletonMap("audit_status", status));
    }

    /** Test admin: audit_status for channel_id and current_version; an empty audit_status drops the setting. */
    static Reply setAudit(Map<String, String> q) {
        String key = q.get("channel_id") + "/" + q.get("current_version"), status = q.getOrDefault("audit_status", "");
        if (status.isEmpty()) auditSet.remove(key);
        else auditSet.put(key, status);
        return json(OK, "", Collections.singletonMap("audit_status", status));
    }

    static Reply showQQGame(Map<String, String> q) {
        Map<String, Object> pids = Json.obj(qqGame.get("pids"));
        Object show = pids.getOrDefault(q.getOrDefault("pid", ""), qqGame.get("default"));
        return json(OK, "", Collections.singletonMap("is_show", String.valueOf(show)));
    }

    /** Billing stand-in: an order is unpaid (0) unless the test admin call set it paid. */
    static Reply checkStatus(Map<String, String> q) {
        String id = q.get("order_id");
        if (id == null || id.isEmpty()) return json(FAIL, "order_id missing", null);
        if (failingOrders.containsKey(id)) {
            Reply r = json(500, "billing unavailable", null);
            r.status = 500;
            r.note = "test failure";
            return r;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("order_id", id);
        d.put("status", orderStatus.getOrDefault(id, 0));
        return json(OK, "", d);
    }

    static Reply setPaid(Map<String, String> q) throws IOException {
        String id = q.get("order_id");
        if (id == null || id.isEmpty()) return json(FAIL, "order_id missing", null);
        orderStatus.put(id, 1);
        failingOrders.remove(id);
        appendState("orders", Collections.singletonMap("paid", id));
        return checkStatus(q);
    }

    static Reply setFailing(Map<String, String> q) throws IOException {
        String id = q.get("order_id");
        if (id == null || id.isEmpty()) return json(FAIL, "order_id missing", null);
        failingOrders.put(id, true);
        appendState("orders", Collections.singletonMap("failing", id));
        return json(OK, "", Collections.singletonMap("order_id", id));
    }

    /** Collector and analytics receiver; answers {"code":0,"msg":"ok"} (ValvaviaResponse: code 0 = stored). */
    static Reply collect(String host, Map<String, String> q, byte[] body) throws IOException {
        if (downHosts.containsKey(host)) {
            Reply r = json(503, "down", null);
            r.status = 503;
            return r;
        }
        String text = new String(body, StandardCharsets.UTF_8);
        Object parsed;
        try {
            parsed = Json.parse(text);
        } catch (RuntimeException e) {
            parsed = text;
        }
        records.computeIfAbsent(host, h -> Collections.synchronizedList(new ArrayList<>())).add(parsed);
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("time", System.currentTimeMillis());
        rec.put("query", q);
        rec.put("body", parsed);
        appendState(host, rec);
        line("  " + host + " record #" + records.get(host).size() + ": " + Json.write(parsed));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("received", records.get(host).size());
        return json(0, "ok", d);
    }

    /** Test admin: the collector host stops (down) or starts again (up) storing what is posted. */
    static Reply setDown(String host, boolean down) {
        if (down) downHosts.put(host, true);
        else downHosts.remove(host);
        return json(0, down ? "down" : "up", null);
    }

    static void appendState(String name, Object rec) throws IOException {
        synchronized (StubServer.class) {
            Files.write(stateDir.resolve(name + ".jsonl"), (Json.write(rec) + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    static Reply page(String host, String path, Map<String, String> q) throws IOException {
        String rel = URLDecoder.decode(path, StandardCharsets.UTF_8);
        if (rel.endsWith("/")) rel += "index.html";
        Path base = wwwDir.resolve(host).normalize();
        Path f = base.resolve(rel.substring(1)).normalize();
        Reply r = new Reply();
        if (f.startsWith(base) && Files.isRegularFile(f)) {
            r.body = Files.readAllBytes(f);
            r.type = contentType(f.toString());
            r.note = "file " + root.relativize(f);
            return r;
        }
        StringBuilder h = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(esc(host + path)).append("</title></head><body>\n<h1>").append(esc(path)).append("</h1>\n<p>")
                .append(esc(host)).append("</p>\n");
        if (!q.isEmpty()) {
            h.append("<ul>\n");
            q.forEach((k, v) -> h.append("<li>").append(esc(k)).append(" = ").append(esc(v)).append("</li>\n"));
            h.append("</ul>\n");
        }
        h.append("</body></html>\n");
        r.body = h.toString().getBytes(StandardCharsets.UTF_8);
        r.type = "text/html; charset=utf-8";
        r.note = "generated page";
        return r;
    }

    /** Serves target/assets/<file>; a "Range: bytes=a-b" header gets 206 with Content-Range. */
    static Reply download(HttpExchange ex, String name) throws IOException {
        return download(ex, assetsDir, name);
    }

    /** Serves DIR/<file> the same way. */
    static Reply download(HttpExchange ex, Path dir, String name) throws IOException {
        Reply r = new Reply();
        Path f = dir.resolve(URLDecoder.decode(name, StandardCharsets.UTF_8)).normalize();
        if (!f.startsWith(dir) || !Files.isRegularFile(f)) {
            r = json(404, "no such file: " + name, null);
            r.status = 404;
            return r;
        }
        long len = Files.size(f);
        long from = 0, to = len - 1;
        r.type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        r.headers.put("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null) {
            Matcher mt = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
            boolean ok = mt.matches() && !(mt.group(1).isEmpty() && mt.group(2).isEmpty());
            if (ok) {
                if (mt.group(1).isEmpty()) {
                    from = Math.max(0, len - Long.parseLong(mt.group(2)));
                } else {
                    from = Long.parseLong(mt.group(1));
                    if (!mt.group(2).isEmpty()) to = Math.min(to, Long.parseLong(mt.group(2)));
                }
                ok = from < len && from <= to;
            }
            if (!ok) {
                r.status = 416;
                r.headers.put("Content-Range", "bytes */" + len);
                r.note = "unsatisfiable range, length " + len;
                return r;
            }
            r.status = 206;
            r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        byte[] b = new byte[(int) (to - from + 1)];
        try (RandomAccessFile raf = new RandomAccessFile(f.toFile(), "r")) {
            raf.seek(from);
            raf.readFully(b);
        }
        r.body = b;
        r.note = "bytes " + from + "-" + to + "/" + len;
        return r;
    }

    static String contentType(String n) {
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".js")) return "application/javascript; charset=utf-8";
        if (n.endsWith(".css")) return "text/css; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            String k = i < 0 ? p : p.substring(0, i);
            String v = i < 0 ? "" : p.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static String md5Hex(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------- sign

    /**
     * The app's request sign (com.utils.android.library.utils.STApiUtil.buildMd5Sign), server side:
     * "k1=v1&k2=v2..." sorted by key, the key appended with no separator, lower-case hex MD5.
     */
    static class Sign {
        static String buildMd5Sign(Map<String, String> params, String key) {
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                if (s.length() > 0) s.append('&');
                s.append(e.getKey()).append('=').append(e.getValue());
            }
            s.append(key);
            return md5Hex(s.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- JSON

    /** Small JSON reader/writer: objects are LinkedHashMap, arrays ArrayList, numbers Long/Double. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text);
            Object v = p.value();
            p.ws();
            if (p.i != text.length()) throw p.err();
            return v;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> obj(Object o) {
            return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
        }

        @SuppressWarnings("unchecked")
        static List<Object> list(Object o) {
            return o instanceof List ? (List<Object>) o : new ArrayList<>();
        }

        RuntimeException err() {
            return new IllegalArgumentException("bad JSON at " + i);
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        Object value() {
            ws();
            if (i >= s.length()) throw err();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    ws();
                    if (s.charAt(i) != '"') throw err();
                    String k = string();
                    ws();
                    if (s.charAt(i++) != ':') throw err();
                    m.put(k, value());
                    ws();
                    c = s.charAt(i++);
                    if (c == '}') return m;
                    if (c != ',') throw err();
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                while (true) {
                    l.add(value());
                    ws();
                    c = s.charAt(i++);
                    if (c == ']') return l;
                    if (c != ',') throw err();
                }
            }
            if (c == '"') return string();
            for (String w : new String[]{"true", "false", "null"}) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw err();
            try {
                return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
            } catch (NumberFormatException e) {
                throw err();
            }
        }

        String string() {
            StringBuilder b = new StringBuilder();
            i++;
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                c = s.charAt(i++);
                switch (c) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(c);
                }
            }
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(b, o);
            return b.toString();
        }

        static void write(StringBuilder b, Object o) {
            if (o == null) {
                b.append("null");
            } else if (o instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object e : (List<?>) o) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, e);
                }
                b.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                b.append(o);
            } else {
                b.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c == '\n') b.append("\\n");
                    else if (c == '\r') b.append("\\r");
                    else if (c == '\t') b.append("\\t");
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
