/*
 * Provides WeChat and QQ login without setting a layout of its own. onCreate registers with the
 * WeChat SDK and the default EventBus, and bindOtherLoginClickListener wires the QQ and WeChat
 * rows once a layout holding them is in place. A WeChat auth result arrives as a WxAuth event and,
 * like the QQ access token passed to loginQQSuccess, is exchanged through AccountApi for a
 * LoginResult. Successful results are stamped with the inherited source, game and launch fields
 * and posted on the EventBus. Pending requests live in one CompositeDisposable that onDestroy
 * clears.
 */
package com.valvavia.yilewan.gbox.plugin.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResultResponse;
import com.valvavia.yilewan.gbox.plugin.login.modle.QQLoginResult;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.AccountApi;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obveno.gboxbridge.Config;
import com.obveno.gboxbridge.wxapi.WxAuth;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdLoginActivity extends QQLoginActivity {
    private IWXAPI api;
    /**
     * Tracks both kinds of login request. onDestroy clears it, which disposes anything still
     * running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // api is set once super.onCreate returns here, so any call to wxLogin must come after this
        // point.
        registWx();
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread after the WeChat SDK round trip that wxLogin starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxAuthSuccess(WxAuth wxAuth) {
        loginWx(wxAuth);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }




    /**
     * Must run after a content view containing both rows is set. If the QQ row is missing, no
     * listener is set; if only the WeChat row is missing, the QQ listener stays. In both cases the
     * exception is caught and printed.
     */
    protected void bindOtherLoginClickListener() {
        try {
            View qqLayout = this.findViewById(R.id.other_login_qq_layout);
            qqLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    loginQQ();
                }
            });

            View wxLayout = this.findViewById(R.id.other_login_wx_layout);
            wxLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // No tracking event is logged here, and the check that WeChat is installed
                    // happens inside wxLogin.
                    wxLogin();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void registWx() {
        api = WXAPIFactory.createWXAPI(this, Config.WX_APPID, true);
        api.registerApp(Config.WX_APPID);
    }

    protected void wxLogin() {
        // Checked on each call, so a device without WeChat gets a toast rather than a request. The
        // reply comes back through onWxAuthSuccess, not from sendReq.
        if (!api.isWXAppInstalled()) {
            showToast("请安装微信");
        } else {
            SendAuth.Req wx_sendAuth_req = new SendAuth.Req();
            wx_sendAuth_req.scope = "snsapi_userinfo";
            wx_sendAuth_req.state = "ylw";
            api.sendReq(wx_sendAuth_req);

        }

    }


    /**
     * Starts the screen with a bare intent; no source, game or launch extras go with it.
     */
    protected void phoneLogin() {
        startActivity(new Intent(this, LoginByPhoneActivity.class));
    }


    protected void account() {
        startActivity(new Intent(this, AccounntLoginActivity.class));
    }

    /**
     * Exchanges the QQ access token after the inherited handler runs. On success the result
     * carries login type QQ plus the inherited source, gameUrl, gameName, launchCls and
     * launchParameter, so a receiver gets the same context this screen was opened with. On failure
     * the loading indicator is simply dismissed.
     */
    @Override
    public void loginQQSuccess(QQLoginResult loginResult) {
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
                        // Kept in disposables so that onDestroy cancels an unfinished call.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(LoginResultResponse loginResultResponse) {
                        // Nothing is posted when success is false or data is null.
                        if (loginResultResponse.isSuccess() && loginResultResponse.getData() != null) {
                            loginResultResponse.getData().setLoginType("QQ");
                            loginResultResponse.getData().setLoginSource(source);
                            loginResultResponse.getData().setGameUrl(gameUrl);
                            loginResultResponse.getData().setGameName(gameName);
                            loginResultResponse.getData().setLaunchCls(launchCls);
                            loginResultResponse.getData().setLaunchParameter(launchParameter);
                            EventBus.getDefault().post(loginResultResponse.getData());
                        }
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
     * Performs the same exchange for the WeChat auth code; the result is labeled 微信 and stamped
     * with the same inherited fields.
     */
    private void loginWx(WxAuth wxAuth) {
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
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(LoginResultResponse loginResultResponse) {
                        if (loginResultResponse.isSuccess() && loginResultResponse.getData() != null) {
                            loginResultResponse.getData().setLoginType("微信");
                            loginResultResponse.getData().setLoginSource(source);
                            loginResultResponse.getData().setGameUrl(gameUrl);
                            loginResultResponse.getData().setGameName(gameName);
                            loginResultResponse.getData().setLaunchCls(launchCls);
                            loginResultResponse.getData().setLaunchParameter(launchParameter);
                            EventBus.getDefault().post(loginResultResponse.getData());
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
                        // Disposes its own subscription on completion; onError does not, so that
                        // handle is released only when onDestroy clears disposables.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
