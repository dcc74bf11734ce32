/*
 * Retrofit declarations of account endpoints, each returning an RxJava Observable of its response
 * model. POST methods marked @FormUrlEncoded send their @Field values as a form body, while GET
 * methods put their @Query values in the URL. Retrofit leaves out any parameter passed as null.
 * loginByWx sends its code as access_code, and loginByQq sends openId as access_token.
 */
package com.valvavia.yilewan.examine.net.apiservices;

import com.valvavia.yilewan.examine.bindphone.modle.BindResultResponse;
import com.valvavia.yilewan.examine.giftpackage.bean.GiftPackageListRespone;
import com.valvavia.yilewan.examine.login.modle.LoginResultResponse;
import com.valvavia.yilewan.examine.vip.bean.VipResponse;
import com.valvavia.yilewan.examine.wallet.bean.CouponResponse;
import com.valvavia.yilewan.examine.wallet.bean.EBiResponse;
import com.valvavia.yilewan.examine.wallet.bean.EDResponse;
import com.valvavia.yilewan.net.modle.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountApi {

    /**
     * 手机号登录
     */
    @FormUrlEncoded
    @POST("account/phone/login")
    Observable<LoginResultResponse> loginByPhone(@Field("phone") String phone, @Field("code") String code);

    /**
     * Account-name login that posts the passport and password fields.
     */
    @FormUrlEncoded
    @POST("account/passport/login")
    Observable<LoginResultResponse> loginByPassport(@Field("passport") String passport, @Field("password") String password);

    /**
     * Only the verification code is posted; the request carries no phone number field.
     */
    @FormUrlEncoded
    @POST("account/phone/bind")
    Observable<BindResultResponse> bindPhone(@Field("code") String code);

    /**
     * 发送登录验证码
     *
     * @param phone 手机号
     */
    @FormUrlEncoded
    @POST("account/phone/sendLoginCode")
    Observable<BaseResponse> sendLoginCode(@Field("phone") String phone);

    /**
     * 发送绑定验证码
     *
     * @param phone 手机号
     */
    @FormUrlEncoded
    @POST("account/phone/sendBindCode")
    Observable<BaseResponse> sendBindCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("account/thirdLogin/wx")
    Observable<LoginResultResponse> loginByWx(@Field("access_code") String code);

    /**
     * QQ登录
     */
    @FormUrlEncoded
    @POST("account/thirdLogin/qq")
    Observable<LoginResultResponse> loginByQq(@Field("access_token") String openId);

    /**
     * Posts app_id, timestamp and a caller-supplied sign; no signing happens here.
     */
    @FormUrlEncoded
    @POST("account/authToken/checkLogin")
    Observable<LoginResultResponse> autoLogin(@Field("app_id") String appId, @Field("timestamp") String timestamp, @Field("sign") String sign);

    /**
     * 退出登录
     */
    @POST("account/logout")
    Observable<BaseResponse> logout();

    /**
     * Takes no parameters and returns the current user's VIP data.
     */
    @GET("account/vip/user")
    Observable<VipResponse> vip();

    /**
     * e币明细
     */
    @GET("account/eb/user")
    Observable<EBiResponse> eb();

    /**
     * e点明细
     */
    @GET("account/ed/user")
    Observable<EDResponse> ed();

    /**
     * Paged coupon list. page and perpage are ints and are always sent, while do_status is a
     * string that is dropped from the URL when null.
     */
    @GET("account/ebCoupon/user")
    Observable<CouponResponse> ebCoupon(@Query("page") int page, @Query("perpage") int perpage, @Query("do_status") String do_status);

    /**
     * Uses the same paging pair as ebCoupon, filtered by game_type.
     */
    @GET("account/giftCard/user")
    Observable<GiftPackageListRespone> giftPackageList(@Query("page") int page, @Query("perpage") int perpage, @Query("game_type") String game_type);


}
