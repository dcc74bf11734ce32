/*
 * Retrofit declarations for play history, liked games, game categories and recording a played
 * game. Signed calls take dev_id, app_id, timestamp and sign from the caller.
 */
package com.valvavia.yilewan.gbox.plugin.net.apiservices;

import com.valvavia.yilewan.gbox.plugin.game.modle.GameListResponse;
import com.valvavia.yilewan.gbox.plugin.game.modle.GamseReportResponse;
import com.valvavia.yilewan.gbox.plugin.game.modle.LikeGameListResponse;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameCategoryResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GameApi {

    //历史游戏
    @GET("account/played/list")
    Observable<GameListResponse> getHistoryList(@Query("dev_id") String dev_id, @Query("app_id") String app_id, @Query("timestamp") String timestamp, @Query("sign") String sign);

    //收藏游戏
    @GET("account/played/like")
    Observable<LikeGameListResponse> getLikeList(@Query("dev_id") String dev_id, @Query("app_id") String app_id, @Query("timestamp") String timestamp, @Query("sign") String sign);

    //游戏类型列表
    @GET("game/category")
    Observable<GameCategoryResponse> getGameCategory();

    @FormUrlEncoded
    @POST("account/played/store")
    Observable<GamseReportResponse> rcord(@Field("dev_id") String dev_id, @Query("app_id") String app_id, @Field("game_code") String game_code, @Field("timestamp") String timestamp, @Field("sign") String sign);

}
