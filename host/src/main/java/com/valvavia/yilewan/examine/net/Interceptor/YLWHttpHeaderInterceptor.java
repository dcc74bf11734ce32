/*
 * Adds client headers to each outgoing request and keeps the session token in Config current. It
 * attaches YLWAuthToken when Config holds a non-empty token and always sets YLWMobile to Android.
 * Once the response returns, a non-empty YLWAuthToken response header replaces the stored token,
 * so the next request sends the newer one. The logs show only "***" or an empty string in place of
 * a token.
 */
package com.valvavia.yilewan.examine.net.Interceptor;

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
    private final String LOG_FROM="HttpHeaderInterceptor";
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LOG.i(LOG_FROM,String.format("requestapplicationloginToken:%s",TextUtils.isEmpty(Config.getToken()) ? "" : "***"));
        Request.Builder builder = request.newBuilder();
        if(!TextUtils.isEmpty(Config.getToken())){
            builder.header(KEY_AUTH_TOKEN,Config.getToken());
        }
        // header() replaces any existing value of the same name; the method and body are copied
        // unchanged from the original request.
        Response response = chain.proceed(builder.header(KEY_HZ_MOBILE, "Android")
                .method(request.method(), request.body())
                .build());
        String loginToken=response.header(KEY_AUTH_TOKEN);
        LOG.i(LOG_FROM,String.format("loginToken:%s",TextUtils.isEmpty(loginToken) ? "" : "***"));
        if(!TextUtils.isEmpty(loginToken)){
            Config.setToken(loginToken);
            LOG.i(LOG_FROM,String.format("applicationloginToken:%s",TextUtils.isEmpty(Config.getToken()) ? "" : "***"));
        }
        return response;
    }


}
