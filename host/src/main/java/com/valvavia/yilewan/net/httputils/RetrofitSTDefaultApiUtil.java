/*
 * Subclass of RetrofitUtil whose getBaseUrl override is used when the parent constructor builds
 * the Retrofit instance.
 */
package com.valvavia.yilewan.net.httputils;

import android.content.Context;

public class RetrofitSTDefaultApiUtil extends RetrofitUtil {

    protected RetrofitSTDefaultApiUtil(Context context) {
        super(context);
    }

    /**
     * This shares the mRetrofitUtil field with RetrofitUtil.getInstance, so whichever call runs
     * first decides the class of the single instance both return.
     */
    public static RetrofitUtil getInstance(Context context){
        if (mRetrofitUtil == null){
            synchronized (RetrofitUtil.class){
                if (mRetrofitUtil == null)
                    mRetrofitUtil = new RetrofitSTDefaultApiUtil(context);
            }
        }
        return mRetrofitUtil;
    }

    @Override
    protected String getBaseUrl() {
        return "";
    }
}
