import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in server part: The ad service stand-in: ad units per placement, tracking calls and the reward check,
 * on api.gamebox.example/ad/ (the rewarded-video SDK stand-in's SERVER).
 * <ul>
 * <li>GET ad/unit?placement&amp;appid&amp;token: the next unit of the placement in data/ads.json (in turn), as
 * [unit] with a new requestId; its video and icon are files of data/ad, its click and landing URLs pages of
 * h5.game.example, and adTracking the URLs of the events show, click, close, skip, reward, start, complete (in
 * that order: the SDK reads them by index).</li>
 * <li>GET ad/track?event&amp;unit&amp;request_id: records the event for the request.</li>
 * <li>GET ad/reward?unit&amp;request_id: {"state":"1"} when start and complete were recorded for that request,
 * else "0".</li>
 * <li>GET ad/file/NAME: a file of data/ad, with Range.</li>
 * </ul>
 */
class AdApi {

    static final String[] EVENTS = {"show", "click", "close", "skip", "reward", "start", "complete"};
    static final String BASE = "https://" + StubServer.API_HOST + "/ad/";

    static Map<String, Object> placements;
    /** placement -> units served so far, to take the units in turn. */
    static final Map<String, AtomicInteger> served = new ConcurrentHashMap<>();
    /** requestId -> unit id. */
    static final Map<String, String> requests = new ConcurrentHashMap<>();
    /** requestId -> events recorded. */
    static final Map<String, Set<String>> events = new ConcurrentHashMap<>();
    static final AtomicInteger nextRequest = new AtomicInteger(1);

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        if (!host.equals(StubServer.API_HOST) || !m.equals("GET") || !path.startsWith("/ad/")) return null;
        load();
        switch (path) {
            case "/ad/unit":
                return unit(q);
            case "/ad/track":
                return track(q);
            case "/ad/reward":
                return reward(q);
            default:
                if (path.startsWith("/ad/file/")) {
                    return StubServer.download(ex, StubServer.dataDir.resolve("ad"), path.substring("/ad/file/".length()));
                }
                return null;
        }
    }

    static synchronized void load() throws Exception {
        if (placements == null) {
            placements = StubServer.Json.obj(StubServer.loadData("ads.json").get("placements"));
        }
    }

    static StubServer.Reply unit(Map<String, String> q) throws Exception {
        String placement = q.get("placement");
        if (isEmpty(q.get("appid")) || isEmpty(q.get("token"))) {
            return StubServer.json(StubServer.FAIL, "appid 和 token 必填", null);
        }
        List<Object> units = placement == null ? null : StubServer.Json.list(placements.get(placement));
        if (units == null || units.isEmpty()) {
            return StubServer.json(StubServer.FAIL, "该广告位没有广告: " + placement, null);
        }
        int n = served.computeIfAbsent(placement, k -> new AtomicInteger()).getAndIncrement();
        Map<String, Object> u = StubServer.Json.obj(units.get(n % units.size()));
        String id = String.valueOf(u.get("id"));
        String requestId = "r" + nextRequest.getAndIncrement() + "-" + System.currentTimeMillis();
        requests.put(requestId, id);
        events.put(requestId, ConcurrentHashMap.newKeySet());

        List<Object> tracking = new ArrayList<>();
        for (String e : EVENTS) {
            String ids = "unit=" + id + "&request_id=" + requestId;
            tracking.add(map("type", e, "url", e.equals("reward") ? BASE + "reward?" + ids : BASE + "track?event=" + e + "&" + ids));
        }
        Map<String, Object> creative = new LinkedHashMap<>();
        creative.put("orientation", u.get("orientation"));
        creative.put("title", u.get("title"));
        creative.put("subTitle", u.get("subTitle"));
        creative.put("icon", map("url", BASE + "file/" + u.get("icon")));
        creative.put("link", map("clickUrl", "https://h5.game.example/ad/click/" + id + ".html"));
        Map<String, Object> video = map("videoUrl", BASE + "file/" + u.get("video"), "duration", u.get("duration"));
        video.put("landingUrl", "https://h5.game.example/ad/landing/" + id + ".html");
        creative.put("video", video);

        Map<String, Object> unit = map("id", id, "requestId", requestId);
        unit.put("adTracking", tracking);
        unit.put("creative", creative);
        StubServer.appendState("ad_requests", map("request_id", requestId, "placement", placement, "unit", id,
                "appid", q.get("appid")));
        StubServer.Reply r = StubServer.json(StubServer.OK, "", List.of(unit));
        r.note = "unit " + id + " request " + requestId;
        return r;
    }

    static StubServer.Reply track(Map<String, String> q) throws Exception {
        String requestId = q.get("request_id");
        String event = q.get("event");
        if (requestId == null || !requests.containsKey(requestId) || !requests.get(requestId).equals(q.get("unit"))) {
            return StubServer.json(StubServer.FAIL, "unknown request", null);
        }
        events.get(requestId).add(event);
        StubServer.appendState("ad_events", map("request_id", requestId, "unit", q.get("unit"), "event", event));
        StubServer.Reply r = StubServer.json(StubServer.OK, "", null);
        r.note = "recorded " + event + " of " + requestId;
        return r;
    }

    static StubServer.Reply reward(Map<String, String> q) throws Exception {
        String requestId = q.get("request_id");
        Set<String> seen = requestId == null ? null : events.get(requestId);
        boolean earned = seen != null && requests.get(requestId).equals(q.get("unit"))
                && seen.contains("start") && seen.contains("complete");
        if (seen != null) {
            seen.add("reward");
            StubServer.appendState("ad_events", map("request_id", requestId, "unit", q.get("unit"), "event", "reward",
                    "state", earned ? "1" : "0"));
        }
        Map<String, Object> o = map("state", earned ? "1" : "0", "request_id", requestId);
        StubServer.Reply r = new StubServer.Reply();
        r.body = StubServer.Json.write(o).getBytes(StandardCharsets.UTF_8);
        r.note = "reward " + (earned ? "granted" : "refused");
        return r;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
