/*
 * Supplies this plugin's Retrofit setup: the base URL from Config.getRootUrl() and
 * YLWHttpHeaderInterceptor for headers, through overrides of RetrofitSTDefaultApiUtil.
 */
package com.valvavia.yilewan.gbox.plugin.net;

import android.content.Context;

import com.valvavia.yilewan.gbox.plugin.net.Interceptor.YLWHttpHeaderInterceptor;
import com.valvavia.yilewan.net.httputils.RetrofitSTDefaultApiUtil;
import com.valvavia.yilewan.net.httputils.RetrofitUtil;
import com.obveno.gboxbridge.Config;

import okhttp3.Interceptor;

public class RetrofitSTApiUtil extends RetrofitSTDefaultApiUtil {

    protected RetrofitSTApiUtil(Context context) {
        super(context);
    }

    /**
     * Double-checked lazy creation of the inherited static mRetrofitUtil. Only the first call's
     * context is used, and an instance already in that field is returned whatever class built it.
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

    @Override
    protected String getBaseUrl() {
        return Config.getRootUrl();
    }

    @Override
    protected Interceptor getHeaderInterceptor() {
        return new YLWHttpHeaderInterceptor();
    }
}
