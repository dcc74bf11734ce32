import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Stand-in server part: The YYB mini-game reports: report.minsdk.example and media-data-report.example. */
class YybApi {

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        return null;
    }
}
