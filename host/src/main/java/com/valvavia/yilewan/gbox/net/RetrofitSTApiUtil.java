/*
 * Retrofit helper subclass that sends requests to Config.getRootUrl() and uses
 * YLWHttpHeaderInterceptor as its header interceptor, handed out as a lazily created shared
 * instance.
 */
package com.valvavia.yilewan.gbox.net;

import android.content.Context;

import com.valvavia.yilewan.gbox.net.interceptor.YLWHttpHeaderInterceptor;
import com.valvavia.yilewan.net.httputils.RetrofitSTDefaultApiUtil;
import com.valvavia.yilewan.net.httputils.RetrofitUtil;
import com.obveno.gboxbridge.Config;

import okhttp3.Interceptor;

public class RetrofitSTApiUtil extends RetrofitSTDefaultApiUtil {


    /**
     * Double-checked lazy creation locked on RetrofitUtil.class; once the shared field is set,
     * whatever instance it holds is returned and later context arguments are ignored.
     */
    public static RetrofitUtil getInstance(Context context) {
        if (mRetrofitUtil == null) {
            synchronized (RetrofitUtil.class) {
                if (mRetrofitUtil == null) {
                    mRetrofitUtil = new RetrofitSTApiUtil(context);
                }
            }
        }
        return mRetrofitUtil;
    }

    protected RetrofitSTApiUtil(Context c) {
        super(c);
    }

    @Override
    protected String getBaseUrl() {
        return Config.getRootUrl();
    }

    /**
     * Creates a new interceptor on each call.
     */
    @Override
    protected Interceptor getHeaderInterceptor() {
        return new YLWHttpHeaderInterceptor();
    }

}
