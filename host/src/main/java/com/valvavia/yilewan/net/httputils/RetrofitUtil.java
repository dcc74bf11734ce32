/*
 * Builds one shared Retrofit instance backed by an OkHttp client and hands out API service proxies
 * from it. The constructor reads whether the app is debuggable, then takes its parts from
 * getBaseUrl, getOkHttpClient and the two protected interceptor hooks, so subclasses change
 * behaviour by overriding those hooks. Cookies go through a CookieManager over a
 * PersistentCookieStore that accepts all cookies. getInstance keeps one instance in a static field
 * shared with subclasses.
 */
package com.valvavia.yilewan.net.httputils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.valvavia.yilewan.net.cookie.HttpHeaderInterceptor;
import com.valvavia.yilewan.net.cookie.PersistentCookieStore;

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

public class RetrofitUtil {

    private Retrofit mRetrofit;
    private boolean mDebuggable;
    protected static volatile RetrofitUtil mRetrofitUtil;

    protected RetrofitUtil(Context context) {

        // This must be set before getOkHttpClient runs below, because getLoggingInterceptor reads
        // it to choose BODY or NONE logging.
        mDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Retrofit.Builder retrofit = new Retrofit.Builder();
        retrofit.baseUrl(getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient(context));

        mRetrofit = retrofit.build();
    }

    /**
     * Uses double-checked locking on a volatile field. Only the context from the first call builds
     * the instance; contexts passed later are ignored.
     */
    public static RetrofitUtil getInstance(Context context) {
        if (mRetrofitUtil == null) {
            synchronized (RetrofitUtil.class) {
                if (mRetrofitUtil == null)
                    mRetrofitUtil = new RetrofitUtil(context);
            }
        }
        return mRetrofitUtil;
    }

    private OkHttpClient getOkHttpClient(Context context) {
        CookieManager manager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);

        Interceptor loggingInterceptor = getLoggingInterceptor();
        Interceptor headerInterceptor = getHeaderInterceptor();

        OkHttpClient.Builder build = new OkHttpClient.Builder();
        // Read and connect timeouts are both 7676 ms, about 7.7 seconds; the write timeout keeps
        // the OkHttp default.
        build.readTimeout(7676, TimeUnit.MILLISECONDS);
        build.connectTimeout(7676, TimeUnit.MILLISECONDS);

        // A hook may return null to leave its interceptor out. Logging is added first, so it sees
        // each request before the header interceptor sets HzMobile.
        if (loggingInterceptor != null)
            build.addInterceptor(loggingInterceptor);
        if (headerInterceptor != null)
            build.addInterceptor(headerInterceptor);

        build.cookieJar(new JavaNetCookieJar(manager));

        return build.build();
    }

    /**
     * Each call creates a new proxy for the given interface from the shared Retrofit instance.
     */
    public <T> T getApiServices(Class<T> tClass) {
        return mRetrofit.create(tClass);
    }

    protected Interceptor getLoggingInterceptor(){
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(mDebuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    protected Interceptor getHeaderInterceptor(){
        return new HttpHeaderInterceptor();
    }

    protected String getBaseUrl(){
        return "";
    }
}
