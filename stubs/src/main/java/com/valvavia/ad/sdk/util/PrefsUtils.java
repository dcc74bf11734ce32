// Stand-in for the ad SDK's preferences (file "st_sdk"): flags such as a reward already verified for a video URL.
package com.valvavia.ad.sdk.util;

import android.content.Context;

import com.valvavia.ad.sdk.AdSdk;

public class PrefsUtils {

    public static boolean getBoolean(String key, boolean def) {
        Context context = AdSdk.getContext();
        return context == null ? def : context.getSharedPreferences("st_sdk", Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
