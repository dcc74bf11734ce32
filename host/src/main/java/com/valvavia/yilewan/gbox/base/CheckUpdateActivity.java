/*
 * Asks the host upgrade endpoint whether a newer build exists and logs the reply. The request
 * carries the app's version code, the device code and channel values, and a signature built from
 * those values with the host app key. Subclasses call checkUpdate. The network call runs on the IO
 * scheduler and the observer callbacks run on the main thread.
 */
package com.valvavia.yilewan.gbox.base;

import com.valvavia.yilewan.gbox.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.net.apiservices.HostApi;
import com.valvavia.yilewan.gbox.update.modle.UpdateModleRespoonse;
import com.utils.android.library.log.LOG;
import com.utils.android.library.utils.DeviceUtil;
import com.utils.android.library.utils.STApiUtil;
import com.obveno.gboxbridge.Config;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class CheckUpdateActivity extends BaseActivity {
    protected void checkUpdate() {

        String appId = Config.getHostAppId();
        String appKey = Config.getHostAppKey();
        // The version code and the timestamp are turned into decimal strings so that the same text
        // goes into both the signature map and the upgrade call.
        String version = DeviceUtil.getVersionCode(this) + "";
        String timestamp = System.currentTimeMillis() + "";
        String deviceNo = Config.getDeviceCode();
        String channelId = Config.getChannelId();

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("app_id", appId);
        paramsMap.put("current_version", version);
        paramsMap.put("device_no", deviceNo);
        // The channel_id key always carries the literal GW, and the configured channel id travels
        // under pid; upgrade receives the two values in the same roles.
        paramsMap.put("channel_id", "GW");
        paramsMap.put("pid", channelId);
        paramsMap.put("timestamp", timestamp);
        // The signature covers exactly these six entries plus the app key. If a value passed to
        // upgrade changes without the same change here, the two will no longer match.
        String sign = STApiUtil.buildMd5Sign(paramsMap, appKey);

        RetrofitSTApiUtil
                .getInstance(this)
                .getApiServices(HostApi.class)
                .upgrade(version, "GW", deviceNo, sign, timestamp, appId, channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateModleRespoonse>() {
                    // Holds the subscription handed over in onSubscribe so that onComplete can
                    // dispose it.
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(UpdateModleRespoonse value) {
                        LOG.i("检查更新接口返回数据:" + value);
                        if (value.isSuccess() && value.getData().getUpgrade_type() != 1) {
                            value.getData().getUpgrade_type();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only printed: nothing is retried and the user sees
                        // nothing.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
