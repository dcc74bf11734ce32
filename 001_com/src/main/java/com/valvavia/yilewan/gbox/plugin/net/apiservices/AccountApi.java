package com.valvavia.yilewan.gbox.plugin.net.apiservices;

import com.valvavia.yilewan.gbox.plugin.bindphone.modle.BindResultResponse;
import com.valvavia.yilewan.gbox.plugin.giftpackage.bean.GiftPackageListRespone;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResultResponse;
import com.valvavia.yilewan.gbox.plugin.vip.bean.VipResponse;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.CouponResponse;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.EBiResponse;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.EDResponse;
import com.valvavia.yilewan.net.modle.BaseResponse;

import io.reactivex.v;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Form POSTs put their fields in the body, and GETs send query parameters. Calls without a user
 * parameter send only the headers added by YLWHttpHeaderInterceptor, including YLWAuthToken when
 * one is stored.
 */
public interface AccountApi {
    @FormUrlEncoded
    @POST("account/passport/login")
    v<LoginResultResponse> loginByPassport(@Field("passport") String passport, @Field("password") String password);

    @FormUrlEncoded
    @POST("account/thirdLogin/qq")
    v<LoginResultResponse> loginByQq(@Field("access_token") String access_token);

    @FormUrlEncoded
    @POST("account/thirdLogin/wx")
    v<LoginResultResponse> loginByWx(@Field("access_code") String access_code);

    @FormUrlEncoded
    @POST("account/phone/sendLoginCode")
    v<BaseResponse> sendLoginCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("account/phone/login")
    v<LoginResultResponse> loginByPhone(@Field("phone") String phone, @Field("code") String code);

    /**
     * Sends no password or code of its own, only app_id, timestamp and sign, plus the interceptor
     * headers.
     */
    @FormUrlEncoded
    @POST("account/authToken/checkLogin")
    v<LoginResultResponse> autoLogin(@Field("app_id") String app_id, @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * The phone number appears only in sendBindCode. This call sends just the code.
     */
    @FormUrlEncoded
    @POST("account/phone/bind")
    v<BindResultResponse> bindPhone(@Field("code") String code);

    @FormUrlEncoded
    @POST("account/phone/sendBindCode")
    v<BaseResponse> sendBindCode(@Field("phone") String phone);

    @POST("account/logout")
    v<BaseResponse> logout();

    /**
     * The query key is game_type, even though the parameter is named gameId.
     */
    @GET("account/giftCard/user")
    v<GiftPackageListRespone> giftPackageList(@Query("page") int page, @Query("perpage") int perpage, @Query("game_type") String gameId);

    //优惠券
    @GET("account/ebCoupon/user")
    v<CouponResponse> ebCoupon(@Query("page") int page, @Query("perpage") int perpage);

    @GET("account/ed/user")
    v<EDResponse> ed();

    //易币
    @GET("account/eb/user")
    v<EBiResponse> eb();

    //vip 等级
    @GET("account/vip/user")
    v<VipResponse> vip();

}
