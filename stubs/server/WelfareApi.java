import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: Welfare on api.gamebox.example.
 * <ul>
 * <li>welfare/index?page&amp;perpage: the banners of data/welfare.json, paged; login "1" marks a page that
 * needs a signed-in user.</li>
 * <li>welfare/card (InitInfo.card_url): the gift-card H5 page; it lists the gift codes of the user that the
 * YLWAuthToken header names (GameApi's account/giftCard/user), or asks to sign in.</li>
 * </ul>
 */
class WelfareApi {

    static List<Object> welfare;

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        if (!host.equals(StubServer.API_HOST) || !(m.equals("GET") || m.equals("HEAD"))) return null;
        if (path.equals("/welfare/index")) {
            return StubServer.json(StubServer.OK, "", GameApi.page(welfare(), q));
        }
        if (path.equals("/welfare/card")) return card(ex);
        return null;
    }

    static synchronized List<Object> welfare() throws Exception {
        if (welfare == null) welfare = StubServer.Json.list(StubServer.loadData("welfare.json").get("welfare"));
        return welfare;
    }

    static StubServer.Reply card(HttpExchange ex) throws Exception {
        Map<String, Object> u = AccountApi.userOf(ex);
        StringBuilder h = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<title>我的礼包</title></head><body>\n");
        if (u == null) {
            h.append("<p id=\"login\">登录后查看我的礼包</p>\n");
        } else {
            GameApi.load();
            StubServer.Reply cards = GameApi.giftCards(ex, Collections.singletonMap("perpage", "100"));
            Map<String, Object> page = StubServer.Json.obj(StubServer.Json.obj(
                    StubServer.Json.parse(new String(cards.body, StandardCharsets.UTF_8))).get("data"));
            List<Object> rows = StubServer.Json.list(page.get("data"));
            h.append("<h1>").append(StubServer.esc(String.valueOf(u.get("nickname")))).append("的礼包</h1>\n");
            if (rows.isEmpty()) h.append("<p>暂无礼包</p>\n");
            h.append("<ul>\n");
            for (Object o : rows) {
                Map<String, Object> r = StubServer.Json.obj(o);
                h.append("<li>").append(StubServer.esc(String.valueOf(r.get("name")))).append(" <b class=\"code\">")
                        .append(StubServer.esc(String.valueOf(r.get("code")))).append("</b></li>\n");
            }
            h.append("</ul>\n");
        }
        h.append("</body></html>\n");
        StubServer.Reply r = new StubServer.Reply();
        r.body = h.toString().getBytes(StandardCharsets.UTF_8);
        r.type = "text/html; charset=utf-8";
        r.note = u == null ? "card page, signed out" : "card page of uid " + u.get("uid");
        return r;
    }
}
