/*
 * Retrofit declarations for game categories, the user's played and liked game lists, and reporting
 * a played game. The history, like and report calls each take dev_id, app_id, timestamp and sign
 * from the caller.
 */
package com.valvavia.yilewan.examine.net.apiservices;

import com.valvavia.yilewan.examine.game.modle.GameListResponse;
import com.valvavia.yilewan.examine.game.modle.GamseReportResponse;
import com.valvavia.yilewan.examine.game.modle.LikeGameListResponse;
import com.valvavia.yilewan.examine.main.modle.GameCategoryResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GameApi {

    /**
     * 游戏分类数据
     */
    @GET("game/category")
    Observable<GameCategoryResponse> getGameCategory();

    /**
     * 游戏记录数据
     */
    @GET("account/played/list")
    Observable<GameListResponse> getHistoryList(@Query("dev_id") String dev_id,
                                                @Query("app_id") String app_id,
                                                @Query("timestamp") String timestamp,
                                                @Query("sign") String sign);


    /**
     * 游戏上报
     */

    @FormUrlEncoded

    @POST("account/played/store")
    Observable<GamseReportResponse> rcord(@Field("dev_id") String dev_id,
                                          @Query("app_id") String app_id,
                                          @Field("game_code") String game_code,
                                          @Field("timestamp") String timestamp,
                                          @Field("sign") String sign);


    /**
     * 游戏收藏
     */
    @GET("account/played/like")
    Observable<LikeGameListResponse> getLikeList(@Query("dev_id") String dev_id,
                                                 @Query("app_id") String app_id,
                                                 @Query("timestamp") String timestamp,
                                                 @Query("sign") String sign);

}
