/*
 * Collects device and host-app facts for the SDK. getDeviceInfo fills the public static fields
 * (OAID, Android ID, manufacturer, model, OS release) in one pass. The OAID arrives later through
 * a callback, so code reading sOAid must allow for null until it lands. The other static helpers
 * read Build, PackageManager and ConnectivityManager when called, and return a fallback (false, an
 * empty string or 0) instead of throwing. The click flow in YYBMinSDKMatrix calls
 * isNetworkAvailable to choose which failure toast to show.
 */
package com.valvavia.yybminsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.valvavia.outsideoaid.gzuliyujiang.oaid.DeviceID;
import com.valvavia.outsideoaid.gzuliyujiang.oaid.IGetter;
import com.valvavia.outsideoaid.gzuliyujiang.oaid.util.DeviceUtil;

/**
 * 设备信息
 */
public class YYBMinSDKDeviceUtils {
    /**
     * Set only from the OAID callback, and only for a value that passes isOaidInvalid. It stays
     * null until then, and keeps an earlier value when a later result is rejected.
     */
    public static String sOAid;
    public static String sAndroidId;
    public static String sManufacturer;
    public static String sModel;
    public static String sOsVersion;

    /**
     * Must run before the static fields are read, or they stay null. One catch wraps all five
     * steps, so a Throwable from the Android ID lookup would leave manufacturer, model and OS
     * version unset. OAID failures are caught inside getOAid and do not stop the rest.
     */
    public static void getDeviceInfo(Context context) {
        try {
            getOAid(context);
            getAndroidId(context);
            getManufacturer();
            getModel();
            getOsVersion();
        } catch (Throwable e) {
            YYBMinSDKLogger.error("MinGameSDKDeviceUtils getDeviceInfo error : " + e.getMessage());
        }
    }

    private static void getOsVersion() {
        //操作系统版本
        sOsVersion = Build.VERSION.RELEASE;
        YYBMinSDKLogger.info("MinGameSDKDeviceUtils getOsVersion sOsVersion : " + sOsVersion);
    }

    private static void getModel() {
        //手机型号
        sModel = Build.MODEL;
        YYBMinSDKLogger.info("MinGameSDKDeviceUtils getModel sModel : " + sModel);
    }

    private static void getManufacturer() {
        //手机生产商
        sManufacturer = Build.MANUFACTURER;
        YYBMinSDKLogger.info("MinGameSDKDeviceUtils getManufacturer sManufacturer : " + sManufacturer);
    }

    private static void getAndroidId(Context context) {
        //获取Android ID
        sAndroidId = DeviceUtil.getAndroid(context);
        YYBMinSDKLogger.info("MinGameSDKDeviceUtils getAndroidId sAndroidId : " + sAndroidId);
    }

    private static void getOAid(Context context) {
        //异步获取OAid
        try {
            // The OAID comes back through the callback rather than as a return value, so sOAid may
            // still be null when getDeviceInfo returns.
            DeviceID.getOAID(context, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    //只保存有效的OAid
                    if (!isOaidInvalid(oaid)) {
                        sOAid = oaid;
                    }
                    YYBMinSDKLogger.info("MinGameSDKDeviceUtils getOAid onOAIDGetComplete oaid : " + oaid);
                }

                @Override
                public void onOAIDGetError(Exception error) {
                    if (error != null) {
                        YYBMinSDKLogger.info("MinGameSDKDeviceUtils getOAid onOAIDGetError : " + error.getMessage());
                    }
                }
            });
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    /**
     * Null or empty values count as invalid, and so does the all-zero ID in both its hyphenated
     * and its plain 32-digit form. The zero comparison ignores case.
     */
    private static boolean isOaidInvalid(String oaid) {
        return TextUtils.isEmpty(oaid)
                || "00000000-0000-0000-0000-000000000000".equalsIgnoreCase(oaid)
                || "00000000000000000000000000000000".equalsIgnoreCase(oaid);
    }

    /**
     * Returns true if any one Build field contains one of the listed substrings; for example, an
     * x86 CPU_ABI alone gives true. Matching is case-sensitive, so "Generic" in the fingerprint
     * would not match "generic". A null field throws, the exception is caught, and the result is
     * false.
     */
    public static boolean isEmulator() {
        try {
            String FINGERPRINT = Build.FINGERPRINT;
            String SYSTEM_BRAND = Build.BRAND;
            String SYSTEM_DEVICE = Build.DEVICE;
            String SYSTEM_MANUFACTURER = Build.MANUFACTURER;
            String SYSTEM_MODEL = Build.MODEL;
            String SYSTEM_PRODUCT = Build.PRODUCT;
            String ABI = Build.CPU_ABI;
            String SYSTEM_BOARD = Build.BOARD;

            return FINGERPRINT.contains("generic") || FINGERPRINT.contains("vbox") || SYSTEM_BRAND.contains("generic") || SYSTEM_DEVICE.contains("generic") || SYSTEM_DEVICE.contains("vbox")
                    || SYSTEM_MANUFACTURER.contains("Genymotion") || SYSTEM_MODEL.contains("Emulator") || SYSTEM_PRODUCT.contains("sdk") || ABI.contains("x86") || SYSTEM_BOARD.contains("unknown") || SYSTEM_BOARD.contains("google_sdk") || SYSTEM_BOARD.contains("Emulator")
                    || SYSTEM_BOARD.contains("Android-x86") || SYSTEM_BOARD.contains("test-keys") || SYSTEM_BOARD.contains("Andy") || SYSTEM_BOARD.contains("Droid4X")
                    || SYSTEM_BOARD.contains("nox") || SYSTEM_BOARD.contains("sdk_gphone") || SYSTEM_BOARD.contains("vbox86p");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 宿主应用包名
     *
     * @param context context
     * @return String
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 宿主版本名称
     * @param context context
     * @return String
     */
    public static String getVersionName(Context context) {
        // Falls back to an empty string when the package is not found or any exception occurs. A
        // package whose versionName is null returns null.
        String version = "";
        try {
            PackageInfo packageInfo = getPackageInfo(context, context.getPackageName());
            if (packageInfo != null) {
                version = packageInfo.versionName;
            }
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 宿主版本号
     * @param context context
     * @return int
     */
    public static int getVersionCode(Context context) {
        // Reads the legacy int versionCode. 0 is returned when the lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = getPackageInfo(context, context.getPackageName());
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Flags 0 asks only for the basic package info. An unknown package name yields null instead of
     * an exception.
     */
    private static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo;
    }

    /**
     * True only when an active network exists and reports itself available. No active network, or
     * any exception during the lookup, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
