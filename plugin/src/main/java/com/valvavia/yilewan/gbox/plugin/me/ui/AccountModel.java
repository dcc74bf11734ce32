/*
 * Runs an automatic login for the host app and exposes the result as LiveData. autoLogin creates
 * the holder and starts the request only on its first call, so later calls get the same holder and
 * send no new request. tokenLogin signs the host app id and a millisecond timestamp, runs the
 * request on the io scheduler and delivers the result on the main thread. A failure becomes a
 * response with code -1 and also clears the stored token.
 */
package com.valvavia.yilewan.gbox.plugin.me.ui;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.valvavia.yilewan.gbox.plugin.login.helper.TokenHelper;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResultResponse;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.AccountApi;
import com.obveno.gboxbridge.Config;
import com.obveno.utilslibrary.SignUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AccountModel extends AndroidViewModel {

    private Context context;
    /**
     * Null until the first autoLogin call; once set, it marks the request as already started.
     */
    private MutableLiveData<LoginResultResponse> autoLoginLiveData;

    public AccountModel(@NonNull Application application) {
        super(application);
        context = application.getApplicationContext();
    }

    /**
     * The holder is returned at once and has no value until the request answers, so callers must
     * observe it rather than read it.
     */
    public LiveData<LoginResultResponse> autoLogin() {
        if (autoLoginLiveData == null) {
            tokenLogin();
        }
        return autoLoginLiveData;
    }

    /**
     * 自动登录
     */
    private void tokenLogin() {
        // Assigned before the request starts so that autoLogin's return value and the callbacks
        // never see null.
        autoLoginLiveData = new MutableLiveData<>();
        String timestamp = "" + System.currentTimeMillis();
        String app_id = Config.getHostAppId();
        String host_app_key = Config.getHostAppKey();
        Map<String, Object> maps = new HashMap<>();
        maps.put("app_id", app_id);
        maps.put("timestamp", timestamp);
        // Only app_id and timestamp go into the signature, keyed with the host app key, and the
        // same values are sent alongside it.
        String sign = SignUtil.signMd5Lower(maps, host_app_key);
        AccountApi api = RetrofitSTApiUtil.getInstance(context)
                .getApiServices(AccountApi.class);
        // The callbacks can call setValue because observeOn moves them onto the main thread.
        api.autoLogin(app_id, timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResultResponse>() {

                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(LoginResultResponse response) {
                        autoLoginLiveData.setValue(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure reaches observers as an ordinary response with code -1 and a
                        // network-error message, so callers check the code instead of catching an
                        // exception.
                        LoginResultResponse response = new LoginResultResponse();
                        response.setCode(-1);
                        response.setMsg("网络错误");
                        autoLoginLiveData.setValue(response);
                        e.printStackTrace();
                        //自动登录失败清除缓存token
                        Config.setToken("");
                        TokenHelper.cacheToaken(context, "");
                    }

                    @Override
                    public void onComplete() {
                        // Guards the case where no Disposable was received in onSubscribe.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
