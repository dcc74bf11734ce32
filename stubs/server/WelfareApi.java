import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Stand-in server part: Welfare on api.gamebox.example: welfare/index and the gift-card H5 page. */
class WelfareApi {

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        return null;
    }
}
