/*
 * Retrofit GET endpoint that returns one page of welfare items as an Observable, chosen by the
 * page and perpage query parameters.
 */
package com.valvavia.yilewan.gbox.plugin.welfare.apiservices;

import com.valvavia.yilewan.gbox.plugin.welfare.bean.WelfareResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WelfareApi {
    @GET("welfare/index")					//接口，path
    Observable<WelfareResponse> welfareList(@Query("page") int page, @Query("perpage") int perpage);        //参数
}
