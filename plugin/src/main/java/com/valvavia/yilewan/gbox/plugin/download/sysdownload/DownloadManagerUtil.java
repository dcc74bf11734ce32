package com.valvavia.yilewan.gbox.plugin.download.sysdownload;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads through the system DownloadManager into the public Download directory; the system
 * broadcasts ACTION_DOWNLOAD_COMPLETE with the id when a download ends (see DownloadActivity).
 */
public class DownloadManagerUtil {

    private static DownloadManagerUtil instance;
    private final DownloadManager downloadManager;

    private DownloadManagerUtil(Context context) {
        downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static synchronized DownloadManagerUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerUtil(context);
        }
        return instance;
    }

    /**
     * @return the download's id
     */
    public long download(String url, String title, String description, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName + ".apk");
        return downloadManager.enqueue(request);
    }

    /** Cancels the download and deletes what it wrote. */
    public void clearCurrentTask(long downloadId) {
        downloadManager.remove(downloadId);
    }
}
