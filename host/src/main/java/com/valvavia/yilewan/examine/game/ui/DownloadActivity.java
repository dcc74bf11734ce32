/*
 * Listens for the system download manager's completion broadcast while the activity exists and
 * checks the finished download's status. onCreate registers the receiver and onDestroy unregisters
 * it. Each broadcast passes its download id to checkStatus, which queries DownloadManager by that
 * id and acts only on failure, showing a toast and unregistering the receiver.
 */
package com.valvavia.yilewan.examine.game.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class DownloadActivity extends AppCompatActivity {

    private DownloadReciver receiver;
    private Context mContext;
    private final String TAG = "DownloadActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        registerDownloadReceiver();
    }

    /**
     * The receiver is created once and reused, and the registration is tied to this activity, so
     * onDestroy must remove it.
     */
    protected void registerDownloadReceiver() {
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
        if (receiver == null) {
            return;
        }
        // After a failed download, checkStatus has already unregistered the receiver, and a second
        // unregister throws IllegalArgumentException; this catch absorbs it so onDestroy still
        // finishes.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void checkStatus(long id) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor cursor = downloadManager.query(query);
        // An unknown id, such as -1 from a broadcast without the extra, gives an empty cursor, so
        // nothing is logged and the cursor is just closed below.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            Log.i(TAG, "下载状态:" + status);
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    cursor.close();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    cursor.close();
                    // mContext is this activity, so this removes the registration made in
                    // registerDownloadReceiver, and later completions are no longer delivered.
                    mContext.unregisterReceiver(receiver);
                    break;
            }
        }
        // Closes the cursor in the paused, pending, running and empty cases, which leave it open
        // in the switch above.
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }

    class DownloadReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Yields -1 when the broadcast carries no download id.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                checkStatus(id);
            }
        }

    }


    private void installApk(long DownLoadId) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadManager.getUriForDownloadedFile(DownLoadId);

        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri downloadUri = downloadManager.getUriForDownloadedFile(DownLoadId);
        if (downloadUri != null) {
            Log.i(TAG, downloadUri.toString());
            Log.e(TAG, downloadUri.toString());
            install.setDataAndType(downloadUri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        } else {
            Log.e(TAG, "download error");
        }
    }


}
