/*
 * Holds a second process-wide Retrofit client with the same wiring as the examine API client, but
 * rooted at a different host. It keeps its own singleton field, so the two clients and their
 * OkHttp stacks exist independently. Services created through getApiServices resolve their
 * relative paths against this host, return RxJava 2 Observables and parse bodies with Gson.
 */
package com.valvavia.yilewan.examine.examine.net;

import android.content.Context;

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

public class RetrofitExamineGameNewsDetailApiUtils {

    private Retrofit mRetrofit;
    /**
     * Volatile, so a thread that skips the lock in getInstance still sees the constructor's writes
     * completed.
     */
    protected static volatile RetrofitExamineGameNewsDetailApiUtils mRetrofitUtil;
    final String EXAMINE_ROOT_URL="https://3g.ali213.net";

    /**
     * The first caller's Context builds the cookie store; any Context passed later has no effect.
     */
    public static RetrofitExamineGameNewsDetailApiUtils getInstance(Context context){

        if (mRetrofitUtil == null) {
            synchronized (RetrofitExamineGameNewsDetailApiUtils.class){
                if (mRetrofitUtil == null) {
                    mRetrofitUtil = new RetrofitExamineGameNewsDetailApiUtils(context);
                }
            }
        }
        return mRetrofitUtil;
    }

    protected RetrofitExamineGameNewsDetailApiUtils(Context context) {

        mRetrofit = new Retrofit.Builder()
                .baseUrl(EXAMINE_ROOT_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient(context))
                .build();
    }

    /**
     * Each client gets its own CookieManager over a PersistentCookieStore. The CookiePolicy
     * accepts every cookie, and JavaNetCookieJar bridges that manager to OkHttp.
     */
    private OkHttpClient getOkHttpClient(Context context) {

        CookieManager cookieManager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        Interceptor loggingInterceptor = getLoggingInterceptor();
        Interceptor headerInterceptor = getHeaderInterceptor();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read and connect timeouts are each 7676 ms, about 7.7 seconds.
        builder.readTimeout(7676, TimeUnit.MILLISECONDS);
        builder.connectTimeout(7676, TimeUnit.MILLISECONDS);

        // Interceptors run in the order they are added: logging first, then headers. Returning
        // null from either protected hook leaves that one out.
        if (loggingInterceptor != null) {
            builder.addInterceptor(loggingInterceptor);

        }
        if (headerInterceptor != null) {
            builder.addInterceptor(headerInterceptor);
        }
        builder.cookieJar(new JavaNetCookieJar(cookieManager));
        return builder.build();
    }

    public <T> T getApiServices(Class<T> cls) {
        return mRetrofit.create(cls);
    }


    protected Interceptor getLoggingInterceptor() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs headers and full request and response bodies for every call.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    protected  Interceptor getHeaderInterceptor() {

        return new HttpHeaderInterceptor();
    }



}
