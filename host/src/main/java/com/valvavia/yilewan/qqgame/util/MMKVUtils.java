/*
 * Wraps one multi-process MMKV store under a fixed ID behind static typed getters and setters.
 * init must be called first: it initializes the library once per process and then opens the store.
 * Until then the setters do nothing and the getters return their defaults, or null for
 * Parcelables. Setters also drop a null key or value instead of writing it.
 */
package com.valvavia.yilewan.qqgame.util;

import android.content.Context;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Objects;
import java.util.Set;

public class MMKVUtils {
    private static final String M_MAP_ID = "qq_min_sdk";

    /**
     * Assigned only by init; null means the store is not open yet.
     */
    private static MMKV mmkv;
    /**
     * Double-checked locking on the class lets concurrent init calls run MMKV.initialize once.
     * mmkv itself is reassigned on every init call.
     */
    private static boolean isInit = false;

    public static void init(Context context) {
        checkInit(context);
        // Multi-process mode lets several processes of the app share the same store.
        mmkv = MMKV.mmkvWithID(M_MAP_ID, MMKV.MULTI_PROCESS_MODE);
    }

    private static void checkInit(Context context) {
        if (!isInit) {
            synchronized (MMKVUtils.class) {
                if (!isInit) {
                    MMKV.initialize(context);
                    isInit = true;
                }
            }
        }
    }

    public static void setString(String key, String value) {
        if (mmkv != null) {
            // A null value is skipped rather than treated as a removal, so the previous value
            // stays.
            if (!(Objects.isNull(key) || Objects.isNull(value))) {
                mmkv.encode(key, value);
            }
        }
    }

    public static String getString(String key, String defaultValue) {
        if (mmkv == null) {
            return defaultValue;
        }
        return mmkv.getString(key, defaultValue);
    }

    // int
    public static void setInt(String key, int value) {
        if (mmkv != null) {
            // The primitive is boxed, so it is never null and only the key check can skip the
            // write.
            if (!(Objects.isNull(key) || Objects.isNull(value))) {
                mmkv.encode(key, value);
            }
        }
    }

    public static int getInt(String key, int defaultValue) {
        if (mmkv == null) {
            return defaultValue;
        }
        return mmkv.getInt(key, defaultValue);
    }

    // long
    public static void setLong(String key, long value) {
        if (mmkv != null) {
            if (!(Objects.isNull(key) || Objects.isNull(value))) {
                mmkv.encode(key, value);
            }
        }
    }

    public static long getLong(String key, long defaultValue) {
        if (mmkv == null) {
            return defaultValue;
        }
        return mmkv.getLong(key, defaultValue);
    }


    // boolean
    public static void setBoolean(String key, boolean value) {
        if (mmkv != null) {
            if (!(Objects.isNull(key) || Objects.isNull(value))) {
                mmkv.encode(key, value);
            }
        }

    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (mmkv == null) {
            return defaultValue;
        }
        return mmkv.getBoolean(key, defaultValue);
    }

    // double
    public static void setDouble(String key, double value) {
        if (mmkv != null) {
            if (!(Objects.isNull(key) || Objects.isNull(value))) {
                mmkv.encode(key, value);
            }
        }
    }

    public static double getDouble(String key, double defaultValue) {
        if (mmkv == null) {
            return defaultValue;
        }
        return mmkv.decodeDouble(key, defaultValue);
    }

    // float
    public static void setFloat(String key, float value) {
        if (mmkv != null) {
            if (!(Objects.isNull(key) || Objects.isNull(value))) {
                mmkv.encode(key, value);
            }
        }
    }

    /**
     * The stored float is widened to the double return type.
     */
    public static double getFloat(String key, float defaultValue) {
        if (mmkv == null) {
            return defaultValue;
        }
        return mmkv.decodeFloat(key, defaultValue);
    }

    // StringSet
    public static void setStringSet(String key, Set<String> value) {
        if (mmkv != null) {
            if (!(Objects.isNull(key) || Objects.isNull(value))) {
                mmkv.encode(key, value);
            }
        }
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        if (mmkv == null) {
            return defaultValue;
        }
        return mmkv.decodeStringSet(key, defaultValue);
    }

    // parcelable
    public static void setParcelableData(String key, Parcelable value) {
        if (mmkv != null) {
            if (!(Objects.isNull(key) || Objects.isNull(value))) {
                mmkv.encode(key, value);
            }
        }
    }

    /**
     * The second argument is the Parcelable class to rebuild, not a default value.
     */
    public static Parcelable getParcelableData(String key, Class defaultValue) {
        if (mmkv == null) {
            return null;
        }
        return mmkv.decodeParcelable(key, defaultValue);
    }

    // clear All
    public static void clearAll() {
        if (mmkv == null) {
            return;
        }
        // Removes every key in this store, including the device snapshot written by AppUtils.
        mmkv.clearAll();
    }

}
