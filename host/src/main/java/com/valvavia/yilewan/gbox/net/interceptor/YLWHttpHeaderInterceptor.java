/*
 * OkHttp interceptor that carries an auth token both ways: it attaches the stored token to each
 * request and saves any token the server sends back, so Config holds the latest one.
 */
package com.valvavia.yilewan.gbox.net.interceptor;

import android.text.TextUtils;

import com.obveno.gboxbridge.Config;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class YLWHttpHeaderInterceptor implements Interceptor {
    private final String LOG_FROM = "HttpHeaderInterceptor";
    private final String KEY_AUTH_TOKEN = "YLWAuthToken";
    private final String KEY_HZ_MOBILE = "YLWMobile";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request origonRequest = chain.request();
        Request.Builder builder = origonRequest.newBuilder();
        // A null or empty stored token means no YLWAuthToken header is sent.
        if (!TextUtils.isEmpty(Config.getToken())) {
            builder.header(KEY_AUTH_TOKEN, Config.getToken());
        }
        // header() replaces any existing value of the same name; YLWMobile is always set to
        // Android, and the method and body are copied unchanged.
        Response response = chain.proceed(builder.header(KEY_HZ_MOBILE, "Android").method(origonRequest.method(), origonRequest.body()).build());
        // The stored token is overwritten only when the response carries a non-empty one.
        String token = response.header(KEY_AUTH_TOKEN);
        if (!TextUtils.isEmpty(token)) {
            Config.setToken(token);
        }
        return response;
    }
}
