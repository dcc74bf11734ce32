/*
 * Detects the Harmony OS brand and reads its version by reflection, falling back to false or
 * "UNKNOWN" when the reflected classes or methods are absent.
 */
package com.valvavia.analytics.android.sdk.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class HarmonyUtils {
    public static boolean isHarmonyOs()
    {
        try
        {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            // Any reflection failure, including a null brand, is caught as Throwable and reported
            // as false.
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    public static String getHarmonyVersion(){
        return getProp("hw_sc.build.platform.version", "UNKNOWN");
    }

    private static String getProp(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            // Reads the property through the hidden SystemProperties.get, and a null or empty
            // result falls back to the default.
            value = (String) get.invoke(clz, property);
            if (TextUtils.isEmpty(value))
                value = defaultValue;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getHarmonyDisplayVersion(){
        // Returns Build.DISPLAY unchanged, with no Harmony check.
        return Build.DISPLAY;
    }
}
