package com.valvavia.haizhua.jswebbridge.library.commen;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class BackgroundUtils {

    /**
     * True when this app's main process (named like the package) runs with less than foreground
     * importance; false when it is in the foreground or is not found.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.processName.equals(context.getPackageName())) {
                return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
