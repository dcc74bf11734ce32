package com.valvavia.yilewan.gbox.download.callback;

public interface DownloadCallBack {
    void onProgress(int progress);

    void onCompleted();

    void onError(String error);
}
