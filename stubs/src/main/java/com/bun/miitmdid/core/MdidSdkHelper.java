// Stand-in for the MSA OAID SDK's (1.0.x) MdidSdkHelper: on this device no OAID provider is supported.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * The device here has none of the vendor identifier services the SDK talks to, so InitSdk
 * answers as the SDK does for an unsupported maker: it returns INIT_ERROR_MANUFACTURER_NOSUPPORT
 * (1008611) and tells the listener OnSupport(false, null) at once, on the calling thread.
 */
public class MdidSdkHelper {
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;
    private static final String TAG = "MdidSdkHelper";

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (isLogOn) {
            Log.i(TAG, "manufacturer not supported: " + Build.MANUFACTURER);
        }
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_MANUFACTURER_NOSUPPORT;
    }
}
