import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/** Stand-in server part: Accounts on api.gamebox.example: users, SMS codes, tokens, sign-in, logout, binding, play history, share rewards. */
class AccountApi {

    static StubServer.Reply route(HttpExchange ex, String m, String host, String path, Map<String, String> q,
            byte[] body) throws Exception {
        return null;
    }

    /** The signed-in user that the request's YLWAuthToken header names, or null. */
    static Map<String, Object> userOf(HttpExchange ex) {
        return null;
    }
}
