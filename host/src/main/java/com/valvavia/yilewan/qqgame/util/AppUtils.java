/*
 * Copies app and device identifiers into the key-value store in one pass, then serves each one
 * back through a getter. saveDeviceInfo gathers values from MobileInfoUtil, the platform Build
 * fields and AbiUtil and writes them under the constant keys, and the getters read the same keys
 * with fixed defaults. MMKVUtils.init must run before saveDeviceInfo, because writes are dropped
 * while the store is not open. Until a save has happened, the getters return only their defaults.
 */
package com.valvavia.yilewan.qqgame.util;

import android.content.Context;
import android.os.Build;

public class AppUtils {
    /**
     * These strings are the names the values are stored under, so renaming one leaves values saved
     * under the old name unreadable.
     */
    private static final String STORAGE_KEY_IMEI = "STORAGE_KEY_IMEI";
    private static final String STORAGE_KEY_IMEI_2 = "STORAGE_KEY_IMEI_2";
    private static final String STORAGE_KEY_M_EID = "STORAGE_KEY_M_EID";
    private static final String STORAGE_KEY_M_EID_2 = "STORAGE_KEY_M_EID_2";
    private static final String STORAGE_KEY_SSID = "STORAGE_KEY_SSID";
    private static final String STORAGE_KEY_IM_SI = "STORAGE_KEY_IM_SI";

    private static final String STORAGE_KEY_APP_NAME = "STORAGE_KEY_APP_NAME";
    private static final String STORAGE_KEY_VERSION_NAME = "STORAGE_KEY_VERSION_NAME";
    private static final String STORAGE_KEY_DEVICE_ID = "STORAGE_KEY_DEVICE_ID";
    private static final String STORAGE_KEY_DEVICE_ID_1 = "STORAGE_KEY_DEVICE_ID_1";
    private static final String STORAGE_KEY_ANDROID_ID = "STORAGE_KEY_ANDROID_ID";

    private static final String STORAGE_KEY_BUILD_MODEL = "STORAGE_KEY_BUILD_MODEL";
    private static final String STORAGE_KEY_BUILD_MANUFACTURER = "STORAGE_KEY_BUILD_MANUFACTURER";
    private static final String STORAGE_KEY_BUILD_CPU_ABI = "STORAGE_KEY_BUILD_CPU_ABI";
    private static final String STORAGE_KEY_BUILD_CPU_ABI2 = "STORAGE_KEY_BUILD_CPU_ABI2";
    private static final String STORAGE_KEY_BUILD_BRAND = "STORAGE_KEY_BUILD_BRAND";
    private static final String STORAGE_KEY_IS_SUPPORT_ABI_64 = "STORAGE_KEY_IS_SUPPORT_ABI_64";




    /**
     * Each call overwrites the keys with freshly read values. setString skips null values, so a
     * lookup that yields null, such as an unset Android ID, leaves the key's earlier value in
     * place rather than clearing it.
     */
    public static void saveDeviceInfo(Context context) {
        MMKVUtils.setString(STORAGE_KEY_APP_NAME, MobileInfoUtil.getAppName(context));
        MMKVUtils.setString(STORAGE_KEY_VERSION_NAME, MobileInfoUtil.getVersionName(context));
        MMKVUtils.setString(STORAGE_KEY_IMEI, MobileInfoUtil.getIMEI1(context));
        MMKVUtils.setString(STORAGE_KEY_IMEI_2, MobileInfoUtil.getIMEI2(context));
        MMKVUtils.setString(STORAGE_KEY_M_EID, MobileInfoUtil.getMeidOnly(context, 0));
        MMKVUtils.setString(STORAGE_KEY_M_EID_2, MobileInfoUtil.getMeidOnly(context, 1));
        MMKVUtils.setString(STORAGE_KEY_SSID, MobileInfoUtil.getSSID(context));
        MMKVUtils.setString(STORAGE_KEY_IM_SI, MobileInfoUtil.getIMSI(context));
        MMKVUtils.setString(STORAGE_KEY_DEVICE_ID, MobileInfoUtil.getDeviceId(context));
        // Slot 1 is read through the slotted lookup: the system API first, then reflection. Each
        // failure in that chain becomes an empty string.
        MMKVUtils.setString(STORAGE_KEY_DEVICE_ID_1, MobileInfoUtil.getDeviceId(context, 1));
        MMKVUtils.setString(STORAGE_KEY_ANDROID_ID, MobileInfoUtil.getAndroidId(context));

        MMKVUtils.setString(STORAGE_KEY_BUILD_MODEL, Build.MODEL);
        MMKVUtils.setString(STORAGE_KEY_BUILD_MANUFACTURER, Build.MANUFACTURER);
        // These two ABI fields are the platform's device-level strings. The flag on the last line
        // instead reflects the running process, so a 64-bit device running a 32-bit process is
        // stored as false.
        MMKVUtils.setString(STORAGE_KEY_BUILD_CPU_ABI, Build.CPU_ABI);
        MMKVUtils.setString(STORAGE_KEY_BUILD_CPU_ABI2, Build.CPU_ABI2);
        MMKVUtils.setString(STORAGE_KEY_BUILD_BRAND, Build.BRAND);
        MMKVUtils.setBoolean(STORAGE_KEY_IS_SUPPORT_ABI_64, AbiUtil.isArm64Runtime());
    }

    /**
     * The identifier and Build getters return "" when nothing was saved or the store is not open.
     * Only the app name and the version name fall back to fixed non-empty strings.
     */
    public static String getImei() {
        return MMKVUtils.getString(STORAGE_KEY_IMEI, "");
    }

    public static String getImei2() {
        return MMKVUtils.getString(STORAGE_KEY_IMEI_2, "");
    }

    public static String getMEid() {
        return MMKVUtils.getString(STORAGE_KEY_M_EID, "");
    }

    public static String getMEid2() {
        return MMKVUtils.getString(STORAGE_KEY_M_EID_2, "");
    }

    public static String getSSID() {
        return MMKVUtils.getString(STORAGE_KEY_SSID, "");
    }

    public static String getImSi() {
        return MMKVUtils.getString(STORAGE_KEY_IM_SI, "");
    }

    public static String getAppName() {
        return MMKVUtils.getString(STORAGE_KEY_APP_NAME, "易乐玩");
    }

    public static String getAppVersionName() {
        return MMKVUtils.getString(STORAGE_KEY_VERSION_NAME, "1.0.0");
    }

    public static String getDeviceId() {
        return MMKVUtils.getString(STORAGE_KEY_DEVICE_ID, "");
    }
    public static String getDeviceId1() {
        return MMKVUtils.getString(STORAGE_KEY_DEVICE_ID_1, "");
    }

    public static String getAndroidId() {
        return MMKVUtils.getString(STORAGE_KEY_ANDROID_ID, "");
    }

    public static String getBuildModel() {
        return MMKVUtils.getString(STORAGE_KEY_BUILD_MODEL, "");
    }

    public static String getBuildManufacturer() {
        return MMKVUtils.getString(STORAGE_KEY_BUILD_MANUFACTURER, "");
    }

    public static String getCpuAbi() {
        return MMKVUtils.getString(STORAGE_KEY_BUILD_CPU_ABI, "");
    }
    public static String getCpuAbi2() {
        return MMKVUtils.getString(STORAGE_KEY_BUILD_CPU_ABI2, "");
    }
    public static String getBuildBrand() {
        return MMKVUtils.getString(STORAGE_KEY_BUILD_BRAND, "");
    }
    /**
     * Boxes the primitive from getBoolean, so the result is never null and is false when no value
     * was saved.
     */
    public static Boolean isSupportABI64() {
        return MMKVUtils.getBoolean(STORAGE_KEY_IS_SUPPORT_ABI_64, false);
    }
}
