/*
 * Adds an HzMobile header with the value Android to every outgoing request, keeping its original
 * method and body. It then sends the request on down the OkHttp chain and returns the response
 * unchanged.
 */
package com.valvavia.yilewan.net.cookie;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHeaderInterceptor implements Interceptor {

    private final String KEY_AUTH_TOKEN     = "HzAuthToken";
    private final String KEY_HZ_MOBILE      = "HzMobile";

    private final String LOG_FROM           = "HttpHeaderInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // header() replaces any HzMobile value the request already had instead of adding a second
        // one.
        Request request = original.newBuilder()
                .header(KEY_HZ_MOBILE, "Android")
                .method(original.method(), original.body())
                .build();

        Response response = chain.proceed(request);

        String token = response.header(KEY_AUTH_TOKEN);

        return response;
    }
}
