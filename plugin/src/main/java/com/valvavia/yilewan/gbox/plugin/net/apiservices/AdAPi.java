/*
 * Declares one GET endpoint that returns the hot banner list as an Observable.
 */
package com.valvavia.yilewan.gbox.plugin.net.apiservices;

import com.valvavia.yilewan.gbox.plugin.main.modle.HotAdListResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface AdAPi {
    @GET("hot/banner/list")
    Observable<HotAdListResponse> adList();

}
