/*
 * Retrofit service with a single GET call; the caller computes sign and timestamp, and the
 * interface only places them in the query.
 */
package com.valvavia.yilewan.gbox.plugin.net.apiservices;

import com.valvavia.yilewan.gbox.plugin.main.modle.AuditStatusResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The path has no leading slash, so it resolves under the base URL's path.
 */
public interface PackageApi {

    /**
     * Uses the same signing fields as HostApi.upgrade, but without device_no.
     */
    @GET("api/package/auditStatus")
    Observable<AuditStatusResponse> auditStatus(@Query("current_version") String current_version,
                                       @Query("channel_id") String channel_id, @Query("sign") String sign,
                                       @Query("timestamp") String timestamp, @Query("app_id") String app_id);

}
