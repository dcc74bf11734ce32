/*
 * Gives the directory path where downloaded update files are kept.
 */
package com.valvavia.yilewan.gbox.plugin.update.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class UpdateConfig {
    public static final String APP_CACHE_DOR = "st_gbox/";
    public static final String APP_DOWNLOAD_DIR   = "app_update/";//下载文件夹

    /**
     * 文件存放目录
     *      sdcard/st_gbox/app_update/
     */
    public static String getUpdateFilePath(Context context) {
        // The result is the external storage root, a separator, then "st_gbox/app_update/", so it
        // always ends with a separator and a file name can be appended directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +APP_CACHE_DOR+ APP_DOWNLOAD_DIR ;
    }




}
