/*
 * Retrofit declarations for app initialisation and the sharing endpoints.
 */
package com.valvavia.yilewan.examine.net.apiservices;

import com.valvavia.yilewan.examine.game.modle.ShareGameResponse;
import com.valvavia.yilewan.examine.init.modle.InitInfoResponse;
import com.valvavia.yilewan.net.modle.BaseResponse;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * init and initSync call the same init path. The Observable form serves reactive callers, while
 * the Call form can be executed synchronously or enqueued.
 */
public interface HomeApi {

    /**
     * 主页初始化
     */
    @GET("init")
    Observable<InitInfoResponse> init();

    /**
     * 主页初始化
     */
    @GET("init")
    Call<InitInfoResponse> initSync();

    /**
     * 游戏分享
     */
    @GET("share/game")
    Observable<BaseResponse> shareGameWelfare(@Query("game_code") String game_code);

    /**
     * Unlike shareGameWelfare on share/game, this share/h5 call returns a ShareGameResponse rather
     * than a bare BaseResponse.
     */
    @GET("share/h5")
    Observable<ShareGameResponse> gameShare(@Query("game_code") String game_code);

    /**
     * 应用分享
     */
    @GET("share/app")
    Observable<BaseResponse> shareAppWelfare();

}
