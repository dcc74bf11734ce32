import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Stand-in server part: The plug-in home's lists on api.gamebox.example: banner, daily pick, hot, leaderboard, search, played/like. */
class HotApi {

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        return null;
    }
}
