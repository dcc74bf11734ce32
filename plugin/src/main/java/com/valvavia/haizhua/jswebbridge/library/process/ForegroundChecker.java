/*
 * Reports whether this app's main process is foreground by scanning the running-process list from
 * ActivityManager for the process named exactly like the package and checking its importance.
 */
package com.valvavia.haizhua.jswebbridge.library.process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ForegroundChecker {
    /**
     * 查找本应用进程：其重要性是前台时返回 true；未找到进程时返回 false
     */
    public static boolean isAppInForeground(Context context) {
        // Stays false when no process name matches the package.
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            // Only the process named exactly like the package matches, so ":suffix" processes
            // never count.
            if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
                // Any other importance level, such as visible or service, gives false.
                isForeground = (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                break;
            }
        }
        return isForeground;
    }

}
