import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server part: Accounts on api.gamebox.example: users, SMS codes, tokens, sign-in, logout, binding, play
 * history, share rewards.
 * <ul>
 * <li>Users come from data/users.json (uid, nickname, portrait, phone, passport, password = MD5 hex of the
 * password, played = game codes played before); users made by sign-in are kept in memory.</li>
 * <li>SMS gateway stand-in: sendLoginCode / sendBindCode make a random 6-digit code per phone, kept
 * {@link #CODE_TTL_MS} ms, written to the server log; a code is used once.</li>
 * <li>A token is issued at each sign-in (data.auth_token and the YLWAuthToken response header), read from the
 * YLWAuthToken request header and dropped by account/logout.</li>
 * <li>QQ: the access token the QQ stand-in issues (32 hex digits); the user for that token is found, or made.
 * WeChat: an auth code is good once.</li>
 * <li>Play history: signed in, the user's games; signed out, the games played on that dev_id.</li>
 * <li>share/app, share/game: a reward once per user per day and kind.</li>
 * </ul>
 */
class AccountApi {

    static final long CODE_TTL_MS = 5 * 60 * 1000L;

    static final SecureRandom random = new SecureRandom();
    static List<Map<String, Object>> users;
    /** "login:" + phone or "bind:" + uid -> {phone, code, expires}. */
    static final Map<String, Map<String, Object>> codes = new ConcurrentHashMap<>();
    /** token -> uid. */
    static final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** Used WeChat auth codes. */
    static final Set<String> wxCodes = ConcurrentHashMap.newKeySet();
    /** Play records {uid (absent when signed out), dev_id, game_code}, oldest first. */
    static final List<Map<String, Object>> played = new ArrayList<>();
    /** uid + "|" + kind + "|" + date of each reward given. */
    static final Set<String> rewards = ConcurrentHashMap.newKeySet();

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        if (!host.equals(StubServer.API_HOST)) return null;
        boolean post = m.equals("POST");
        boolean get = m.equals("GET");
        Map<String, String> f = post ? StubServer.parseQuery(new String(body, StandardCharsets.UTF_8)) : q;
        load();
        switch (path) {
            case "/account/phone/sendLoginCode":
                return post ? sendCode("login:" + f.get("phone"), f.get("phone"), "login") : null;
            case "/account/phone/login":
                return post ? phoneLogin(f) : null;
            case "/account/passport/login":
                return post ? passportLogin(f) : null;
            case "/account/thirdLogin/qq":
                return post ? qqLogin(f) : null;
            case "/account/thirdLogin/wx":
                return post ? wxLogin(f) : null;
            case "/account/authToken/checkLogin":
                return post ? checkLogin(ex, q, f) : null;
            case "/account/logout":
                return post ? logout(ex) : null;
            case "/account/phone/sendBindCode":
                return post ? sendBindCode(ex, f) : null;
            case "/account/phone/bind":
                return post ? bind(ex, f) : null;
            case "/account/played/list":
                return get ? playedList(ex, q) : null;
            case "/account/played/store":
                return post ? playedStore(ex, q, f) : null;
            case "/share/app":
                return get ? share(ex, "app", null) : null;
            case "/share/game":
                return get ? share(ex, "game", q.get("game_code")) : null;
            default:
                return null;
        }
    }

    /** The signed-in user that the request's YLWAuthToken header names, or null. */
    static Map<String, Object> userOf(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("YLWAuthToken");
        if (token == null || token.isEmpty()) return null;
        Long uid = tokens.get(token);
        return uid == null ? null : find("uid", uid);
    }

    static synchronized void load() throws Exception {
        if (users != null) return;
        users = new ArrayList<>();
        Map<String, Object> d = StubServer.Json.obj(StubServer.Json.parse(new String(
                Files.readAllBytes(StubServer.dataDir.resolve("users.json")), StandardCharsets.UTF_8)));
        for (Object o : StubServer.Json.list(d.get("users"))) {
            Map<String, Object> u = StubServer.Json.obj(o);
            users.add(u);
            for (Object code : StubServer.Json.list(u.get("played"))) {
                Map<String, Object> rec = new LinkedHashMap<>();
                rec.put("uid", u.get("uid"));
                rec.put("game_code", code);
                played.add(rec);
            }
        }
    }

    static Map<String, Object> find(String key, Object value) {
        synchronized (AccountApi.class) {
            for (Map<String, Object> u : users) {
                Object v = u.get(key);
                if (v != null && String.valueOf(v).equals(String.valueOf(value))) return u;
            }
        }
        return null;
    }

    static Map<String, Object> newUser(String key, Object value, String nickname) throws Exception {
        Map<String, Object> u = new LinkedHashMap<>();
        synchronized (AccountApi.class) {
            long uid = 10001;
            for (Map<String, Object> o : users) uid = Math.max(uid, StubServer.toInt(o.get("uid"), 0) + 1);
            u.put("uid", uid);
            u.put("nickname", nickname);
            u.put("portrait", "");
            u.put("phone", "");
            u.put(key, value);
            users.add(u);
        }
        StubServer.appendState("accounts", u);
        return u;
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static StubServer.Reply sendCode(String key, String phone, String what) {
        if (!isPhone(phone)) return StubServer.json(StubServer.FAIL, "手机号格式不正确", null);
        String code = String.format("%06d", random.nextInt(1000000));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("phone", phone);
        c.put("code", code);
        c.put("expires", System.currentTimeMillis() + CODE_TTL_MS);
        codes.put(key, c);
        StubServer.line("  SMS to " + phone + ": " + what + " code " + code + " (valid " + CODE_TTL_MS / 60000 + " min)");
        return StubServer.json(StubServer.OK, "验证码已发送", null);
    }

    /** Null when the code sent under key matches (and is then used up), else the error reply. */
    static StubServer.Reply useCode(String key, String code) {
        Map<String, Object> c = codes.get(key);
        if (c == null) return StubServer.json(StubServer.FAIL, "请先获取验证码", null);
        if (System.currentTimeMillis() > (Long) c.get("expires")) {
            codes.remove(key);
            return StubServer.json(StubServer.FAIL, "验证码已过期，请重新获取", null);
        }
        if (!c.get("code").equals(code)) return StubServer.json(StubServer.FAIL, "验证码错误", null);
        codes.remove(key);
        return null;
    }

    /** LoginResult of a new token for u; the token goes in data.auth_token and the YLWAuthToken header. */
    static StubServer.Reply signIn(Map<String, Object> u, String how) throws Exception {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String token = StubServer.md5Hex(b);
        long uid = StubServer.toInt(u.get("uid"), 0);
        tokens.put(token, uid);
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("token", token);
        rec.put("uid", uid);
        rec.put("by", how);
        StubServer.appendState("tokens", rec);
        StubServer.Reply r = StubServer.json(StubServer.OK, "登录成功", loginResult(u, token));
        r.headers.put("YLWAuthToken", token);
        r.note = "uid " + uid + " signed in by " + how;
        return r;
    }

    static Map<String, Object> loginResult(Map<String, Object> u, String token) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", u.get("uid"));
        d.put("nickname", u.get("nickname"));
        d.put("portrait", u.get("portrait"));
        d.put("phone", u.get("phone"));
        d.put("auth_token", token);
        return d;
    }

    static StubServer.Reply phoneLogin(Map<String, String> f) throws Exception {
        String phone = f.get("phone");
        if (!isPhone(phone)) return StubServer.json(StubServer.FAIL, "手机号格式不正确", null);
        StubServer.Reply bad = useCode("login:" + phone, f.get("code"));
        if (bad != null) return bad;
        Map<String, Object> u = find("phone", phone);
        if (u == null) u = newUser("phone", phone, "玩家" + phone.substring(7));
        return signIn(u, "phone");
    }

    static StubServer.Reply passportLogin(Map<String, String> f) throws Exception {
        String passport = f.getOrDefault("passport", "");
        Map<String, Object> u = passport.isEmpty() ? null : find("passport", passport);
        if (u == null || !String.valueOf(u.get("password")).equalsIgnoreCase(f.getOrDefault("password", "")))
            return StubServer.json(StubServer.FAIL, "账号或密码错误", null);
        return signIn(u, "passport");
    }

    static StubServer.Reply qqLogin(Map<String, String> f) throws Exception {
        String token = f.getOrDefault("access_token", "");
        if (!token.matches("[0-9A-Fa-f]{32}")) return StubServer.json(StubServer.FAIL, "QQ授权无效", null);
        Map<String, Object> u = find("qq_token", token);
        if (u == null) u = newUser("qq_token", token, "QQ玩家" + token.substring(0, 4));
        return signIn(u, "qq");
    }

    static StubServer.Reply wxLogin(Map<String, String> f) throws Exception {
        String code = f.getOrDefault("access_code", "");
        if (code.isEmpty()) return StubServer.json(StubServer.FAIL, "微信授权无效", null);
        if (!wxCodes.add(code)) return StubServer.json(StubServer.FAIL, "微信授权码已使用", null);
        return signIn(newUser("wx_code", code, "微信玩家" + (code.length() > 4 ? code.substring(0, 4) : code)), "wx");
    }

    static StubServer.Reply checkLogin(HttpExchange ex, Map<String, String> q, Map<String, String> f) {
        Map<String, String> all = new LinkedHashMap<>(q);
        all.putAll(f);
        StubServer.Reply bad = StubServer.checkSign(all);
        if (bad != null) return bad;
        Map<String, Object> u = userOf(ex);
        if (u == null) return StubServer.json(StubServer.FAIL, "登录已失效，请重新登录", null);
        return StubServer.json(StubServer.OK, "", loginResult(u, ex.getRequestHeaders().getFirst("YLWAuthToken")));
    }

    static StubServer.Reply logout(HttpExchange ex) throws Exception {
        if (userOf(ex) == null) return StubServer.json(StubServer.FAIL, "未登录", null);
        String token = ex.getRequestHeaders().getFirst("YLWAuthToken");
        tokens.remove(token);
        StubServer.appendState("tokens", java.util.Collections.singletonMap("dropped", token));
        return StubServer.json(StubServer.OK, "退出成功", null);
    }

    static StubServer.Reply sendBindCode(HttpExchange ex, Map<String, String> f) {
        Map<String, Object> u = userOf(ex);
        if (u == null) return StubServer.json(StubServer.FAIL, "请先登录", null);
        Map<String, Object> owner = find("phone", f.get("phone"));
        if (owner != null && owner != u) return StubServer.json(StubServer.FAIL, "该手机号已绑定其他账号", null);
        return sendCode("bind:" + u.get("uid"), f.get("phone"), "bind");
    }

    static StubServer.Reply bind(HttpExchange ex, Map<String, String> f) throws Exception {
        Map<String, Object> u = userOf(ex);
        if (u == null) return StubServer.json(StubServer.FAIL, "请先登录", null);
        String key = "bind:" + u.get("uid");
        Map<String, Object> c = codes.get(key);
        StubServer.Reply bad = useCode(key, f.get("code"));
        if (bad != null) return bad;
        String phone = (String) c.get("phone");
        synchronized (AccountApi.class) {
            Map<String, Object> owner = find("phone", phone);
            if (owner != null && owner != u) return StubServer.json(StubServer.FAIL, "该手机号已绑定其他账号", null);
            u.put("phone", phone);
        }
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("uid", u.get("uid"));
        rec.put("phone", phone);
        StubServer.appendState("accounts", rec);
        return StubServer.json(StubServer.OK, "绑定成功", java.util.Collections.singletonMap("phone", phone));
    }

    static StubServer.Reply playedList(HttpExchange ex, Map<String, String> q) {
        StubServer.Reply bad = StubServer.checkSign(q);
        if (bad != null) return bad;
        Map<String, Object> u = userOf(ex);
        Set<String> seen = new LinkedHashSet<>();
        synchronized (played) {
            for (int i = played.size() - 1; i >= 0; i--) {
                Map<String, Object> rec = played.get(i);
                boolean mine = u != null ? String.valueOf(u.get("uid")).equals(String.valueOf(rec.get("uid")))
                        : rec.get("uid") == null && String.valueOf(q.get("dev_id")).equals(rec.get("dev_id"));
                if (mine) seen.add(String.valueOf(rec.get("game_code")));
            }
        }
        List<Object> games = new ArrayList<>();
        for (String code : seen) {
            Map<String, Object> g = GameApi.game(code);
            if (g != null) games.add(g);
        }
        return StubServer.json(StubServer.OK, "", games);
    }

    static StubServer.Reply playedStore(HttpExchange ex, Map<String, String> q, Map<String, String> f) throws Exception {
        Map<String, String> all = new LinkedHashMap<>(q);
        all.putAll(f);
        StubServer.Reply bad = StubServer.checkSign(all);
        if (bad != null) return bad;
        Map<String, Object> g = GameApi.game(f.get("game_code"));
        if (g == null) return StubServer.json(StubServer.FAIL, "游戏不存在", null);
        Map<String, Object> u = userOf(ex);
        Map<String, Object> rec = new LinkedHashMap<>();
        if (u != null) rec.put("uid", u.get("uid"));
        rec.put("dev_id", f.get("dev_id"));
        rec.put("game_code", f.get("game_code"));
        synchronized (played) {
            played.add(rec);
        }
        StubServer.appendState("played", rec);
        return StubServer.json(StubServer.OK, "", java.util.Collections.singletonMap("play_url", g.get("url")));
    }

    static StubServer.Reply share(HttpExchange ex, String kind, String gameCode) throws Exception {
        Map<String, Object> u = userOf(ex);
        if (u == null) return StubServer.json(StubServer.FAIL, "请先登录", null);
        if (kind.equals("game") && GameApi.game(gameCode) == null)
            return StubServer.json(StubServer.FAIL, "游戏不存在", null);
        if (!rewards.add(u.get("uid") + "|" + kind + "|" + LocalDate.now()))
            return StubServer.json(StubServer.OK, "今日已领取分享奖励", java.util.Collections.singletonMap("rewarded", false));
        StubServer.appendState("rewards", u.get("uid") + "|" + kind + "|" + LocalDate.now());
        return StubServer.json(StubServer.OK, "分享奖励已发放", java.util.Collections.singletonMap("rewarded", true));
    }
}
