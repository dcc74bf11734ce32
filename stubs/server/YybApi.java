import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in server part: The YYB mini-game reports: report.minsdk.example and media-data-report.example.
 * <ul>
 * <li>POST media-data/yyb/getwxminigamelist (JSON, dataType 7): the mini-games of data/minigames.json named in
 * whiteAppIDList (all of them without one), paged by pageIndex/pageSize, each with a recommendID issued for
 * this answer and its detailInfo {userName, wechatAppPath, extData}.</li>
 * <li>POST media-data/yyb/reportminigameexposure and reportminigameclick (JSON appList): each entry needs a
 * known appID, a recommendID issued for it, an operateTime, and exposureType 1 or clickType 200; a report with
 * a bad entry is refused whole. Reports kept are appended to target/server/state/yyb_exposure.jsonl and
 * yyb_click.jsonl ({time, kind, body}).</li>
 * <li>Both need an app_code listed in data/minigames.json.</li>
 * </ul>
 */
class YybApi {

    static Map<String, Object> data;
    /** recommendID -> appID, for every recommendID issued. */
    static final Map<String, String> issued = new ConcurrentHashMap<>();
    static final AtomicLong nextId = new AtomicLong(1);

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        if (!m.equals("POST") || !(host.equals("report.minsdk.example") || host.equals("media-data-report.example"))) {
            return null;
        }
        synchronized (YybApi.class) {
            if (data == null) data = StubServer.loadData("minigames.json");
        }
        Map<String, Object> req;
        try {
            req = StubServer.Json.obj(StubServer.Json.parse(new String(body, StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            return StubServer.json(StubServer.FAIL, "body is not JSON", null);
        }
        if (!StubServer.Json.list(data.get("app_codes")).contains(req.get("app_code"))) {
            return StubServer.json(StubServer.FAIL, "app_code not authorised: " + req.get("app_code"), null);
        }
        switch (path) {
            case "/media-data/yyb/getwxminigamelist":
                return list(req);
            case "/media-data/yyb/reportminigameexposure":
                return report(req, "exposure", "exposureType", 1);
            case "/media-data/yyb/reportminigameclick":
                return report(req, "click", "clickType", 200);
            default:
                return null;
        }
    }

    static Map<String, Object> game(Object appID) {
        for (Object o : StubServer.Json.list(data.get("games"))) {
            if (StubServer.Json.obj(o).get("appID").equals(appID)) return StubServer.Json.obj(o);
        }
        return null;
    }

    static StubServer.Reply list(Map<String, Object> req) {
        if (StubServer.toInt(req.get("dataType"), 0) != 7) return StubServer.json(StubServer.FAIL, "dataType must be 7", null);
        int index = StubServer.toInt(req.get("pageIndex"), 0), size = StubServer.toInt(req.get("pageSize"), 10);
        if (index < 0 || size <= 0) return StubServer.json(StubServer.FAIL, "bad page", null);
        List<Object> white = StubServer.Json.list(req.get("whiteAppIDList"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object o : StubServer.Json.list(data.get("games"))) {
            if (white.isEmpty() || white.contains(StubServer.Json.obj(o).get("appID"))) found.add(StubServer.Json.obj(o));
        }
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> g : found.subList(Math.min(found.size(), index * size), Math.min(found.size(), (index + 1) * size))) {
            String rec = "rec" + nextId.getAndIncrement() + (req.get("sceneID") == null ? "" : "_" + req.get("sceneID"));
            issued.put(rec, (String) g.get("appID"));
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("userName", g.get("userName"));
            detail.put("wechatAppPath", g.get("wechatAppPath"));
            detail.put("extData", g.get("extData"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("appID", g.get("appID"));
            info.put("recommendID", rec);
            if (req.get("sceneID") != null) info.put("sceneID", req.get("sceneID"));
            if (req.get("cardID") != null) info.put("cardID", req.get("cardID"));
            info.put("detailInfo", detail);
            page.add(info);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("total", found.size());
        d.put("appInfoList", page);
        return StubServer.json(StubServer.OK, "", d);
    }

    static StubServer.Reply report(Map<String, Object> req, String kind, String typeKey, int type) throws Exception {
        List<Object> apps = StubServer.Json.list(req.get("appList"));
        if (apps.isEmpty()) return StubServer.json(StubServer.FAIL, "appList is empty", null);
        for (Object o : apps) {
            Map<String, Object> a = StubServer.Json.obj(o);
            String bad = game(a.get("appID")) == null ? "unknown appID " + a.get("appID")
                    : !String.valueOf(a.get("appID")).equals(issued.get(String.valueOf(a.get("recommendID")))) ? "recommendID "
                    + a.get("recommendID") + " was not issued for " + a.get("appID")
                    : !(a.get("operateTime") instanceof Number) ? "operateTime missing"
                    : StubServer.toInt(a.get(typeKey), 0) != type ? typeKey + " must be " + type + " in a " + kind + " report" : null;
            if (bad != null) return StubServer.json(StubServer.FAIL, bad, null);
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("time", System.currentTimeMillis());
        rec.put("kind", kind);
        rec.put("body", req);
        StubServer.appendState("yyb_" + kind, rec);
        StubServer.line("  yyb " + kind + " stored: " + StubServer.Json.write(apps));
        return StubServer.json(StubServer.OK, "", Collections.singletonMap("stored", apps.size()));
    }
}
