package com.obveno.utilslibrary;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's id for requests that name a device (dev_id): the Android ID, or, where the system
 * gives none, an id made from the device's build fields, so it stays the same across installs.
 */
public class DeviceUtil {

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String build = android.os.Build.BOARD + android.os.Build.BRAND + android.os.Build.DEVICE
                + android.os.Build.MANUFACTURER + android.os.Build.MODEL + android.os.Build.PRODUCT;
        return new UUID(build.hashCode(), android.os.Build.FINGERPRINT.hashCode()).toString();
    }

    public static String getDeviceCode(Context context) {
        return getDeviceId(context);
    }
}
