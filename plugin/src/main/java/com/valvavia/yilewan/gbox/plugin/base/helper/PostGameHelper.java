/*
 * Reports that a game was played. postGame gathers the host app id, key and device id from the
 * bridge Config and signs the request fields with an MD5 over the map and app key. It then sends
 * the GameApi rcord request on the io scheduler and delivers the result on the main thread. The
 * response is only printed and errors only logged; nothing is returned to the caller.
 */
package com.valvavia.yilewan.gbox.plugin.base.helper;

import android.content.Context;
import android.text.TextUtils;

import com.valvavia.yilewan.gbox.plugin.game.modle.GamseReportResponse;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.GameApi;
import com.obveno.gboxbridge.Config;
import com.obveno.utilslibrary.DeviceUtil;
import com.obveno.utilslibrary.SignUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class PostGameHelper {


    public static void postGame(Context context, String gameCode) {
        String appKey = Config.getHostAppKey();
        String appId = Config.getHostAppId();
        String deviceId = Config.getDeviceCode();
        // Falls back to reading the id from the device when the bridge Config holds none.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getDeviceId(context);
        }
        // Milliseconds since the epoch as a string, used both in the signature and in the request.
        String timeStamp = System.currentTimeMillis() + "";
        Map<String, Object> stringObjectMap = new HashMap<String, Object>();
        stringObjectMap.put("game_code", gameCode);
        stringObjectMap.put("dev_id", deviceId);
        stringObjectMap.put("app_id", appId);
        stringObjectMap.put("timestamp", timeStamp);
        // The map holds the same four values passed to rcord below, so the signature covers what
        // is sent; the key itself is used only for signing and is not sent.
        String sign = SignUtil.signMd5Lower(stringObjectMap, appKey);
        RetrofitSTApiUtil.getInstance(context).getApiServices(GameApi.class).rcord(
                deviceId, appId, gameCode, timeStamp, sign)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GamseReportResponse>() {
                    // Kept so onComplete can dispose the subscription.
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(GamseReportResponse gamseReportResponse) {
                        System.out.println(gamseReportResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the subscription once the single report completes.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
