package com.valvavia.yilewan.examine.examine.net;

import com.valvavia.yilewan.examine.examine.modle.CommentResponse;
import com.valvavia.yilewan.examine.examine.modle.ExameGameDetail;
import com.valvavia.yilewan.examine.examine.modle.GameNewsResponse;
import com.valvavia.yilewan.examine.examine.modle.GlDetailResponse;
import com.valvavia.yilewan.examine.examine.modle.GongLueGame;
import com.valvavia.yilewan.examine.examine.modle.GongLueListResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ExamineApi {

    /**
     * length is a running record count, not a page number, so it grows by the page size for each
     * further page.
     */
    @GET("app/gl/appsyglindex")
    /**
     *
     * p type 类型  0 为空 攻略游戏 默认 不传  1为最新  0或1
     * p addtime 时间   可以传空
     * p length 分页 跟记录条数 eg: 每页10条  第一页 就传20 第二页 就传30
     */
    Observable<List<GongLueGame>> appsyglindex(@Query("type") String type, @Query("addtime") String addtime, @Query("length") String length);

    @GET("app/gl/appglzjsydetail")
    /**
     * @p id   //id为攻略id
     * @p os  手机系统 = android
     */
    Observable<GongLueListResponse> appglzjsydetail(@Query("id") String id, @Query("os") String os);


    @GET("app/gl/appsyglhtml")
    /**
     * @p id   //id为攻略id
     * @p os  手机系统 = android
     */
    Observable<GlDetailResponse> glDetail(@Query("id") String id, @Query("os") String os);


    @GET("feedearn/getcommenttb")
/**
 * @p appid  为游戏id
 * @p conid  为gl_id
 */
    Observable<CommentResponse> commentList(@Query("appid") String appid,@Query("conid") String conid);



    /**
     * Paths resolve against the base URL of whichever Retrofit instance creates this service.
     */
    @GET("feedearn/indexdatabynav")
/**
 * @param nid 游戏id
 * @param eid 分页   0
 * @param num 获取条数
 * @param v 版本
 */
    Observable<GameNewsResponse> indexdatabynav(@Query("nid") String nid, @Query("eid") String eid, @Query("num") String num, @Query("v") String v);



    /**
     * 新闻详情
     */
    @GET("app/news/newsdetailV")
    Observable<ExameGameDetail> newsdetailV(@Query("v") String v, @Query("id") String id, @Query("token") String token);
}
