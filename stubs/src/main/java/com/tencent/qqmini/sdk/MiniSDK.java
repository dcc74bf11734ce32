// Stand-in for the QQ mini-game SDK's MiniSDK: records the mini apps started; runs no mini app.
package com.tencent.qqmini.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.qqmini.sdk.launcher.model.ExtParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * startMiniAppById records "appId scene=N from=ActivityClass" in startedMiniApps() (all starts,
 * oldest first) and runningMiniApps() (those not yet stopped), and logs it. Before init it only
 * logs that the SDK is not initialised, as the real SDK starts nothing then. stopAllMiniApp
 * empties runningMiniApps().
 */
public class MiniSDK {
    private static final String TAG = "MiniSDK";
    private static final List<String> started = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> running = Collections.synchronizedList(new ArrayList<String>());
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void startMiniAppById(Activity activity, String appId, ExtParams extParams) {
        if (!initialized) {
            Log.e(TAG, "not initialised, mini app not started: " + appId);
            return;
        }
        String record = appId + " scene=" + (extParams == null ? 0 : extParams.getScene())
                + " from=" + activity.getClass().getName();
        started.add(record);
        running.add(record);
        Log.i(TAG, "start " + record);
    }

    public static void stopAllMiniApp(Context context, boolean killProcess) {
        running.clear();
        Log.i(TAG, "stop all mini apps, killProcess=" + killProcess);
    }

    public static List<String> startedMiniApps() {
        synchronized (started) {
            return new ArrayList<>(started);
        }
    }

    public static List<String> runningMiniApps() {
        synchronized (running) {
            return new ArrayList<>(running);
        }
    }
}
