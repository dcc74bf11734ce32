import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Stand-in server part: Games on api.gamebox.example: game and hot lists, categories, detail, gift codes, VIP, balances, coupons, welfare. */
class GameApi {

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        return null;
    }
}
