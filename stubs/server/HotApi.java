import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server part: The plug-in home's lists on api.gamebox.example: banner, daily pick, hot, leaderboard, search,
 * played/like.
 * <ul>
 * <li>data/hot.json: the banners (type 1 a game's detail, 2 a web game, 3 a page with its own img and url) and the
 * hot games, by game_code; the games themselves come from GameApi.games().</li>
 * <li>hot/bang/list ranks every game by how often it was played (AccountApi's play records, every user and
 * device), ties in file order; hot/search/list is its first {@link #SEARCH_SIZE}.</li>
 * <li>hot/day/first: one game a day, the games taken in turn by the date.</li>
 * <li>account/played/like (signed): the games the user (signed in) or the device (dev_id, signed out) played, the
 * latest first, with is_like "0"; with none played yet, the {@link #LIKE_SIZE} most played games, with is_like
 * "1".</li>
 * </ul>
 */
class HotApi {

    static final int SEARCH_SIZE = 6;
    static final int LIKE_SIZE = 4;

    static Map<String, Object> hot;

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        if (!host.equals(StubServer.API_HOST) || !m.equals("GET")) return null;
        load();
        switch (path) {
            case "/hot/banner/list":
                return StubServer.json(StubServer.OK, "", banners());
            case "/hot/day/first":
                return dayFirst();
            case "/hot/recommend/list":
                return StubServer.json(StubServer.OK, "", recommend());
            case "/hot/bang/list":
                return StubServer.json(StubServer.OK, "", ranked());
            case "/hot/search/list":
                List<Map<String, Object>> r = ranked();
                return StubServer.json(StubServer.OK, "", r.subList(0, Math.min(SEARCH_SIZE, r.size())));
            case "/account/played/like":
                return like(ex, q);
            default:
                return null;
        }
    }

    static synchronized void load() throws Exception {
        if (hot == null) hot = StubServer.loadData("hot.json");
        AccountApi.load();
    }

    /** A game as the home's cards read it; title is the card's headline. */
    static Map<String, Object> card(Map<String, Object> g, Object title) {
        Map<String, Object> c = new LinkedHashMap<>(g);
        c.put("title", title);
        return c;
    }

    static List<Map<String, Object>> banners() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : StubServer.Json.list(hot.get("banners"))) {
            Map<String, Object> b = StubServer.Json.obj(o);
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("type", b.get("type"));
            Map<String, Object> g = b.containsKey("game_code") ? GameApi.game(String.valueOf(b.get("game_code"))) : null;
            if (g != null) {
                ad.put("img", g.get("img"));
                ad.put("title", g.get("game_name"));
                ad.put("game_type", StubServer.toInt(g.get("game_type"), 0));
                ad.put("game_code", g.get("game_code"));
                ad.put("url", g.get("url"));
                ad.put("sdk_type", g.get("sdk_type"));
            } else if (!b.containsKey("game_code")) {
                ad.put("img", b.get("img"));
                ad.put("title", b.get("title"));
                ad.put("game_type", 0);
                ad.put("url", b.get("url"));
            } else {
                continue;
            }
            out.add(ad);
        }
        return out;
    }

    static StubServer.Reply dayFirst() {
        List<Map<String, Object>> games = GameApi.games();
        if (games.isEmpty()) return StubServer.json(StubServer.FAIL, "暂无推荐", null);
        Map<String, Object> g = games.get((int) (LocalDate.now().toEpochDay() % games.size()));
        return StubServer.json(StubServer.OK, "", card(g, g.get("game_name")));
    }

    static List<Map<String, Object>> recommend() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object code : StubServer.Json.list(hot.get("recommend"))) {
            Map<String, Object> g = GameApi.game(String.valueOf(code));
            if (g != null) out.add(card(g, g.get("game_name")));
        }
        return out;
    }

    /** Every game, the most played first; the headline is its tip. */
    static List<Map<String, Object>> ranked() {
        Map<String, Integer> plays = new HashMap<>();
        synchronized (AccountApi.played) {
            for (Map<String, Object> rec : AccountApi.played) {
                plays.merge(String.valueOf(rec.get("game_code")), 1, Integer::sum);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : GameApi.games()) out.add(card(g, g.get("tip")));
        out.sort((a, b) -> plays.getOrDefault(String.valueOf(b.get("game_code")), 0)
                - plays.getOrDefault(String.valueOf(a.get("game_code")), 0));
        return out;
    }

    static StubServer.Reply like(HttpExchange ex, Map<String, String> q) {
        StubServer.Reply bad = StubServer.checkSign(q);
        if (bad != null) return bad;
        Map<String, Object> u = AccountApi.userOf(ex);
        Set<String> mine = new LinkedHashSet<>();
        synchronized (AccountApi.played) {
            for (int i = AccountApi.played.size() - 1; i >= 0; i--) {
                Map<String, Object> rec = AccountApi.played.get(i);
                boolean own = u != null ? String.valueOf(u.get("uid")).equals(String.valueOf(rec.get("uid")))
                        : rec.get("uid") == null && String.valueOf(q.get("dev_id")).equals(rec.get("dev_id"));
                if (own) mine.add(String.valueOf(rec.get("game_code")));
            }
        }
        List<Object> games = new ArrayList<>();
        for (String code : mine) {
            Map<String, Object> g = GameApi.game(code);
            if (g != null) games.add(g);
        }
        boolean liked = games.isEmpty();
        if (liked) {
            for (Map<String, Object> g : ranked()) {
                if (games.size() < LIKE_SIZE) games.add(g);
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("is_like", liked ? "1" : "0");
        d.put("games", games);
        return StubServer.json(StubServer.OK, "", d);
    }
}
