import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Stand-in server part: The ad service stand-in: ad units per placement, tracking calls and the reward check. */
class AdApi {

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        return null;
    }
}
