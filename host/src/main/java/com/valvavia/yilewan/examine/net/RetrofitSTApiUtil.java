/*
 * Singleton Retrofit helper that supplies the base URL from Config.getRootUrl() and a
 * YLWHttpHeaderInterceptor to the inherited RetrofitSTDefaultApiUtil setup.
 */
package com.valvavia.yilewan.examine.net;

import android.content.Context;

import com.valvavia.yilewan.examine.net.Interceptor.YLWHttpHeaderInterceptor;
import com.valvavia.yilewan.net.httputils.RetrofitSTDefaultApiUtil;
import com.valvavia.yilewan.net.httputils.RetrofitUtil;
import com.obveno.gboxbridge.Config;

import okhttp3.Interceptor;

public class RetrofitSTApiUtil extends RetrofitSTDefaultApiUtil {

    protected RetrofitSTApiUtil(Context context) {
        super(context);
    }

    /**
     * Double-checked locking on the inherited static field means only the first call's context is
     * used. If an instance is already stored there, it is returned whatever its class.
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
