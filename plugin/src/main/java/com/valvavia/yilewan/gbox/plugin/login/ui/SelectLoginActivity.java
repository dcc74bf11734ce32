/*
 * Presents a login picker with QQ, WeChat, account and phone-code entries, and turns a third-party
 * authorization into a server login. onCreate reads the login source and game extras, registers
 * with the WeChat SDK and the default EventBus, and binds the click handlers. A WeChat tap sends
 * an auth request, and the resulting WxAuth comes back as an EventBus event; that code, like the
 * QQ access token passed to loginQQSuccess, is exchanged for a LoginResult through AccountApi. A
 * successful exchange posts the LoginResult on the EventBus, and this activity also receives that
 * event and finishes. Network subscriptions share one CompositeDisposable, which onDestroy clears
 * along with the EventBus registration.
 */
package com.valvavia.yilewan.gbox.plugin.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResult;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResultResponse;
import com.valvavia.yilewan.gbox.plugin.login.modle.QQLoginResult;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.AccountApi;
import com.valvavia.yilewan.gbox.plugin.setting.ui.RegistReportActivity;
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

public class SelectLoginActivity extends QQLoginActivity implements View.OnClickListener {
    public static final String KEY_LAUNCH_CLASS = "key_activity_class";
    public static final String KEY_LAUNCH_BUNDLE_PARAMETER = "key_bundle_parameter";

    /**
     * Intent extra keys read in onCreate into gameUrl and gameName. Each field is null when the
     * caller omits the extra.
     */
    public static final String KEY_GAME_URL = "key_game_url";
    public static final String KEY_GAME_NAME = "key_game_name";

    /**
     * Its value is copied into source and stamped on each LoginResult this activity posts.
     */
    public static final String KEY_SOURCE_LOGIN = "key_source_login"; //登陆来源

    TextView rightsTv,otherLoginTipTv;
    private String source;
    /**
     * Created and registered in registWx during onCreate. onClick and wxLogin dereference it, so
     * they rely on onCreate having run first.
     */
    private IWXAPI api;
    /**
     * Holds every in-flight login request. It is cleared in onDestroy, which disposes any request
     * that has not yet answered.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private String gameUrl;
    private String gameName;

    /**
     * Assigned in initUi. bindEvent dereferences qqLayout and wxLayout, so it must run after
     * initUi.
     */
    View qqLayout;
    View wxLayout;
    View accountLayout;
    View phoneLayout;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_login);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Registered before the buttons are bound, so no login started from this screen can post
        // its events before this subscriber exists.
        EventBus.getDefault().register(this);

        source = getIntent().getStringExtra(KEY_SOURCE_LOGIN);

        gameUrl = getIntent().getStringExtra(KEY_GAME_URL);
        gameName = getIntent().getStringExtra(KEY_GAME_NAME);

        setBackListener(null);

        // Order matters here: initUi assigns the layout fields that bindEvent dereferences, and
        // registWx creates api before any click can reach it.
        initUi();

        registWx();

        bindEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Also fires for the LoginResult this activity posts from loginQQSuccess or loginWx, and for
     * any LoginResult posted elsewhere on the default bus. Either way, the picker closes once a
     * login succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginResult loginResult) {
        finish();
    }

    /**
     * Receives the WeChat authorization that arrives on the EventBus after the SDK request sent in
     * wxLogin. Its code is then exchanged for a session in loginWx.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxAuthSuccess(WxAuth wxAuth) {
        loginWx(wxAuth);
    }

    private void initUi() {
        qqLayout = findViewById(R.id.other_login_qq_layout);
        wxLayout = findViewById(R.id.other_login_wx_layout);
        accountLayout = findViewById(R.id.other_login_yilewan_layout);
        phoneLayout = findViewById(R.id.other_login_phone_layout);

        otherLoginTipTv = findViewById(R.id.other_login_tip);
        // Guarded against a layout without this view. rightsTv below has no such guard and must
        // exist.
        if (otherLoginTipTv != null) {
            otherLoginTipTv.setText("登录后可解锁更多好玩游戏");
        }
        rightsTv = findViewById(R.id.select_login_rights);
        // Wrapped in <u> so the agreement text renders underlined. Tapping it opens
        // RegistReportActivity through onClick.
        rightsTv.setText(Html.fromHtml("<u>" + "用户协议和隐私条款" + "</u>"));
        rightsTv.setOnClickListener(this);
    }

    private void bindEvent() {
        qqLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        // The phone and account rows are looked up again by id rather than through the fields.
        // Both lookups resolve to the same views that initUi stored.
        findViewById(R.id.other_login_phone_layout).setOnClickListener(this);
        findViewById(R.id.other_login_yilewan_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The account, phone and WeChat branches log the tap before acting; QQ logs after loginQQ
        // returns, and the rights link logs nothing. launchCls and launchParameter are inherited
        // state passed through unchanged.
        switch (v.getId()) {
            case R.id.other_login_yilewan_layout:
                AppTrackerHelper.trackLoginMainClick(this, "易乐玩账号");
                toAccountLogin(v.getContext(), source, launchCls, launchParameter);
                break;
            case R.id.other_login_phone_layout:
                AppTrackerHelper.trackLoginMainClick(this, "手机验证码");
                toLoginByPhone(v, source, launchCls, launchParameter);
                break;
            case R.id.other_login_wx_layout:
                AppTrackerHelper.trackLoginMainClick(this, "微信");
                // Checked on every tap, so a device without WeChat gets a toast instead of an auth
                // request being sent.
                if (!api.isWXAppInstalled()) {
                    showToast("请安装微信");
                } else {
                    wxLogin();
                }
                break;
            case R.id.other_login_qq_layout:
                loginQQ();
                AppTrackerHelper.trackLoginMainClick(this, "QQ");
                break;

            case R.id.select_login_rights:
                toReportActivity();
                break;
        }
    }


    private void registWx() {
        // The true flag asks the SDK to check the app signature. registerApp must follow before
        // sendReq is used.
        api = WXAPIFactory.createWXAPI(this, Config.WX_APPID, true);
        api.registerApp(Config.WX_APPID);
    }

    private void wxLogin() {
        // The scope snsapi_userinfo requests user-info authorization, and WeChat echoes the state
        // string back with the result. The reply is not returned here; it reaches onWxAuthSuccess
        // as a WxAuth event.
        SendAuth.Req wx_sendAuth_req = new SendAuth.Req();
        wx_sendAuth_req.scope = "snsapi_userinfo";
        wx_sendAuth_req.state = "ylw";
        api.sendReq(wx_sendAuth_req);
    }

    private void toReportActivity() {
        startActivity(new Intent(this, RegistReportActivity.class));
    }


    private void phoneLogin() {
        startActivity(new Intent(this, LoginByPhoneActivity.class));
    }

    private void account() {
        startActivity(new Intent(this, AccounntLoginActivity.class));
    }

    /**
     * Calls the inherited handler first, then exchanges the QQ access token for a LoginResult. On
     * success the result is tagged with type QQ and this screen's source, then posted, which
     * triggers loginSuccess and finishes the activity.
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
                        // Added to disposables so that onDestroy cancels a pending request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(LoginResultResponse loginResultResponse) {
                        // A response with success false or null data posts nothing, so the picker
                        // stays open.
                        if (loginResultResponse.isSuccess() && loginResultResponse.getData() != null) {
                            loginResultResponse.getData().setLoginType("QQ");
                            loginResultResponse.getData().setLoginSource(source);
                            EventBus.getDefault().post(loginResultResponse.getData());
                        }
                        dismissLoding();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only hides the loading indicator; no message is shown.
                        dismissLoding();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Follows the same flow as the QQ branch but sends the WeChat auth code, and the posted result
     * is labeled 微信.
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
                        // Disposes its own subscription once the stream ends. The handle stays in
                        // disposables until onDestroy clears it.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
