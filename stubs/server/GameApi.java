import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in server part: Games on api.gamebox.example: game and hot lists, categories, detail, gift codes, VIP, balances, coupons, welfare. */
class GameApi {

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        return null;
    }

    /** Every game of data/games.json, in file order. */
    static List<Map<String, Object>> games() {
        return new ArrayList<>();
    }

    /** The game with this game_code, or null. */
    static Map<String, Object> game(String code) {
        return null;
    }
}
