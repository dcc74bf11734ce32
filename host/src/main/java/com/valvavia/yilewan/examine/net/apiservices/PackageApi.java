/*
 * A single Retrofit GET that requests api/package/auditStatus for a given current_version and
 * channel_id.
 */
package com.valvavia.yilewan.examine.net.apiservices;

import com.valvavia.yilewan.examine.main.modle.AuditStatusResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PackageApi {

    /**
     * All five values go in the query string in parameter order; the caller supplies sign, and
     * null values are omitted.
     */
    @GET("api/package/auditStatus")
    Observable<AuditStatusResponse> auditStatus(@Query("current_version") String current_version,
                                                @Query("channel_id") String channel_id,
                                                @Query("sign") String sign,
                                                @Query("timestamp") String timestamp,
                                                @Query("app_id") String app_id);

}
