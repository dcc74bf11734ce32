/*
 * Thin wrappers that record analytics events through ValvaviaDataAPI. Each wrapper fixes a module
 * and action name and passes its arguments to track. track re-encodes each string and calls
 * trackEvent when extra is null or empty, and trackEventWithExtra otherwise.
 */
package com.valvavia.yilewan.gbox.plugin.base.helper;

import android.content.Context;
import android.text.TextUtils;

import com.valvavia.analytics.android.sdk.ValvaviaDataAPI;

import java.io.UnsupportedEncodingException;

public class AppTrackerHelper {

    public static void trackReg(Context context, String target) {
        track(context, "注册", "reg", target, null);
    }

    public static void trackReg(Context context, String target, String extra) {
        track(context, "注册", "reg", target, extra);
    }

    public static void trackLogin(Context context, String target) {
        track(context, "登录", "login", target, null);
    }

    public static void trackLogin(Context context, String target, String extra) {
        track(context, "登录", "login", target, extra);
    }
    public static void trackGameLogin(Context context, String target, String extra) {
        track(context, "登录", "game_login", target, extra);
    }
    public static void trackClick(Context context,String module ,String action){
        track(context,module,"click",action,null);
    }
    public static void trackClick(Context context,String module ,String action, String extra){
        track(context,module,"click",action,extra);
    }
    /**
     * The elapsed time goes in the target slot, under the action "time".
     */
    public static void trackTime(Context context, String module, String elapsed_time, String extra) {
        track(context, module, "time", elapsed_time, extra);
    }

    public static void trackLoginMainClick(Context context, String action) {
        track(context, "登录主页", "click", action, null);
    }

    /**
     * A null module, action or target throws NullPointerException, which is not caught here; only
     * extra may be null.
     */
    public static void track(Context context, String module, String action, String target, String extra) {
        try {
            // getBytes uses the default charset, which is UTF-8 on Android, so decoding as UTF-8
            // returns the same text.
            String mModule = new String(module.getBytes(), "UTF-8");
            String mAction = new String(action.getBytes(), "UTF-8");
            String mTarget = new String(target.getBytes(), "UTF-8");
            if (TextUtils.isEmpty(extra)) {
                ValvaviaDataAPI.getInstance().trackEvent(context,mModule,mAction,mTarget);
            } else {
                String mExtra = new String(extra.getBytes(), "UTF-8");
                ValvaviaDataAPI.getInstance().trackEventWithExtra(context,mModule,mAction,mTarget,mExtra);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
