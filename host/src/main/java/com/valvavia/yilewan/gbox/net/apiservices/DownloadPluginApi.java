/*
 * Retrofit interface that streams a file from a full URL, sending a caller-supplied Range header
 * so only part of it may be fetched.
 */
package com.valvavia.yilewan.gbox.net.apiservices;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 文件下载网络请求--下载插件
 */
public interface DownloadPluginApi {

    /**
     * With no path, GET takes its URL from the Url argument, and Streaming hands over the body
     * without buffering it in memory.
     */
    @GET
    @Streaming
    Observable<ResponseBody> executeDownload(@Header("Range") String range, @Url String Url);
}
