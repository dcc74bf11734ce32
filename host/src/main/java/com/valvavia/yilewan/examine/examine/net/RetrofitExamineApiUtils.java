/*
 * Builds one process-wide Retrofit client for the examine API host and hands out service proxies
 * from it. getInstance lazily creates the single instance, and the constructor wires Retrofit to
 * the OkHttp client made by getOkHttpClient. getApiServices then turns an interface such as
 * ExamineApi into calls that return RxJava 2 Observables with bodies parsed by Gson. The logging
 * and header interceptors come from protected hooks, so a subclass can swap them or drop them.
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

public class RetrofitExamineApiUtils {

    private Retrofit mRetrofit;
    /**
     * Volatile so that the double-checked read in getInstance sees a fully built instance when
     * another thread created it.
     */
    protected static volatile RetrofitExamineApiUtils mRetrofitUtil;
    final String EXAMINE_ROOT_URL="https://api3.ali213.net";

    /**
     * Only the Context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static RetrofitExamineApiUtils getInstance(Context context){

        if (mRetrofitUtil == null) {
            synchronized (RetrofitExamineApiUtils.class){
                if (mRetrofitUtil == null) {
                    mRetrofitUtil = new RetrofitExamineApiUtils(context);
                }
            }
        }
        return mRetrofitUtil;
    }

    /**
     * getOkHttpClient runs here and calls the overridable hooks, so a subclass override runs
     * before that subclass's own fields are set.
     */
    protected RetrofitExamineApiUtils(Context context) {

        mRetrofit = new Retrofit.Builder()
                .baseUrl(EXAMINE_ROOT_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient(context))
                .build();
    }

    private OkHttpClient getOkHttpClient(Context context) {

        CookieManager cookieManager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        Interceptor loggingInterceptor = getLoggingInterceptor();
        Interceptor headerInterceptor = getHeaderInterceptor();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both timeouts are 7676 ms, about 7.7 seconds.
        builder.readTimeout(7676, TimeUnit.MILLISECONDS);
        builder.connectTimeout(7676, TimeUnit.MILLISECONDS);

        // A hook override that returns null skips that interceptor. The logging interceptor is
        // added first, so it sees each request before the header interceptor does.
        if (loggingInterceptor != null) {
            builder.addInterceptor(loggingInterceptor);

        }
        if (headerInterceptor != null) {
            builder.addInterceptor(headerInterceptor);
        }
        // Response cookies go through the CookieManager into PersistentCookieStore. That manager
        // accepts every cookie, and the stored cookies are sent back on later requests.
        builder.cookieJar(new JavaNetCookieJar(cookieManager));
        return builder.build();
    }

    public <T> T getApiServices(Class<T> cls) {
        return mRetrofit.create(cls);
    }


    protected Interceptor getLoggingInterceptor() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    protected  Interceptor getHeaderInterceptor() {

        return new HttpHeaderInterceptor();
    }



}
