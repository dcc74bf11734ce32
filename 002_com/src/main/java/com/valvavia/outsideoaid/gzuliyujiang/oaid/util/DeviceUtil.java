package com.valvavia.outsideoaid.gzuliyujiang.oaid.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Device identifiers next to the OAID.
 */
public class DeviceUtil {

    /**
     * ANDROID_ID, or "" when it cannot be read or is one of the known placeholder values.
     */
    public static String getAndroid(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!isValidAndroidId(androidId)) {
                return "";
            }
            return androidId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static boolean isValidAndroidId(String androidId) {
        return !(TextUtils.isEmpty(androidId) || "null".equalsIgnoreCase(androidId)
                || "0".equals(androidId) || "0123456789abcdef".equals(androidId)
                || "9774d56d682e549c".equals(androidId) || "0000000000000000".equals(androidId));
    }
}
