/*
 * Login activity built on QQLoginActivity that exchanges third-party credentials for an app login
 * and broadcasts the result. onCreate registers with EventBus, and onDestroy unregisters and
 * disposes any pending QQ request. bindOtherLoginClickListener wires the QQ and WeChat rows, and
 * phoneLogin and account open the other login screens. A QQ access token or WeChat code goes to
 * AccountApi on an IO thread. A successful result is stamped with its login type, source, game URL
 * and name, and launch class and parameters, then posted on EventBus.
 */
package com.valvavia.yilewan.examine.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.login.modle.LoginResultResponse;
import com.valvavia.yilewan.examine.login.modle.QQLoginResult;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.AccountApi;
import com.obveno.gboxbridge.wxapi.WxAuth;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdLoginActivity extends QQLoginActivity {

    /**
     * Handle of the latest QQ exchange, disposed in onDestroy so its callbacks stop after the
     * screen is gone.
     */
    private Disposable qqLoginDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registWx();
        // EventBus rejects a registered class that has no @Subscribe method; onWxAuthSuccess
        // provides one, so this call succeeds.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (qqLoginDisposable != null) {
            qqLoginDisposable.dispose();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxAuthSuccess(WxAuth wxAuth){
    }

    private void registWx(){

    }

    protected void bindOtherLoginClickListener() {
        // findViewById returns null when the layout lacks a view, and calling setOnClickListener
        // on null throws. The catch logs the error, but if the QQ row is missing, the WeChat row
        // is left unbound too.
        try {
            findViewById(R.id.other_login_qq_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginQQ();
                }
            });
            findViewById(R.id.other_login_wx_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wxLogin();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void wxLogin() {
    }

    /**
     * Starts the phone login screen with no extras, so source and launch target are not passed on.
     */
    protected void phoneLogin(){
        Intent intent=new Intent(ThirdLoginActivity.this, LoginByPhoneActivity.class);
        startActivity(intent);
    }

    /**
     * Like phoneLogin, this opens account login with a bare intent.
     */
    protected void account(){
        Intent intent=new Intent(ThirdLoginActivity.this, AccounntLoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void loginQQSuccess(QQLoginResult loginResult) {
        // Calls the parent first, then shows the loader while the QQ access token is exchanged on
        // an IO thread; results are handled on the main thread.
        super.loginQQSuccess(loginResult);
        showLoading();
        RetrofitSTApiUtil.getInstance(this)
                .getApiServices(AccountApi.class)
                .loginByQq(loginResult.getAccess_token())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResultResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // Kept so onDestroy can dispose an unfinished request; a later QQ login
                        // overwrites it.
                        qqLoginDisposable = d;
                    }

                    @Override
                    public void onNext(LoginResultResponse value) {

                        // Posts only on success with data. Before posting, it copies the inherited
                        // source, game URL and name, and launch class and parameters onto the
                        // result, so EventBus subscribers get the full context in one object.
                        if (value.isSuccess() && value.getData() != null) {
                            value.getData().setLoginType("QQ");
                            value.getData().setLoginSource(source);
                            value.getData().setGameUrl(gameUrl);
                            value.getData().setGameName(gameName);
                            value.getData().setLaunchCls(launchCls);
                            value.getData().setLaunchParameter(launchParameter);
                            EventBus.getDefault().post(value.getData());
                        }

                        // Runs whether or not the response succeeded; onError also hides the
                        // loader.
                        dismissLoding();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoding();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same exchange as the QQ path but using the WeChat authorization code, with the result tagged
     * the same way.
     */
    private void loginWx(WxAuth wxAuth){
        showLoading();
        RetrofitSTApiUtil.getInstance(this)
                .getApiServices(AccountApi.class)
                .loginByWx(wxAuth.getCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResultResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(LoginResultResponse value) {

                        if (value.isSuccess() && value.getData() != null) {
                            value.getData().setLoginType("微信");
                            value.getData().setLoginSource(source);
                            value.getData().setGameUrl(gameUrl);
                            value.getData().setGameName(gameName);
                            value.getData().setLaunchCls(launchCls);
                            value.getData().setLaunchParameter(launchParameter);
                            EventBus.getDefault().post(value.getData());
                        }

                        dismissLoding();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoding();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Releases the subscription after the single response completes.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
