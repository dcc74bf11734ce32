/*
 * Builds one shared Retrofit instance for a fixed HTTPS base URL and hands out service
 * implementations from it. The first getInstance call creates it with an OkHttp client that has
 * fixed timeouts, logging, a header interceptor and a cookie jar; later calls return that same
 * object.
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

public class RetrofitExamineApiUtils {
    final String EXAMINE_ROOT_URL = "https://api3.ali213.net";
    protected static volatile RetrofitExamineApiUtils mRetrofitUtil;
    private Retrofit mRetrofit;

    /**
     * getOkHttpClient calls the protected interceptor getters from this constructor, so a subclass
     * override runs before the subclass's own fields are set; returning null from one leaves that
     * interceptor out.
     */
    protected RetrofitExamineApiUtils(Context context) {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(EXAMINE_ROOT_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient(context))
                .build();
    }

    public static RetrofitExamineApiUtils getInstance(Context context) {
        if (mRetrofitUtil == null) {
            // The lock is RetrofitUtil's class object, the same one the other utility class locks
            // on, so their first creations wait on each other; volatile keeps other threads from
            // seeing a half-built instance.
            synchronized (RetrofitUtil.class) {
                if (mRetrofitUtil == null) {
                    mRetrofitUtil = new RetrofitExamineApiUtils(context);
                }
            }
        }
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
            // Application interceptors run in the order added, so the logger sees each request
            // before the header interceptor handles it.
            builder.addInterceptor(loggingInterceptor);
        }
        if (headerInterceptor != null) {
            builder.addInterceptor(headerInterceptor);
        }
        // ACCEPT_ALL makes the CookieManager take cookies from any response, and JavaNetCookieJar
        // adapts that java.net manager to OkHttp.
        builder.cookieJar(new JavaNetCookieJar(cookieManager));

        return builder.build();
    }

    public <T> T getApiServices(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    /**
     * okhttp3 日志拦截器
     */
    protected Interceptor getLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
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
