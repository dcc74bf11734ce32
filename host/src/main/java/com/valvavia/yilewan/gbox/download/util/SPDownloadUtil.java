/*
 * Keeps long values for downloads in a private SharedPreferences file named from the app package
 * plus ".downloadSp", reached through one lazily created instance. getInstance must be called
 * first, since it fills both the instance and the static preferences handle that clear, save and
 * get use.
 */
package com.valvavia.yilewan.gbox.download.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.valvavia.yilewan.gbox.GBoxApplication;

public class SPDownloadUtil {
    private static SharedPreferences mSharedPreferences;

    private static SPDownloadUtil instance;

    private SPDownloadUtil() {
    }

    public static SPDownloadUtil getInstance() {
        if (mSharedPreferences == null || instance == null) {
            synchronized (SPDownloadUtil.class) {
                if (mSharedPreferences == null || instance == null) {
                    instance = new SPDownloadUtil();
                    mSharedPreferences = GBoxApplication.getInstance().getSharedPreferences(GBoxApplication.getInstance().getPackageName()+".downloadSp", Activity.MODE_PRIVATE);
                }
            }
        }
        return instance;
    }

    public boolean clear() {
        return mSharedPreferences.edit().clear().commit();
    }

    public boolean save(String key, long value) {
        // commit writes synchronously and returns whether the write succeeded, so callers can
        // check the boolean result.
        return mSharedPreferences.edit().putLong(key, value).commit();
    }

    public long get(String key, long defValue) {
        return mSharedPreferences.getLong(key, defValue);
    }

}
