package com.valvavia.yilewan.gbox.download.http;

import android.util.Log;

import com.valvavia.yilewan.gbox.download.callback.DownloadCallBack;
import com.valvavia.yilewan.gbox.download.util.SPDownloadUtil;
import com.valvavia.yilewan.gbox.net.apiservices.DownloadPluginApi;
import com.obveno.gboxbridge.Config;
import com.obveno.utilslibrary.FileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHttp {

    private static final String TAG = "RetrofitClient";

    public static String baseUrl = Config.getRootUrl();
    private static final int DEFAULT_TIMEOUT = 10;
    private OkHttpClient okHttpClient;
    private DownloadPluginApi apiService;
    private static RetrofitHttp sIsntance = null;

    public static RetrofitHttp getInstance() {
        if (sIsntance == null) {
            synchronized (RetrofitHttp.class) {
                if (sIsntance == null) {
                    sIsntance = new RetrofitHttp();
                }
            }
        }
        return sIsntance;
    }

    private RetrofitHttp() {

        //手动创建一个OkHttpClient并设置超时时间
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

        apiService = retrofit.create(DownloadPluginApi.class);
    }


    public void downloadFile(final long range, final String url, final
    String filePath, final DownloadCallBack downloadCallback) {
        File file = new File(filePath);
        long fileLength = file.exists() ? file.length() : 0;
        String param = "bytes=" + Long.toString(range) + "-" + (range > 0 && file.exists() ? "" + fileLength : "");
        apiService.executeDownload(param, url).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody body) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                RandomAccessFile tmpAccessFile = null;
                try {
                    long total = 0;
                    total = body.contentLength();
                    is = body.byteStream();

                    File tempFile = new File(filePath);
                    FileUtils.createOrExistsFile(filePath);
                    tmpAccessFile = new RandomAccessFile(tempFile, "rwd");
                    if (range == 0) {
                        tmpAccessFile.setLength(total);
                    }
                    tmpAccessFile.seek(range);
                    long current = range;
                    int maxnum = 0;
                    while ((len = is.read(buf)) != -1) {
                        tmpAccessFile.write(buf, 0, len);
                        current += len;

                        SPDownloadUtil.getInstance().save(url, current);
                        int per = (int) ((current * 100) / (tmpAccessFile.length()));
                        if(per > 0 && per != maxnum){
                            downloadCallback.onProgress(per);
                        }
                        maxnum = per;
                    }
                    downloadCallback.onCompleted();
                } catch (Exception e) {
                    Log.d(TAG, String.valueOf(e.getMessage()));
                    downloadCallback.onError(e.getMessage());
                    e.printStackTrace();
                } finally {
                    try {
                        if (tmpAccessFile != null) {
                            tmpAccessFile.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                downloadCallback.onError(e.toString());
            }

            @Override
            public void onComplete() {
            }
        });
    }

}
