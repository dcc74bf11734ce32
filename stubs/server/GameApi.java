import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: Games on api.gamebox.example: game detail, list and categories, H5 share info, and the
 * signed-in user's gift codes, VIP level, balances and coupons.
 * <ul>
 * <li>data/games.json: categories and games; a game's url is an H5 page on h5.game.example, a phone game's
 * apk_url is game/apk/CODE.apk, the small file data/apk/game.apk served with Range.</li>
 * <li>data/gifts.json: gift codes per uid; game/list and the account lists are paged by page/perpage
 * (current_page, last_page, total).</li>
 * <li>data/vip.json: experience needed per level, experience per uid. data/wallet.json: e-coin and e-dou per uid;
 * coupons per uid, validity_flag 1 usable, 2 used, 0 expired (validity_date before today); do_status filters by
 * that flag, "all" or none gives every coupon.</li>
 * <li>The account/* calls need a signed-in user (AccountApi.userOf), else they answer the not-signed-in error.</li>
 * </ul>
 */
class GameApi {

    static final int DEFAULT_PERPAGE = 10;

    static List<Map<String, Object>> games, categories;
    static Map<String, Object> gifts, vip, wallet;

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        if (!host.equals(StubServer.API_HOST) || !(m.equals("GET") || m.equals("HEAD"))) return null;
        load();
        if (path.startsWith("/game/apk/")) {
            String code = path.substring("/game/apk/".length()).replaceFirst("\\.apk$", "");
            Map<String, Object> g = game(code);
            if (g == null || !"2".equals(g.get("game_type"))) return null;
            return StubServer.download(ex, StubServer.dataDir.resolve("apk"), "game.apk");
        }
        switch (path) {
            case "/game/show":
                return show(q.get("game_code"));
            case "/game/list":
                return list(q);
            case "/game/category":
                return StubServer.json(StubServer.OK, "", categories);
            case "/share/h5":
                return shareH5(q.get("game_code"));
            case "/account/giftCard/user":
                return giftCards(ex, q);
            case "/account/vip/user":
                return vipUser(ex);
            case "/account/eb/user":
                return balance(ex, "account_num");
            case "/account/ed/user":
                return balance(ex, "available");
            case "/account/ebCoupon/user":
                return coupons(ex, q);
            default:
                return null;
        }
    }

    static synchronized void load() throws Exception {
        if (games != null) return;
        Map<String, Object> d = StubServer.loadData("games.json");
        categories = maps(d.get("categories"));
        List<Map<String, Object>> gs = maps(d.get("games"));
        for (Map<String, Object> g : gs) {
            for (Map<String, Object> c : categories) {
                if (c.get("game_category").equals(g.get("game_category"))) {
                    g.put("game_category_name", c.get("game_category_name"));
                }
            }
        }
        gifts = StubServer.loadData("gifts.json");
        vip = StubServer.loadData("vip.json");
        wallet = StubServer.loadData("wallet.json");
        games = gs;
    }

    static List<Map<String, Object>> maps(Object list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : StubServer.Json.list(list)) out.add(StubServer.Json.obj(o));
        return out;
    }

    /** Every game of data/games.json, in file order. */
    static List<Map<String, Object>> games() {
        try {
            load();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return games;
    }

    /** The game with this game_code, or null. */
    static Map<String, Object> game(String code) {
        for (Map<String, Object> g : games()) {
            if (g.get("game_code").equals(code)) return g;
        }
        return null;
    }

    /** One page of items: {data, current_page, last_page, per_page, total}; page and perpage from the query. */
    static Map<String, Object> page(List<?> items, Map<String, String> q) {
        int perpage = Math.max(1, StubServer.toInt(q.get("perpage"), DEFAULT_PERPAGE));
        int page = Math.max(1, StubServer.toInt(q.get("page"), 1));
        int last = Math.max(1, (items.size() + perpage - 1) / perpage);
        int from = Math.min(items.size(), (page - 1) * perpage);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("data", new ArrayList<>(items.subList(from, Math.min(items.size(), from + perpage))));
        p.put("current_page", page);
        p.put("last_page", last);
        p.put("per_page", perpage);
        p.put("total", items.size());
        return p;
    }

    static StubServer.Reply show(String code) {
        Map<String, Object> g = game(code);
        if (g == null) return StubServer.json(StubServer.FAIL, "游戏不存在", null);
        return StubServer.json(StubServer.OK, "", g);
    }

    /** Games whose name contains game_name and that match game_type and game_category when given. */
    static StubServer.Reply list(Map<String, String> q) {
        String name = q.getOrDefault("game_name", "");
        String type = q.getOrDefault("game_type", "");
        String category = q.getOrDefault("game_category", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> g : games()) {
            if (!name.isEmpty() && !String.valueOf(g.get("game_name")).contains(name)) continue;
            if (!type.isEmpty() && !type.equals(g.get("game_type"))) continue;
            if (!category.isEmpty() && !category.equals(g.get("game_category"))) continue;
            found.add(g);
        }
        return StubServer.json(StubServer.OK, "", page(found, q));
    }

    static StubServer.Reply shareH5(String code) {
        Map<String, Object> g = game(code);
        if (g == null) return StubServer.json(StubServer.FAIL, "游戏不存在", null);
        String page = "https://app.gamebox.example/napp/share.html?game_code=" + code;
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("title", g.get("game_name"));
        s.put("description", g.get("description"));
        s.put("image", g.get("logo"));
        s.put("qq_share_url", page + "&to=qq");
        s.put("wx_share_url", page + "&to=wx");
        s.put("copy_url", page);
        return StubServer.json(StubServer.OK, "", s);
    }

    static StubServer.Reply notSignedIn() {
        return StubServer.json(StubServer.FAIL, "请先登录", null);
    }

    static boolean owns(Map<String, Object> u, Map<String, Object> item) {
        return String.valueOf(u.get("uid")).equals(String.valueOf(StubServer.toInt(item.get("uid"), -1)));
    }

    /** The user's gift codes for games of game_type (all when absent), as GiftPackage rows. */
    static StubServer.Reply giftCards(HttpExchange ex, Map<String, String> q) {
        Map<String, Object> u = AccountApi.userOf(ex);
        if (u == null) return notSignedIn();
        String type = q.getOrDefault("game_type", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : maps(gifts.get("gift_cards"))) {
            Map<String, Object> g = game(String.valueOf(c.get("game_code")));
            if (!owns(u, c) || g == null || !type.isEmpty() && !type.equals(g.get("game_type"))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("game_code", g.get("game_code"));
            row.put("name", g.get("game_name") + " " + c.get("name"));
            row.put("code", c.get("code"));
            row.put("img_path", g.get("logo"));
            row.put("url", g.get("url"));
            rows.add(row);
        }
        return StubServer.json(StubServer.OK, "", page(rows, q));
    }

    /** The user's experience and the highest level it reaches. */
    static StubServer.Reply vipUser(HttpExchange ex) {
        Map<String, Object> u = AccountApi.userOf(ex);
        if (u == null) return notSignedIn();
        int empiric = StubServer.toInt(StubServer.Json.obj(vip.get("users")).get(String.valueOf(u.get("uid"))), 0);
        int level = 0;
        for (Map<String, Object> l : maps(vip.get("levels"))) {
            if (empiric >= StubServer.toInt(l.get("vip_empiric"), Integer.MAX_VALUE)) {
                level = Math.max(level, StubServer.toInt(l.get("vip_level"), 0));
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("uid", String.valueOf(u.get("uid")));
        b.put("vip_level", String.valueOf(level));
        b.put("vip_empiric", String.valueOf(empiric));
        return StubServer.json(StubServer.OK, "", b);
    }

    /** account_num (e-coin) or available (e-dou) of the user; "0" when the user has none. */
    static StubServer.Reply balance(HttpExchange ex, String field) {
        Map<String, Object> u = AccountApi.userOf(ex);
        if (u == null) return notSignedIn();
        Object mine = StubServer.Json.obj(wallet.get("balances")).get(String.valueOf(u.get("uid")));
        Object value = mine == null ? null : StubServer.Json.obj(mine).get(field);
        return StubServer.json(StubServer.OK, "", java.util.Collections.singletonMap(field, value == null ? "0" : value));
    }

    static StubServer.Reply coupons(HttpExchange ex, Map<String, String> q) {
        Map<String, Object> u = AccountApi.userOf(ex);
        if (u == null) return notSignedIn();
        String status = q.getOrDefault("do_status", "");
        String today = LocalDate.now().toString();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : maps(wallet.get("coupons"))) {
            if (!owns(u, c)) continue;
            String flag = Boolean.TRUE.equals(c.get("used")) ? "2"
                    : String.valueOf(c.get("validity_date")).compareTo(today) < 0 ? "0" : "1";
            if (!status.isEmpty() && !status.equals("all") && !status.equals(flag)) continue;
            Map<String, Object> row = new LinkedHashMap<>(c);
            row.remove("uid");
            row.remove("used");
            row.put("validity_flag", flag);
            rows.add(row);
        }
        return StubServer.json(StubServer.OK, "", page(rows, q));
    }
}
