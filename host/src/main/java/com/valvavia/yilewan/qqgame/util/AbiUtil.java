/*
 * Detects whether the process runs as a 64-bit runtime and caches the answer in a static atomic
 * field, so after a successful lookup later calls skip the platform checks. Versions before
 * Lollipop are taken as 32-bit, Marshmallow and later ask the process directly, and the two
 * versions in between query the runtime class by reflection.
 */
package com.valvavia.yilewan.qqgame.util;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public class AbiUtil {

    private static final String TAG = "AbiUtil";

    private static final int ABI_32 = 1;
    private static final int ABI_64 = 2;

    /**
     * 0 means not yet known, and ABI_32 or ABI_64 is the cached answer; once it is non-zero the
     * early return above answers every later call.
     */
    private static final AtomicInteger sAbi = new AtomicInteger(0);

    /**
     * 判断当前应用程序运行的环境是否为Android Runtime 64位
     */
    public static boolean isArm64Runtime() {
        if(sAbi.get() > 0) {
            return sAbi.get() == ABI_64;
        }

        // Android L before
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            sAbi.set(ABI_32);
            return false;
        }

        // Android M later
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sAbi.set(android.os.Process.is64Bit() ? ABI_64 : ABI_32);
            return sAbi.get() == ABI_64;
        }
        // Only API 21 and 22 reach this reflective path. If reflection throws or returns something
        // other than a Boolean, sAbi stays 0, so this call returns false and the next call tries
        // the lookup again.
        try {
            Class<?> clazz = Class.forName("dalvik.system.VMRuntime");
            Method currentRuntimeMethod = clazz.getMethod("getRuntime");
            Object invoke = currentRuntimeMethod.invoke(null);
            Method is64BitMethod = clazz.getDeclaredMethod("is64Bit");
            is64BitMethod.setAccessible(true);
            Object is64 = is64BitMethod.invoke(invoke);
            if(is64 instanceof Boolean) {
                sAbi.set((Boolean)is64 ? ABI_64 : ABI_32);
            }
        } catch(Throwable t) {
            Log.e(TAG, "[isArm64Runtime] error: ", t);
        }
        return sAbi.get() == ABI_64;
    }


}
