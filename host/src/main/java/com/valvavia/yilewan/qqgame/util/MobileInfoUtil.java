/*
 * Reads app metadata and phone, SIM and Wi-Fi identifiers from the platform, trying a public API
 * first and then hidden methods or system properties through reflection. Most lookups catch their
 * failures and return an empty string, so callers get "" rather than an exception when a
 * permission is missing, a service is absent or a hidden method does not exist. The IMEI and MEID
 * readers check the phone-state permission, pick a source by API level and, when that yields
 * nothing, fall back to the slotted device-ID lookup. Nothing is cached; each call queries the
 * system again.
 */
package com.valvavia.yilewan.qqgame.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

public class MobileInfoUtil {


    /**
     * Returns "" only when the package lookup fails; versionName itself may still be null.
     */
    public static String getVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context, context.getPackageName());
        return pi != null ? pi.versionName : "";
    }

    /**
     * Flag 0 requests basic package info. A missing package is logged and gives null.
     */
    private static PackageInfo getPackageInfo(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        // The label is resolved through the package manager, so a label held in a string resource
        // comes back as text.
        return pi.applicationInfo.loadLabel(pm).toString();
    }


    public static String getIMEI1(Context context) {
        return getImeiOrMeid(context, 0);
    }

    /**
     * Returns "" if slot 0 yields nothing. Otherwise it reads slot 0 again and reads slot 1. It
     * returns slot 1 if that differs from the first read, else the fresh slot 0 read if that
     * differs. When all three reads match, for example on a single-SIM phone that reports the same
     * number for both slots, it returns "".
     */
    public static String getIMEI2(Context context) {
        String imei1 = getIMEI1(context);
        if (TextUtils.isEmpty(imei1)) {
            return "";
        } else {
            String tempImei = getImeiOrMeid(context, 0);
            String imei2 = getImeiOrMeid(context, 1);
            if (!TextUtils.equals(imei2, imei1)) {
                return imei2;
            } else if (!TextUtils.equals(tempImei, imei1)) {
                return tempImei;
            }
            return "";
        }
    }

    /**
     * On API 26 and later this reflectively calls getImei for the slot. On API 21 to 25 it reads a
     * radio system property, which ignores the slot. Any empty result, including one from an
     * exception, falls back to getDeviceId(context, slot), which can return an MEID on CDMA
     * phones.
     */
    public static String getImeiOrMeid(Context context, int slot) {
        int ret = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (ret != PackageManager.PERMISSION_GRANTED) {
            return "";
        } else {
            String meid = "";

            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        meid = (String) telephonyManager.getClass().getMethod("getImei", int.class).invoke(telephonyManager, slot);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Below API 21 neither source is tried, so only the device-ID fallback
                        // applies.
                        meid = getSystemPropertyByReflect("ril.gsm.imei");
                    }
                }
            } catch (Exception e) {

            }

            if (TextUtils.isEmpty(meid)) {
                meid = getDeviceId(context, slot);
            }
            return meid;
        }
    }

    /**
     * Uses the same sources as getImeiOrMeid. The fallback ID is kept only if it has at least 15
     * characters, an IMEI's length, so a 14-character MEID is rejected and "" is returned.
     */
    public static String getImeiOnly(Context context, int slot) {
        int ret = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (ret != PackageManager.PERMISSION_GRANTED) {
            return "";
        } else {
            String imei = "";

            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = (String) telephonyManager.getClass().getMethod("getImei", int.class).invoke(telephonyManager, slot);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imei = getSystemPropertyByReflect("ril.gsm.imei");
                    }
                }
            } catch (Exception e) {

            }

            if (TextUtils.isEmpty(imei)) {
                String deviceId = getDeviceId(context, slot);
                if (!TextUtils.isEmpty(deviceId) && deviceId.length() >= 15) {
                    imei = deviceId;
                }
            }
            return imei;
        }
    }

    /**
     * 获取MEID，一般是CDMA手机的标识符，不适用于GSM手机
     *
     * @return MEID
     */
    public static String getMeidOnly(Context context, int slot) {
        int ret = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (ret != PackageManager.PERMISSION_GRANTED) {
            return "";
        } else {
            String meid = "";

            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        meid = (String) telephonyManager.getClass().getMethod("getMeid", int.class).invoke(telephonyManager, slot);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        meid = getSystemPropertyByReflect("ril.cdma.meid");
                    }
                }
            } catch (Exception e) {

            }

            if (TextUtils.isEmpty(meid)) {
                String deviceId = getDeviceId(context, slot);
                // deviceId is never null here: the slotted lookup returns either a non-empty
                // system value or the reflection result, which is "" or a string.
                if (deviceId.length() == 14) {
                    meid = deviceId;
                }
            }
            return meid;
        }
    }

    /**
     * SystemProperties is a hidden platform class, so it is loaded by name. Its static get(key,
     * default) is called with "" as the default, and any reflection failure also gives "".
     */
    private static String getSystemPropertyByReflect(String key) {
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            return (String) clz.getMethod("get", String.class, String.class).invoke(clz, key, "");
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 唯一设备ID：
     * GSM手机的 IMEI 和 CDMA手机的 MEID.
     *
     * @return 唯一设备ID
     */
    public static String getDeviceId(Context context) {
        // Unlike the slotted overload, this one checks the permission before querying.
        int ret = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (ret != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String deviceId = getDeviceIdFromSystemApi(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdByReflect(context);
        }
        return deviceId;
    }

    /**
     * Without the permission, the helpers catch the resulting SecurityException and return "", so
     * this returns "" too.
     */
    public static String getDeviceId(Context context, int slot) {
        String deviceId = getDeviceIdFromSystemApi(context, slot);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getDeviceIdByReflect(context, slot);
        }
        return deviceId;
    }

    public static String getDeviceIdFromSystemApi(Context context, int slot) {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // getDeviceId(int) exists only from API 23. On older versions the
                // NoSuchMethodError is caught as a Throwable, "" comes back, and the caller moves
                // on to reflection.
                deviceId = telephonyManager.getDeviceId(slot);
            }
        } catch (Throwable e) {

        }
        return deviceId;
    }

    public static String getDeviceIdFromSystemApi(Context context) {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // May return null; the caller's isEmpty check treats null the same as "".
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Throwable e) {

        }
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        // There is no catch here, and the platform may return null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * On API 21 and later, asks the hidden getDefaultSim for the default slot and passes it to
     * getDeviceId(int). Older versions call getDeviceId on the subscriber-info proxy instead. A
     * missing method, an access error or a null result ends in the catch and gives "".
     */
    public static String getDeviceIdByReflect(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Method getDefaultSim = TelephonyManager.class.getDeclaredMethod("getDefaultSim");
                Object invoke = getDefaultSim.invoke(telephonyManager);
                Method getDeviceId = TelephonyManager.class.getDeclaredMethod("getDeviceId", Integer.TYPE);
                return getDeviceId.invoke(telephonyManager, invoke).toString();
            } else {
                Class serviceManagerClass = Class.forName("com.android.internal.telephony.IPhoneSubInfo");
                Method getSubscriberInfo = TelephonyManager.class.getDeclaredMethod("getSubscriberInfo");
                getSubscriberInfo.setAccessible(true);
                Object telephonyProxy = getSubscriberInfo.invoke(telephonyManager);
                Method getDeviceId = serviceManagerClass.getDeclaredMethod("getDeviceId");
                return getDeviceId.invoke(telephonyProxy).toString();
            }
        } catch (Throwable e) {

        }
        return "";
    }


    /**
     * getMethod finds only public methods, so this call depends on getDeviceId(int) being public
     * on the device. A null result throws in toString and gives "".
     */
    public static String getDeviceIdByReflect(Context context, int slot) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            Method getDeviceId = telephonyManager.getClass().getMethod("getDeviceId", Integer.TYPE);
            return getDeviceId.invoke(telephonyManager, slot).toString();
        } catch (Throwable e) {

        }
        return "";
    }


    /**
     * Returns the connected Wi-Fi network's name without double quotes, or "" when there is none
     * or a lookup throws.
     */
    public static String getSSID(Context context) {
        String ssid = "";
        try {
            // Only API 27 (O_MR1) satisfies this range. There the SSID comes from the active
            // network's extra info; if that network is not a connected Wi-Fi network, the result
            // is "".
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                    ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = cm.getActiveNetworkInfo();
                    // With no active network, info is null and this line throws; the Throwable
                    // catch turns that into "".
                    if (info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                        String ssid1 = info.getExtraInfo();
                        if (ssid1 != null) {
                            ssid = ssid1.replace("\"", "");
                            return ssid;
                        }
                    }
                }
            } else {
                // Every API level except 27 reads the current connection from WifiManager.
                WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiMgr == null) {
                    return ssid;
                }

                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                // Below KitKat the raw value is returned unchanged and may be null; later versions
                // strip the quotes the platform puts around the name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ssid = wifiInfo.getSSID();
                    return ssid;
                } else {
                    String rawSsid = wifiInfo.getSSID();
                    if (rawSsid != null) {
                        ssid = rawSsid.replace("\"", "");
                    }
                    return ssid;
                }
            }
        } catch (Throwable e) {

        }
        return ssid;
    }

    /**
     * Uses the passed context directly rather than its application context. Both a null ID and any
     * exception give "".
     */
    public static String getIMSI(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String result = telephonyManager.getSubscriberId();
            if (result != null) {
                imsi = result;
            }
        } catch (Exception e) {
            // e.g. SecurityException without the read permission
        }
        return imsi;
    }


}
