/*
 * Retrofit GET declarations for the ranking, recommendation, game list, game detail and daily
 * recommendation data, each returned as an Observable.
 */
package com.valvavia.yilewan.gbox.plugin.net.apiservices;

import com.valvavia.yilewan.gbox.plugin.game.modle.GameDetailResponse;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameStoryResponse;
import com.valvavia.yilewan.gbox.plugin.main.modle.LeaderBoardGameResponse;
import com.valvavia.yilewan.gbox.plugin.main.modle.RecommendDayResponse;
import com.valvavia.yilewan.gbox.plugin.main.modle.RecommendGameResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BandListApi {
    @GET("hot/bang/list")
    Observable<LeaderBoardGameResponse> bangList();

    @GET("hot/recommend/list")
    Observable<RecommendGameResponse> recommentList();

    /**
     * Each argument becomes a query parameter, and Retrofit leaves null ones out of the URL, so
     * unused filters can be passed as null.
     */
    @GET("game/list")
    Observable<GameStoryResponse> gameStoryList(@Query("page") int page, @Query("game_name") String game_name, @Query("game_type") String game_type, @Query("game_category") String game_category);


    @GET("game/show")
    Observable<GameDetailResponse> gameDetail(@Query("game_code") String game_code);


    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL, unlike the relative paths above.
     */
    @GET("/hot/day/first")
    Observable<RecommendDayResponse> getRecommentDayList();
}
