package com.valvavia.yilewan.gbox.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.didi.virtualapk.PluginManager;
import com.obveno.utilslibrary.prefs.SdkPreferences;
import com.obveno.utilslibrary.AppUtils;
import com.obveno.utilslibrary.FileUtils;

import java.io.File;
import java.io.InputStream;

public class PluginManagerUtils {
    private static final String TAG = "PluginManagerUtils";

    public static void loadPlugin(Context context, String path) {
        // 判断挂载结果
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(context, "sdcard was NOT MOUNTED!", Toast.LENGTH_SHORT).show();
        }
        PluginManager mPluginManager = PluginManager.getInstance(context);
        InputStream is = null;
        File plugin = new File(path);
        isFileExit(context.getAssets(), "gbox_plugin.apk");
        //判断下本地大的Gbox版本号是否大于原来保存的版本号
        int versionCode =  AppUtils.getVersionCode(context.getApplicationContext());
        if (versionCode > SdkPreferences.getInstance(context.getApplicationContext()).getAppVersionCode()) {
            System.out.println("ddddd111111");
            SdkPreferences.getInstance(context).setAppVersionCode(versionCode);
            SdkPreferences.getInstance(context).setAppVersionName(AppUtils.getVersionName(context));

            if (plugin.exists()) {
                try {
                    System.out.println("ddddd22222");
                    plugin.delete();
                } catch (Exception e) {
                }
            }
        }

        if (plugin.exists()) {
            try {
                mPluginManager.loadPlugin(plugin);
                Log.i(TAG, "Loaded plugin from apk: " + plugin);
            } catch (Exception e) {
                e.printStackTrace();
                AppTrackerHelperHost.track(context, "插件", "update", "失败", null);
            }
        } else {
            try {
                System.out.println("ddddd44444");
                File localFile = new File(path);
                is = context.getAssets().open("gbox_plugin.apk", AssetManager.ACCESS_BUFFER);
                FileUtils.writeFile(path, is);
                is.close();
                mPluginManager.loadPlugin(localFile);
                Log.i(TAG, "Loaded plugin from assets: " + localFile);

            } catch (Exception e) {
                new File(path).delete();
                AppTrackerHelperHost.track(context, "插件", "update", "失败", null);
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
            }

        }

    }

    /**
     * 在assets中查找文件并打印，始终返回false
     */
    private static boolean isFileExit(AssetManager assets, String fileName){
        if (!TextUtils.isEmpty(fileName)) {
            try {
                String[] fileNames = assets.list("");
                if (fileNames != null && fileNames.length > 0) {
                    for (int i = 0; i < fileNames.length; i++) {
                        if (fileName.equals(fileNames[i])) {
                            System.out.println("ddddd55555:" + fileNames[i]);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
}
