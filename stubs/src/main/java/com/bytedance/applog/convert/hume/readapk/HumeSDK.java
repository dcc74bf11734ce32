// Stand-in for ByteDance's Hume channel reader: the channel written into the installed APK, if any.
package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * getChannel reads the channel that a channel-packing step wrote into the installed APK. This
 * stand-in reads it from the APK's zip comment; an APK without one (as built here) has no
 * channel and gives "".
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return "";
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(apk);
            String comment = zip.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
