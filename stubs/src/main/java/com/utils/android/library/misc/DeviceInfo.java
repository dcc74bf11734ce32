// Stand-in for the in-house utils library's misc.DeviceInfo: the plug-in's names for DeviceUtil's facts.
package com.utils.android.library.misc;

import android.content.Context;

import com.utils.android.library.utils.DeviceUtil;

/**
 * Same facts as DeviceUtil under the names the plug-in uses:
 * getOsVersion = getSystemVersionCode, getBrand = getDeviceBrand,
 * getDeviceUniqueId = getUniquePsuedoID, getDeviceId = getReyunDeviceId, getAndroidId = getAndroid.
 */
public class DeviceInfo {

    public static boolean isEmulator() {
        return DeviceUtil.isEmulator();
    }

    public static String getOsVersion() {
        return DeviceUtil.getSystemVersionCode();
    }

    public static String getBrand() {
        return DeviceUtil.getDeviceBrand();
    }

    public static String getDeviceUniqueId(Context context) {
        return DeviceUtil.getUniquePsuedoID(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceUtil.getReyunDeviceId(context);
    }

    public static String getPackageName(Context context) {
        return DeviceUtil.getPackageName(context);
    }

    public static String getVersionName(Context context) {
        return DeviceUtil.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return DeviceUtil.getVersionCode(context);
    }

    public static String getAndroidId(Context context) {
        return DeviceUtil.getAndroid(context);
    }
}
