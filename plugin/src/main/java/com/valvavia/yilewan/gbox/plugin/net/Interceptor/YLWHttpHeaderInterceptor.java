/*
 * Adds request headers and picks up refreshed tokens. Before proceeding it sets YLWAuthToken from
 * Config when a token exists, and it always sets YLWMobile to "Android". After the response, a
 * non-empty YLWAuthToken header replaces the token in Config, so later requests carry it. The logs
 * record only whether a token is present.
 */
package com.valvavia.yilewan.gbox.plugin.net.Interceptor;

import android.text.TextUtils;

import com.utils.android.library.log.LOG;
import com.obveno.gboxbridge.Config;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class YLWHttpHeaderInterceptor implements Interceptor {
    private final String KEY_AUTH_TOKEN = "YLWAuthToken";
    private final String KEY_HZ_MOBILE = "YLWMobile";
    private final String LOG_FROM = "HttpHeaderInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        LOG.i(LOG_FROM, String.format("requestapplicationloginToken present:%b", !TextUtils.isEmpty(Config.getToken())));
        Request.Builder builder = request.newBuilder();

        if (!TextUtils.isEmpty(Config.getToken())) {
            // header() replaces any value already set under this name instead of adding a second
            // one.
            builder.header(KEY_AUTH_TOKEN, Config.getToken());
        }
        builder.header(KEY_HZ_MOBILE, "Android");
        // Rebuilds the request with its original method and body, so only the headers change.
        request = builder.method(request.method(), request.body()).build();

        Response response = chain.proceed(request);

        //获取头信息的新token
        String yiqishuiToken = response.header(KEY_AUTH_TOKEN);
        LOG.i(LOG_FROM, String.format("loginToken present:%b", !TextUtils.isEmpty(yiqishuiToken)));

        if (!TextUtils.isEmpty(yiqishuiToken)) {
            Config.setToken(yiqishuiToken);
            LOG.i(LOG_FROM, String.format("applicationloginToken present:%b", !TextUtils.isEmpty(Config.getToken())));
        }

        return response;
    }
}
