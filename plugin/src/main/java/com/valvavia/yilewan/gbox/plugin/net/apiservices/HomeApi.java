/*
 * Retrofit service for the startup init call and three share requests, each a GET whose path
 * resolves under the base URL's path; init is offered both as an Rx Observable and as a Call.
 */
package com.valvavia.yilewan.gbox.plugin.net.apiservices;

import com.valvavia.yilewan.gbox.plugin.game.modle.ShareGameResponse;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfoResponse;
import com.valvavia.yilewan.net.modle.BaseResponse;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeApi {
    @GET("init")
    Observable<InitInfoResponse> init();

    /**
     * Same endpoint as init(), returned as a Call so it can be run synchronously without Rx.
     */
    @GET("init")
    Call<InitInfoResponse> initSync();

    /**
     * Both welfare calls return a bare BaseResponse with no typed payload, while gameShare returns
     * a ShareGameResponse.
     */
    @GET("share/game")
    Observable<BaseResponse> shareGameWelfare(@Query("game_code") String gameCode);

    @GET("share/app")
    Observable<BaseResponse> shareAppWelfare();

    @GET("share/h5")
    Observable<ShareGameResponse> gameShare(@Query("game_code") String gameCode);
}
