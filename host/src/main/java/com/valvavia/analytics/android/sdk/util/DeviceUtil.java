/*
 * Caches the Android ID and package lookups in static fields shared by all callers. getAndroid
 * reads the ID from settings once and then serves the cached copy, while setAndroidId can supply
 * one only while no valid ID is cached. Both go through isValidAndroidId, so callers get an empty
 * string instead of a rejected value. getPackageInfo memoizes PackageManager results per package
 * name, misses included.
 */
package com.valvavia.analytics.android.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class DeviceUtil {
    private static String androidId;
    private static PackageInfo packageInfo;
    private static HashMap<String, PackageInfo> packageMap = new HashMap<>();

    public static String getAndroid(Context context) {
        if (!TextUtils.isEmpty(androidId)) {
            // A cached value that fails validation is returned as empty and is not read again from
            // settings.
            if (!isValidAndroidId(androidId)) {
                return "";
            }
            return androidId;
        }
        try {
            Log.i("AppTrack SDK","method call com.valvavia.analytics.android.sdk.utilDeviceUtil.getAndroid");
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!isValidAndroidId(androidId)) {
                return "";
            }
            return androidId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void setAndroidId(String androidId) {
        // Replaces the cache only when it is empty or holds a rejected value, and only with a
        // value that passes validation.
        if (TextUtils.isEmpty(DeviceUtil.androidId) || !isValidAndroidId(DeviceUtil.androidId)) {
            if (isValidAndroidId(androidId)) {
                DeviceUtil.androidId = androidId;
            }
        }
    }

    private static boolean isValidAndroidId(String androidId) {
        // Rejects empty, the text null in any letter case, "0", and three fixed 16-character
        // strings.
        return !(TextUtils.isEmpty(androidId) || "null".equalsIgnoreCase(androidId) ||
                "NULL".equals(androidId) || "0".equals(androidId) || "0123456789abcdef".equals(androidId) ||
                "9774d56d682e549c".equals(androidId) || "0000000000000000".equals(androidId));
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flag) {
        // Locking on Object.class makes the check and insert atomic among callers of this method.
        synchronized (Object.class) {
            // The key is only the package name, so a later call with different flags gets the
            // result fetched with the first call's flags.
            if (packageMap.containsKey(packageName)) {
                packageInfo = packageMap.get(packageName);
            } else {
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(packageName, flag);
                    packageMap.put(packageName, packageInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    packageInfo = null;
                    // A missing package is stored as null, so later calls return null without
                    // asking PackageManager again, even if the package is installed afterwards.
                    packageMap.put(packageName, packageInfo);
                }
            }
        }
        return packageInfo;
    }

}
