import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Stand-in server part: News and guides on api3.ali213.net and 3g.ali213.net for the audit-mode tabs. */
class NewsApi {

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        return null;
    }
}
