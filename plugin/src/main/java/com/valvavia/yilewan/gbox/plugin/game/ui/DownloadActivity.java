/*
 * Listens for the system's download-complete broadcast while this activity is alive and looks up
 * the status of the finished download. onCreate registers the inner receiver. The receiver's
 * onReceive passes the broadcast's download id to checkStatus, which queries DownloadManager and
 * shows a toast when that download failed. onDestroy unregisters the receiver. The receiver field
 * links registration, checkStatus and unregistration, so they must all use the same instance.
 */
package com.valvavia.yilewan.gbox.plugin.game.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

public class DownloadActivity extends AppCompatActivity {
    private final String TAG = "DownloadActivity";
    private Context mContext;
    /**
     * Created on the first registration and kept, so the instance that was registered is the one
     * later passed to unregisterReceiver.
     */
    private DownloadReciver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        registerDownloadReceiver();
    }


    protected void registerDownloadReceiver() {
        // Reusing an existing receiver keeps a second registration call from creating an instance
        // that onDestroy could not unregister.
        if (receiver == null) {
            receiver = new DownloadReciver();
        }
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterDownloadReceiver();
    }


    protected void unRegisterDownloadReceiver() {
        if (receiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example after checkStatus already unregistered it on a failed
            // download. The catch keeps onDestroy from crashing in that case.
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class DownloadReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // The id is -1 when the extra is absent. The query then matches no row,
                // moveToFirst returns false, and nothing happens.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                checkStatus(id);
            }
        }
    }


    private void checkStatus(long downloadId) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor c = downloadManager.query(query);
        // At most one row can match a single id, so only the first row's status column is read.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            Log.i(TAG,"下载状态:"+status);
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    c.close();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    c.close();
                    // After a failure the receiver stops getting completion broadcasts for the
                    // rest of this activity's life.
                    mContext.unregisterReceiver(receiver);
                    break;
            }
        }
        c.close();
    }


    /**
     * 安装下载后的apk文件
     */
    private void installApk(long downloadId) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadManager.getUriForDownloadedFile(downloadId);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
        if(uri!=null){
            Log.i(TAG,uri.toString());
            Log.e(TAG,uri.toString());
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else{
            Log.e(TAG,"download error");
        }
    }
}
