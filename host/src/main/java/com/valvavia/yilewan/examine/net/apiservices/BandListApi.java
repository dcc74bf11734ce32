/*
 * Retrofit GET declarations for ranked and recommended game lists, the game catalogue and game
 * detail. The path of getRecommentDayList starts with "/", so Retrofit resolves it from the host
 * root rather than under any path in the base URL, unlike the relative paths beside it.
 */
package com.valvavia.yilewan.examine.net.apiservices;

import com.valvavia.yilewan.examine.game.modle.GameDetailResponse;
import com.valvavia.yilewan.examine.main.modle.GameStoryResponse;
import com.valvavia.yilewan.examine.main.modle.LeaderBoardGameResponse;
import com.valvavia.yilewan.examine.main.modle.RecommendDayResponse;
import com.valvavia.yilewan.examine.main.modle.RecommendGameResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BandListApi {

    /**
     * 每日优选
     */
    @GET("/hot/day/first")
    Observable<RecommendDayResponse> getRecommentDayList();

    /**
     * 今日热榜
     */
    @GET("hot/bang/list")
    Observable<LeaderBoardGameResponse> bangList();

    /**
     * 主页游戏精选
     */
    @GET("hot/recommend/list")
    Observable<RecommendGameResponse> recommentList();


    /**
     * Uses the same game/list path and parameters as SearchApi.searchList. page is always sent,
     * and null string filters are omitted.
     */
    @GET("game/list")
    Observable<GameStoryResponse> gameStoryList(@Query("page") int page,
                                                @Query("game_name") String game_name,
                                                @Query("game_type") String game_type,
                                                @Query("game_category") String game_category);


    /**
     * 用于获取游戏的详情
     */
    @GET("game/show")
    Observable<GameDetailResponse> gameDetail(@Query("game_code")String game_code);

}
