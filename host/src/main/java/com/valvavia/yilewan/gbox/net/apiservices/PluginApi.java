/*
 * Retrofit interface that requests plugin upgrade information, sending the app and current plugin
 * versions, device number, channel, signature, timestamp and app id as query parameters, and emits
 * the parsed PluginModleResponse through an RxJava Observable.
 */
package com.valvavia.yilewan.gbox.net.apiservices;

import com.valvavia.yilewan.gbox.plugin.modle.PluginModleResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 插件升级接口
 */

public interface PluginApi {
    @GET("api/plugin/upgrade")
    Observable<PluginModleResponse> upgrade(@Query("app_version") String app_version,
                                   @Query("current_version") String current_version,
                                   @Query("device_no") String device_no,
                                   @Query("channel_id") String channel_id,
                                   @Query("sign") String Sign,
                                   @Query("timestamp") String timestamp,
                                   @Query("app_id") String app_id);
}
