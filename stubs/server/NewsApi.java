import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in server part: News and guides on api3.ali213.net and 3g.ali213.net for the audit-mode tabs,
 * from data/news.json (feeds by nid, guide games, guides). These hosts answer bare JSON, not {code,msg,data}:
 * - api3 feedearn/indexdatabynav?nid&eid&num: {status, flash, list} of the feed nid, after the item sid=eid
 *   when eid is given, at most num items;
 * - 3g app/news/newsdetailV?id: the feed item with that sid as {ID, Title, Content, addtime};
 * - 3g app/gl/appsyglindex?type&addtime&length: a bare array of guide games {id, title, img}, newest first
 *   when type=1, only those older than addtime when it is given, at most length;
 * - 3g app/gl/appglzjsydetail?id: {gamedata, gl:{hot, new}} of the guide game with that id (hot: top 3 by
 *   views, new: newest first);
 * - 3g app/gl/appsyglhtml?id: {data:{addtime, content, gameinfo}} of the guide with that id;
 * - 3g img/NAME.png: a solid-colour picture, its colour taken from NAME.
 * An unknown nid or id answers an empty result.
 */
class NewsApi {

    private static Map<String, Object> data;

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        if (!m.equals("GET") && !m.equals("HEAD")) return null;
        if (host.equals("api3.ali213.net")) {
            if (path.equals("/feedearn/indexdatabynav")) return feed(q);
        } else if (host.equals("3g.ali213.net")) {
            if (path.equals("/app/news/newsdetailV")) return newsDetail(q.get("id"));
            if (path.equals("/app/gl/appsyglindex")) return guideGames(q);
            if (path.equals("/app/gl/appglzjsydetail")) return album(q.get("id"));
            if (path.equals("/app/gl/appsyglhtml")) return guide(q.get("id"));
            if (path.startsWith("/img/") && path.endsWith(".png")) return image(path.substring(5));
        }
        return null;
    }

    static synchronized Map<String, Object> data() throws IOException {
        if (data == null) data = StubServer.loadData("news.json");
        return data;
    }

    static StubServer.Reply raw(Object o, String note) {
        StubServer.Reply r = new StubServer.Reply();
        r.body = StubServer.Json.write(o).getBytes(StandardCharsets.UTF_8);
        r.note = note;
        return r;
    }

    static List<Map<String, Object>> objs(Object list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : StubServer.Json.list(list)) out.add(StubServer.Json.obj(o));
        return out;
    }

    static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : keys) if (src.containsKey(k)) o.put(k, src.get(k));
        return o;
    }

    static long seconds(Object o) {
        try {
            return Long.parseLong(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static StubServer.Reply feed(Map<String, String> q) throws IOException {
        List<Map<String, Object>> items = objs(StubServer.Json.obj(data().get("feeds")).get(q.getOrDefault("nid", "")));
        String eid = q.getOrDefault("eid", "");
        int from = 0;
        if (!eid.isEmpty()) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) if (eid.equals(items.get(i).get("sid"))) from = i + 1;
        }
        int num = StubServer.toInt(q.get("num"), 10);
        List<Object> list = new ArrayList<>();
        for (int i = from; i < items.size() && list.size() < num; i++) {
            list.add(pick(items.get(i), "sid", "title", "pic", "pic1", "time"));
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("status", 1);
        o.put("flash", new ArrayList<>());
        o.put("list", list);
        return raw(o, list.size() + " items");
    }

    static StubServer.Reply newsDetail(String id) throws IOException {
        for (Object feed : StubServer.Json.obj(data().get("feeds")).values()) {
            for (Map<String, Object> item : objs(feed)) {
                if (String.valueOf(item.get("sid")).equals(id)) {
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("ID", item.get("sid"));
                    o.put("Title", item.get("title"));
                    o.put("Content", item.get("content"));
                    o.put("addtime", item.get("time"));
                    return raw(o, "news " + id);
                }
            }
        }
        return raw(new LinkedHashMap<>(), "no news " + id);
    }

    static StubServer.Reply guideGames(Map<String, String> q) throws IOException {
        List<Map<String, Object>> games = objs(data().get("guide_games"));
        if ("1".equals(q.get("type"))) {
            games.sort(Comparator.comparingLong((Map<String, Object> g) -> seconds(g.get("addtime"))).reversed());
        }
        String before = q.getOrDefault("addtime", "");
        int length = StubServer.toInt(q.get("length"), 10);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : games) {
            if (out.size() >= length) break;
            if (!before.isEmpty() && seconds(g.get("addtime")) >= seconds(before)) continue;
            out.add(pick(g, "id", "title", "img"));
        }
        return raw(out, out.size() + " games");
    }

    static Map<String, Object> guideGame(String id) throws IOException {
        for (Map<String, Object> g : objs(data().get("guide_games"))) {
            if (String.valueOf(g.get("id")).equals(id)) return g;
        }
        return null;
    }

    static StubServer.Reply album(String id) throws IOException {
        Map<String, Object> game = guideGame(id);
        List<Map<String, Object>> guides = new ArrayList<>();
        if (game != null) {
            for (Map<String, Object> gl : objs(data().get("guides"))) {
                if (String.valueOf(gl.get("game")).equals(id)) guides.add(gl);
            }
        }
        guides.sort(Comparator.comparingLong((Map<String, Object> g) -> seconds(g.get("addtime"))).reversed());
        List<Object> newest = new ArrayList<>();
        for (Map<String, Object> g : guides) newest.add(pick(g, "id", "title"));
        guides.sort(Comparator.comparingLong((Map<String, Object> g) -> StubServer.toInt(g.get("views"), 0)).reversed());
        List<Object> hot = new ArrayList<>();
        for (int i = 0; i < guides.size() && i < 3; i++) hot.add(pick(guides.get(i), "id", "title"));
        Map<String, Object> gl = new LinkedHashMap<>();
        gl.put("hot", hot);
        gl.put("new", newest);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("gamedata", game == null ? new LinkedHashMap<>() : pick(game, "title", "class", "addtime", "img"));
        o.put("gl", gl);
        return raw(o, game == null ? "no guide game " + id : newest.size() + " guides");
    }

    static StubServer.Reply guide(String id) throws IOException {
        for (Map<String, Object> gl : objs(data().get("guides"))) {
            if (String.valueOf(gl.get("id")).equals(id)) {
                Map<String, Object> d = pick(gl, "addtime", "content");
                Map<String, Object> game = guideGame(String.valueOf(gl.get("game")));
                d.put("gameinfo", game == null ? null : pick(game, "id", "title", "img"));
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("data", d);
                return raw(o, "guide " + id);
            }
        }
        return raw(new LinkedHashMap<>(), "no guide " + id);
    }

    /** A 64x64 PNG in one colour made from the name's hash. */
    static StubServer.Reply image(String name) throws IOException {
        int c = name.hashCode() | 0x404040;
        int w = 64;
        byte[] rawRows = new byte[w * (1 + w * 3)];
        for (int y = 0, p = 0; y < w; y++) {
            rawRows[p++] = 0;
            for (int x = 0; x < w; x++) {
                rawRows[p++] = (byte) (c >> 16);
                rawRows[p++] = (byte) (c >> 8);
                rawRows[p++] = (byte) c;
            }
        }
        Deflater d = new Deflater();
        d.setInput(rawRows);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        StubServer.Reply r = new StubServer.Reply();
        r.type = "image/png";
        r.body = png.toByteArray();
        return r;
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] b) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (b.length >>> 24), (byte) (b.length >>> 16), (byte) (b.length >>> 8), (byte) b.length});
        out.write(t);
        out.write(b);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(b);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
    }
}
