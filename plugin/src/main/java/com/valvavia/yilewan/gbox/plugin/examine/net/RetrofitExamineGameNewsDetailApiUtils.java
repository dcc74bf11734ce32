/*
 * Sets up a second shared Retrofit instance, built the same way as the other utility class but
 * against a different HTTPS host. getInstance creates it once with an OkHttp client carrying
 * timeouts, body logging, a header interceptor and a cookie jar, and getApiServices turns an
 * interface such as ExamineApi into calls on that host.
 */
package com.valvavia.yilewan.gbox.plugin.examine.net;

import android.content.Context;

import com.valvavia.yilewan.net.cookie.HttpHeaderInterceptor;
import com.valvavia.yilewan.net.cookie.PersistentCookieStore;
import com.valvavia.yilewan.net.httputils.RetrofitUtil;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitExamineGameNewsDetailApiUtils {
    final String EXAMINE_ROOT_URL = "https://3g.ali213.net";
    protected static volatile RetrofitExamineGameNewsDetailApiUtils mRetrofitUtil;
    private Retrofit mRetrofit;

    protected RetrofitExamineGameNewsDetailApiUtils(Context context) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(EXAMINE_ROOT_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient(context))
                .build();
    }

    public static RetrofitExamineGameNewsDetailApiUtils getInstance(Context context) {
        if (mRetrofitUtil == null) {
            // The lock is shared with the other utility class through RetrofitUtil's class object,
            // so first-time creation of either blocks the other; the volatile field prevents
            // publishing a half-built instance.
            synchronized (RetrofitUtil.class) {
                if (mRetrofitUtil == null) {
                    mRetrofitUtil = new RetrofitExamineGameNewsDetailApiUtils(context);
                }
            }
        }
        // Once the instance exists, the context given to later calls is unused; only the first
        // caller's context reaches the cookie store.
        return mRetrofitUtil;
    }

    private OkHttpClient getOkHttpClient(Context context) {
        CookieManager cookieManager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);

        Interceptor loggingInterceptor = getLoggingInterceptor();
        Interceptor headerInterceptor = getHeaderInterceptor();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 设置超时
        builder.readTimeout(7676, TimeUnit.MILLISECONDS);
        builder.connectTimeout(7676, TimeUnit.MILLISECONDS);

        // 设置拦截器
        if (loggingInterceptor != null) {
            builder.addInterceptor(loggingInterceptor);
        }
        if (headerInterceptor != null) {
            builder.addInterceptor(headerInterceptor);
        }
        builder.cookieJar(new JavaNetCookieJar(cookieManager));

        return builder.build();
    }

    public <T> T getApiServices(Class<T> clazz) {
        // Retrofit.create returns a dynamic proxy for the interface, so clazz must be an
        // interface, or an IllegalArgumentException is thrown; each call goes through this
        // instance's base URL and client.
        return mRetrofit.create(clazz);
    }

    /**
     * okhttp3 日志拦截器
     */
    protected Interceptor getLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs headers and the full request and response bodies of every call.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    /**
     * okhttp3 header 拦截器
     */
    protected Interceptor getHeaderInterceptor() {
        return new HttpHeaderInterceptor();
    }


}
