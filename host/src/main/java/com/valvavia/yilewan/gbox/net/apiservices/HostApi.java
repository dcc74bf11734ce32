/*
 * Retrofit declaration of the upgrade check: a GET to api/package/upgrade, relative to the base
 * URL, that sends seven query parameters and emits the parsed UpdateModleRespoonse through an
 * Observable.
 */
package com.valvavia.yilewan.gbox.net.apiservices;

import com.valvavia.yilewan.gbox.update.modle.UpdateModleRespoonse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Callers supply every value, including sign and timestamp, as strings; Retrofit drops a query
 * parameter whose value is null.
 */
public interface HostApi {

    /**
     * 更新
     */
    @GET("api/package/upgrade")
    Observable<UpdateModleRespoonse> upgrade(@Query("current_version") String current_version,
                                             @Query("channel_id") String channel_id,
                                             @Query("device_no") String device_no,
                                             @Query("sign") String sign,
                                             @Query("timestamp") String timestamp,
                                             @Query("app_id") String app_id,
                                             @Query("pid") String pid
        );
}
