package com.obveno.gboxbridge;

import android.content.Context;
import android.content.SharedPreferences;

import com.obveno.utilslibrary.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Settings and small persisted state shared by the host and the plug-in. GBoxApplication calls
 * init(Context) at start-up; the token, the device code and the cache need it.
 * <ul>
 * <li>The API root is the System property "gbox.rootUrl" when set, otherwise
 * https://api.gamebox.example/ (Retrofit needs the trailing "/").</li>
 * <li>The token is the login token (YLWAuthToken header), kept in preferences.</li>
 * <li>The device code is a random id made on first use and kept in preferences.</li>
 * <li>The cache holds Serializable values in memory and in files under files/gboxbridge_cache, so
 * they survive a restart.</li>
 * </ul>
 */
public class Config {

    public static final String QQ_APPID = "YOUR_QQ_APPID";
    public static final String WX_APPID = "YOUR_WX_APPID";

    private static final String ROOT_URL_PROPERTY = "gbox.rootUrl";
    private static final String DEFAULT_ROOT_URL = "https://api.gamebox.example/";
    /** The build's channel (BuildConfig.APP_CHANNEL_ID "GW"). */
    private static final String CHANNEL_ID = "GW";
    private static final String HOST_APP_ID = "YOUR_HOST_APP_ID";
    /** Key of the MD5 request signatures (STApiUtil.buildMd5Sign). */
    private static final String HOST_APP_KEY = "YOUR_HOST_APP_KEY";

    private static final String PREFS_NAME = "gboxbridge_config";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_DEVICE_CODE = "device_code";
    private static final String CACHE_DIR = "gboxbridge_cache";

    private static Context context;
    private static String token;
    private static String deviceCode;
    private static int netType;
    private static final Map<String, Object> cache = new HashMap<>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static String getRootUrl() {
        return System.getProperty(ROOT_URL_PROPERTY, DEFAULT_ROOT_URL);
    }

    public static String getChannelId() {
        return CHANNEL_ID;
    }

    public static String getQqAppid() {
        return QQ_APPID;
    }

    public static String getWxAppid() {
        return WX_APPID;
    }

    public static String getHostAppId() {
        return HOST_APP_ID;
    }

    public static String getHostAppKey() {
        return HOST_APP_KEY;
    }

    public static String getAppVersionName() {
        return AppUtils.getVersionName(context);
    }

    public static synchronized String getToken() {
        if (token == null) {
            token = prefs().getString(KEY_TOKEN, "");
        }
        return token;
    }

    public static synchronized void setToken(String value) {
        token = value == null ? "" : value;
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    public static synchronized String getDeviceCode() {
        if (deviceCode == null) {
            deviceCode = prefs().getString(KEY_DEVICE_CODE, null);
            if (deviceCode == null) {
                deviceCode = UUID.randomUUID().toString().replace("-", "");
                prefs().edit().putString(KEY_DEVICE_CODE, deviceCode).apply();
            }
        }
        return deviceCode;
    }

    public static int getNetType() {
        return netType;
    }

    public static void setNetType(int type) {
        netType = type;
    }

    public static void putCache(String key, Serializable value) {
        synchronized (cache) {
            cache.put(key, value);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cacheFile(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value last put under key, or null if there is none.
     */
    public static Object getCache(String key) {
        synchronized (cache) {
            if (cache.containsKey(key)) {
                return cache.get(key);
            }
        }
        File file = cacheFile(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object value = in.readObject();
            synchronized (cache) {
                cache.put(key, value);
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static File cacheFile(String key) {
        File dir = new File(context.getFilesDir(), CACHE_DIR);
        dir.mkdirs();
        return new File(dir, key);
    }
}
