// Stand-in for the in-house utils library's AppUtils: ask about and start other apps.
package com.utils.android.library.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class AppUtils {

    /** Whether packageName is installed; false for an empty name. */
    public static boolean isInstall(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether some activity answers an intent with this action. */
    public static boolean isIntentAvailable(Context context, String action) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        return !context.getPackageManager()
                .queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY)
                .isEmpty();
    }

    /** Opens the scheme URI (ACTION_VIEW); false when nothing could take it. */
    public static boolean launchAppWithScheme(Context context, String scheme) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts the package's launcher activity, giving params (when not empty) as the extra
     * "params"; false when the package has no launcher activity or it could not start.
     */
    public static boolean launchAppPackageName(Context context, String packageName, String params) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            if (!TextUtils.isEmpty(params)) {
                intent.putExtra("params", params);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
