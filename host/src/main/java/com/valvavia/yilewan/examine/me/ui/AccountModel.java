/*
 * Performs an automatic login for the host app and reports the result as LiveData. autoLogin
 * creates the LiveData only on its first call, through tokenLogin. tokenLogin signs the app id and
 * a timestamp with the app key, calls the autoLogin endpoint on an io thread and sets the response
 * on the main thread. On an error it sets a response with code -1 and clears the token in Config
 * and in the TokenHelper cache.
 */
package com.valvavia.yilewan.examine.me.ui;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvavia.yilewan.examine.login.helper.TokenHelper;
import com.valvavia.yilewan.examine.login.modle.LoginResultResponse;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.AccountApi;
import com.utils.android.library.utils.STApiUtil;
import com.obveno.gboxbridge.Config;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * View Model
 */
public class AccountModel extends AndroidViewModel {

    /**
     * 自动登录MutableLiveData
     */
    private MutableLiveData<LoginResultResponse> autoLoginLiveData;

    /**
     * Application context, used for the API client and the token cache.
     */
    private Context context;

    public AccountModel(@NonNull Application application) {
        super(application);
        this.context = application.getApplicationContext();
    }

    /**
     * 自动登录
     * @return
     */
    public LiveData<LoginResultResponse> autoLogin() {
        // The field is never reset, so later calls return the same LiveData and no second login
        // request is made.
        if (autoLoginLiveData == null) {
            tokenLogin();
        }
        return autoLoginLiveData;
    }

    private void tokenLogin() {
        autoLoginLiveData = new MutableLiveData<>();
        // Milliseconds since the epoch as a decimal string; the same string is signed and sent.
        String timeStamp = "" + System.currentTimeMillis();

        String stAppId = Config.getHostAppId();

        // The key is used only to compute the signature and is never sent with the request.
        String stAppKey = Config.getHostAppKey();
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", stAppId);
        params.put("timestamp", timeStamp);

        // The signature covers just app_id and timestamp, the same two values passed to autoLogin
        // alongside it.
        String sign = STApiUtil.buildMd5Sign(params, stAppKey);

        RetrofitSTApiUtil.getInstance(context)
                .getApiServices(AccountApi.class)
                .autoLogin(stAppId, timeStamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResultResponse>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onComplete can dispose of the subscription.
                        disposable = d;
                    }

                    @Override
                    public void onNext(LoginResultResponse loginResultResponse) {
                        // Responses whose body reports a failure code still arrive here; only
                        // transport, HTTP or parse errors reach onError.
                        autoLoginLiveData.setValue(loginResultResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A synthetic response lets observers handle failure through the same
                        // LiveData, checking code -1.
                        LoginResultResponse  loginResultResponse = new LoginResultResponse();
                        loginResultResponse.setCode(-1);
                        loginResultResponse.setMsg("网络错误");
                        autoLoginLiveData.setValue(loginResultResponse);
                        e.printStackTrace();
                        // Clearing the token makes later Config.getToken checks, such as the one
                        // in GameHistoryAdapter, treat the user as logged out.
                        Config.setToken("");
                        TokenHelper.cacheToaken(context, "");
                    }

                    @Override
                    public void onComplete() {
                        if(disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
