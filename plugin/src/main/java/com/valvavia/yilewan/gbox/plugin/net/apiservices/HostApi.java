/*
 * Declares the upgrade check: a GET to api/package/upgrade with version, channel, device, sign,
 * timestamp and app id as query parameters, returned as an Observable.
 */
package com.valvavia.yilewan.gbox.plugin.net.apiservices;

import com.valvavia.yilewan.gbox.plugin.update.modle.UpdateModleRespoonse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HostApi {
    @GET("api/package/upgrade")
    Observable<UpdateModleRespoonse> upgrade(@Query("current_version") String current_version,
                                    @Query("channel_id") String channel_id,
                                    @Query("device_no") String device_no, @Query("sign") String sign,
                                    @Query("timestamp") String timestamp,
                                    @Query("app_id") String app_id);
}
