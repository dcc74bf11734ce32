/*
 * Retrofit declarations for account endpoints, each returning an RxJava Observable of the parsed
 * response, with paths relative to the creating Retrofit's base URL. POSTs marked @FormUrlEncoded
 * send @Field values as a form body, and GETs send @Query values in the URL. Login covers
 * passport, third-party tokens, phone codes and token checks; the rest cover binding, logout and
 * the user's gifts, coupons and balances.
 */
package com.valvavia.yilewan.gbox.plugin.net.apiservices;

import com.valvavia.yilewan.examine.bindphone.modle.BindResultResponse;
import com.valvavia.yilewan.gbox.plugin.giftpackage.bean.GiftPackageListRespone;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResultResponse;
import com.valvavia.yilewan.gbox.plugin.vip.bean.VipResponse;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.CouponResponse;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.EBiResponse;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.EDResponse;
import com.valvavia.yilewan.net.modle.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountApi {
    @FormUrlEncoded
    @POST("account/passport/login")
    Observable<LoginResultResponse> loginByPassport(@Field("passport") String passport, @Field("password") String password);

    @FormUrlEncoded
    @POST("account/thirdLogin/qq")
    Observable<LoginResultResponse> loginByQq(@Field("access_token") String access_token);

    @FormUrlEncoded
    @POST("account/thirdLogin/wx")
    Observable<LoginResultResponse> loginByWx(@Field("access_code") String access_code);

    @FormUrlEncoded
    @POST("account/phone/sendLoginCode")
    Observable<BaseResponse> sendLoginCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("account/phone/login")
    Observable<LoginResultResponse> loginByPhone(@Field("phone") String phone, @Field("code") String code);

    /**
     * Callers compute timestamp and sign; this interface only maps them to form fields.
     */
    @FormUrlEncoded
    @POST("account/authToken/checkLogin")
    Observable<LoginResultResponse> autoLogin(@Field("app_id") String app_id, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("account/phone/bind")
    Observable<BindResultResponse> bindPhone(@Field("code") String code);

    @FormUrlEncoded
    @POST("account/phone/sendBindCode")
    Observable<BaseResponse> sendBindCode(@Field("phone") String phone);

    @POST("account/logout")
    Observable<BaseResponse> logout();

    /**
     * page and perpage go in the query string, and the Java parameter gameId is sent as game_type.
     */
    @GET("account/giftCard/user")
    Observable<GiftPackageListRespone> giftPackageList(@Query("page") int page, @Query("perpage") int perpage, @Query("game_type") String gameId);

    //优惠券
    @GET("account/ebCoupon/user")
    Observable<CouponResponse> ebCoupon(@Query("page") int page, @Query("perpage") int perpage);

    @GET("account/ed/user")
    Observable<EDResponse> ed();

    //易币
    @GET("account/eb/user")
    Observable<EBiResponse> eb();

    //vip 等级
    @GET("account/vip/user")
    Observable<VipResponse> vip();

}
