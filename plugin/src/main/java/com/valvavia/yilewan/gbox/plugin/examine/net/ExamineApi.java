/*
 * Declares the HTTP GET endpoints as a Retrofit interface that getApiServices in the utility
 * classes turns into a working client. Each method sends its String arguments as query parameters
 * on a path relative to the base URL and returns an RxJava2 Observable, which needs the RxJava2
 * call adapter, while Gson parses the body into the named model; Retrofit leaves out any query
 * parameter passed as null.
 */
package com.valvavia.yilewan.gbox.plugin.examine.net;

import com.valvavia.yilewan.gbox.plugin.examine.modle.CommentResponse;
import com.valvavia.yilewan.gbox.plugin.examine.modle.ExameGameDetail;
import com.valvavia.yilewan.gbox.plugin.examine.modle.GameNewsResponse;
import com.valvavia.yilewan.gbox.plugin.examine.modle.GlDetailResponse;
import com.valvavia.yilewan.gbox.plugin.examine.modle.GongLueGame;
import com.valvavia.yilewan.gbox.plugin.examine.modle.GongLueListResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ExamineApi {

    @GET("feedearn/indexdatabynav")
    Observable<GameNewsResponse> indexdatabynav(@Query("nid") String nid, @Query("eid") String eid,
                                                @Query("num") String num, @Query("v")String v);

    /**
     * This endpoint's body is a bare JSON array, hence a List rather than a wrapper object.
     */
    @GET("app/gl/appsyglindex")
    Observable<List<GongLueGame>> appsyglindex(@Query("type") String type, @Query("addtime") String addtime,
                                               @Query("length") String length);


    @GET("app/news/newsdetailV")
    Observable<ExameGameDetail> newsdetailV(@Query("v") String v, @Query("id") String id, @Query("token") String token);

    @GET("feedearn/getcommenttb")
    Observable<CommentResponse> commentList(@Query("appid")String appid, @Query("conid") String conid);

    @GET("app/gl/appglzjsydetail")
    Observable<GongLueListResponse> appglzjsydetail(@Query("id") String id, @Query("os") String os);

    @GET("app/gl/appsyglhtml")
    Observable<GlDetailResponse> glDetail(@Query("id") String id, @Query("os") String os);


}
