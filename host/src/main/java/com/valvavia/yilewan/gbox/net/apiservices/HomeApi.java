/*
 * Retrofit endpoint declarations returning RxJava Observables for app init, the QQ game switch
 * looked up by pid, and order status checks.
 */
package com.valvavia.yilewan.gbox.net.apiservices;

import com.valvavia.yilewan.gbox.applog.model.CheckStatusReportResponse;
import com.valvavia.yilewan.gbox.init.modle.InitInfoResponse;
import com.valvavia.yilewan.gbox.init.modle.QQGameSwitchResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeApi {

    /**
     * Relative path, resolved against the client's base URL.
     */
    @GET("init/v2")
    Observable<InitInfoResponse> init();

    /**
     * An absolute URL in the annotation bypasses the base URL, per Retrofit's rules.
     */
    @GET("https://account-api.gamebox.example/pid/showQQGame")
    Observable<QQGameSwitchResponse> showQQGame(@Query("pid") String pid);

    @GET("https://pay-api.gamebox.example/order/checkStatus")
    Observable<CheckStatusReportResponse> checkStatus(@Query("order_id") String orderId);
}
