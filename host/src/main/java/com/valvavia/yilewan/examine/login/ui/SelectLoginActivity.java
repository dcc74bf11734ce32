/*
 * Shows the login choices (QQ, WeChat, phone code, account) and routes each tap to its flow,
 * logging a tracking event for each choice. onCreate reads the caller's source and game extras,
 * binds the views, and registers with EventBus, and onDestroy unregisters and cancels any pending
 * QQ request. A QQ access token from loginQQSuccess, or a WeChat code from a WxAuth event, is sent
 * to AccountApi on an IO thread. A successful result is tagged with its login type and source and
 * posted on EventBus. The screen closes itself when a LoginResult event arrives on the main
 * thread.
 */
package com.valvavia.yilewan.examine.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.examine.login.modle.LoginResult;
import com.valvavia.yilewan.examine.login.modle.LoginResultResponse;
import com.valvavia.yilewan.examine.login.modle.QQLoginResult;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.AccountApi;
import com.valvavia.yilewan.examine.setting.ui.RegistReportActivity;
import com.obveno.gboxbridge.wxapi.WxAuth;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择登录界面
 */
public class SelectLoginActivity extends QQLoginActivity implements View.OnClickListener {

    /**
     * Option rows looked up in initUi; bindEvent uses qqLayout and wxLayout, so it must run after
     * initUi.
     */
    View qqLayout;
    View wxLayout;
    View accountLayout;
    View phoneLayout;

    TextView otherLoginTipTv;
    TextView rightsTv;

    /**
     * Caller's login source from KEY_SOURCE_LOGIN, or null if the extra is absent; it is copied
     * onto every successful QQ or WeChat result.
     */
    private String source;
    /**
     * Read from the launch intent in onCreate, and null when the caller sends no game URL.
     */
    private String gameUrl;

    private String gameName;

    /**
     * Only the latest QQ request is kept, so onDestroy can dispose it and stop its callbacks after
     * the screen is gone; a second QQ login replaces the handle.
     */
    private Disposable qqLoginDisposable;

    /**
     * Intent extra keys for callers of this screen; onCreate reads only the source, game URL and
     * game name keys.
     */
    public static final String KEY_LAUNCH_CLASS = "key_activity_class";
    public static final String KEY_LAUNCH_BUNDLE_PARAMETER = "key_bundle_parameter";
    public static final String KEY_SOURCE_LOGIN = "key_source_login";
    public static final String KEY_GAME_URL = "key_game_url";
    public static final String KEY_GAME_NAME = "key_game_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUi, because findViewById searches it.
        setContentView(R.layout.activity_select_login);
        hideWxLoginView();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        registWx();
        // Registering here and unregistering in onDestroy means loginSuccess and onWxAuthSuccess
        // receive events only while the screen exists.
        EventBus.getDefault().register(this);

        source = getIntent().getStringExtra(KEY_SOURCE_LOGIN);
        gameUrl = getIntent().getStringExtra(KEY_GAME_URL);

        gameName = getIntent().getStringExtra(KEY_GAME_NAME);

        setBackListener(null);
        // initUi assigns the view fields that bindEvent then uses, so this order must hold.
        initUi();
        bindEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (qqLoginDisposable != null) {
            qqLoginDisposable.dispose();
        }
    }


    /**
     * Any posted LoginResult closes this screen, whether it was posted here or by another login
     * screen; MAIN mode delivers it on the UI thread, where finish is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginResult loginResult) {
        finish();
    }

    private void registWx(){

    }

    /**
     * A WeChat authorization event carries the code that loginWx exchanges for an app login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxAuthSuccess(WxAuth wxAuth){
        loginWx(wxAuth);
    }

    private void initUi() {
        qqLayout = findViewById(R.id.other_login_qq_layout);
        wxLayout = findViewById(R.id.other_login_wx_layout);
        accountLayout = findViewById(R.id.other_login_yilewan_layout);
        phoneLayout = findViewById(R.id.other_login_phone_layout);
        otherLoginTipTv = findViewById(R.id.other_login_tip);
        // findViewById returns null when the layout lacks this id, so the tip is optional;
        // rightsTv below has no such check and must exist.
        if (otherLoginTipTv != null){
            otherLoginTipTv.setText("登录后可解锁更多好玩游戏");
        }

        rightsTv = findViewById(R.id.select_login_rights);
        // Html.fromHtml renders the u tag, so the terms text shows underlined.
        rightsTv.setText(Html.fromHtml("<u>用户协议和隐私条款</u>"));
        rightsTv.setOnClickListener(this);
    }

    private void wxLogin() {
    }


    private void bindEvent() {
        qqLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        findViewById(R.id.other_login_phone_layout).setOnClickListener(this);
        findViewById(R.id.other_login_yilewan_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Branches on view id, and each login option records its label with AppTrackerHelper. The
        // phone and account options forward source and the inherited launch class and parameters
        // to the next screen.
        if (v.getId() == R.id.other_login_qq_layout) {
            loginQQ();
            AppTrackerHelper.trackLoginMainClick(this, "QQ");
        } else if (v.getId() == R.id.other_login_wx_layout) {
            AppTrackerHelper.trackLoginMainClick(this, "微信");
        } else if (v.getId() == R.id.other_login_phone_layout) {
            AppTrackerHelper.trackLoginMainClick(this, "手机验证码");
            toLoginByPhone(v, source, launchCls, launchParameter);
        } else if (v.getId() == R.id.other_login_yilewan_layout) {
            AppTrackerHelper.trackLoginMainClick(this, "易乐玩账号");
            toAccountLogin(v.getContext(), source, launchCls, launchParameter);
        }else if (v.getId() == R.id.select_login_rights) {
            toReportActivity();
        }
    }

    private void toReportActivity() {
        Intent intent=new Intent(this, RegistReportActivity.class);
        startActivity(intent);
    }

    /**
     * Opens phone login with a bare intent, so unlike the onClick path it passes on no source or
     * launch target.
     */
    private void phoneLogin(){
        Intent intent=new Intent(SelectLoginActivity.this, LoginByPhoneActivity.class);
        startActivity(intent);
    }

    private void account(){
        Intent intent=new Intent(SelectLoginActivity.this, AccounntLoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void loginQQSuccess(QQLoginResult loginResult) {
        // Shows the loader, then exchanges the QQ access token with AccountApi. The request runs
        // on an IO thread and its result comes back on the main thread, where the loader is
        // hidden.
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
                        // Stored so onDestroy can cancel this request if the screen closes first.
                        qqLoginDisposable = d;
                    }

                    @Override
                    public void onNext(LoginResultResponse value) {

                        // Only a successful response with data is posted, but the loader is
                        // dismissed in every case; onError dismisses it too, so a failure leaves
                        // the user on this screen.
                        if (value.isSuccess() && value.getData() != null) {
                            value.getData().setLoginType("QQ");
                            value.getData().setLoginSource(source);
                            // Subscribers get the tagged result, including loginSuccess here when
                            // the data is a LoginResult.
                            EventBus.getDefault().post(value.getData());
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
     * Same exchange as the QQ path but using the WeChat auth code; the subscription is held only
     * inside the observer and is released in onComplete.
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
                            // The login type uses the same WeChat label that onClick sends to the
                            // tracker.
                            value.getData().setLoginType("微信");
                            value.getData().setLoginSource(source);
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
                        // Releases the subscription once the single response has completed.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

}
