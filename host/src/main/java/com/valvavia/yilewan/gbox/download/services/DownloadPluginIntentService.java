package com.valvavia.yilewan.gbox.download.services;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.didi.virtualapk.PluginManager;
import com.valvavia.yilewan.gbox.download.callback.DownloadCallBack;
import com.valvavia.yilewan.gbox.download.http.RetrofitHttp;
import com.valvavia.yilewan.gbox.download.util.SPDownloadUtil;
import com.valvavia.yilewan.gbox.plugin.util.PluginConfig;
import com.obveno.utilslibrary.FileUtils;

import java.io.File;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DownloadPluginIntentService extends IntentService {
    private static final String TAG = "DownloadPluginService";
    public DownloadPluginIntentService() {
        super("InitializeService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String downloadUrl = intent.getExtras().getString("download_url");
        Log.d(TAG, "download_url --"+ downloadUrl);
        long downloadStart = 0;
        File file = new File(PluginConfig.PLUGIN_STORAGE_PATH);
        if (file.exists()){
            downloadStart = SPDownloadUtil.getInstance().get(downloadUrl, 0L);
            int percent = (int) (downloadStart*100/file.length());
            if (downloadStart == file.length()) {
                installApp(file);
                return;
            }
        }
        Log.d(TAG, "range = "+ downloadStart);
        Log.d(TAG, "下载存储路径"+ PluginConfig.PLUGIN_STORAGE_PATH);

        //下载插件到缓存路径
        RetrofitHttp.getInstance().downloadFile(downloadStart,downloadUrl, PluginConfig.PLUGIN_CACHE_PATH, new DownloadCallBack() {
            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "下载中:"+ progress);
            }

            @Override
            public void onCompleted() {
                Log.d(TAG, "下载完成");
                FileUtils.deleteFile(PluginConfig.PLUGIN_STORAGE_PATH);
                FileUtils.copyFile(PluginConfig.PLUGIN_CACHE_PATH, PluginConfig.PLUGIN_STORAGE_PATH);
                //加载插件
                try {
                    PluginManager.getInstance(getBaseContext()).loadPlugin(new File(PluginConfig.PLUGIN_STORAGE_PATH));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                Log.d(TAG, "下载发生错误--"+error);
            }
        });
    }

    private void installApp(File file){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void loadPluginApk(File file){

    }


}
