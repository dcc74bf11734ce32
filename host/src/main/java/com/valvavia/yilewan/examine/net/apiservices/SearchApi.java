/*
 * Retrofit GET declarations for search, covering a hot-search list and a filtered, paged game
 * list.
 */
package com.valvavia.yilewan.examine.net.apiservices;

import com.valvavia.yilewan.examine.game.modle.GameListResponse;
import com.valvavia.yilewan.examine.main.modle.GameStoryResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {
    @GET("hot/search/list")
    Observable<GameListResponse> searchHostList();


    /**
     * Shares the game/list path and parameters with BandListApi.gameStoryList, so both return
     * GameStoryResponse for the same filters.
     */
    @GET("game/list")
    Observable<GameStoryResponse> searchList(@Query("page") int page,
                                             @Query("game_name") String game_name,
                                             @Query("game_type") String game_type,
                                             @Query("game_category") String game_category);

}
