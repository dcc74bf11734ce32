package com.valvavia.outsideoaid.gzuliyujiang.oaid.util;

import android.content.Context;

/**
 * Device identifiers next to the OAID: the analytics SDK's DeviceUtil under the package the YYB
 * SDK imports.
 */
public class DeviceUtil {

    /**
     * ANDROID_ID, or "" when it cannot be read or is a known placeholder value.
     */
    public static String getAndroid(Context context) {
        return com.valvavia.analytics.android.sdk.util.DeviceUtil.getAndroid(context);
    }
}
