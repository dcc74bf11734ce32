package com.valvavia.yilewan.gbox.download;

/**
 * 下载回调
 */

public interface DownloadListner {
    /**
     * Receives download state changes; progress arrives as a float rate.
     */
    void onPause();//下载暂停

    void onProgress(float rate);//下载进度

    void onFinished();//下载完成

    void onCancel();//下载取消

}
