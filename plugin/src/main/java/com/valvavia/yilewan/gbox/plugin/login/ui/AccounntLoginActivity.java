/*
 * Lets the user sign in with account and password, and also offers QQ, WeChat and phone-code
 * routes from the base classes. onCreate reads the login source, game and follow-up screen from
 * the intent extras, then wires the views and click listeners. login validates the input lengths,
 * hashes the password with MD5 and calls the passport API. On success it stores the token in
 * Config, fills the returned data with this screen's routing fields and posts it on EventBus.
 * loginSuccess reacts to a posted LoginResult by opening the follow-up screen and finishing.
 */
package com.valvavia.yilewan.gbox.plugin.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResult;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResultResponse;
import com.valvavia.yilewan.gbox.plugin.me.ui.UserAgreementActivity;
import com.valvavia.yilewan.gbox.plugin.me.ui.UserYinSiActivity;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.AccountApi;
import com.obveno.gboxbridge.Config;
import com.obveno.utilslibrary.Md5Util;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账号密码登录入口
 */
public class AccounntLoginActivity extends ThirdLoginActivity implements View.OnClickListener {

    private TextView accountTv;
    private TextView accountPwTv;
    private TextView loginTvBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounnt_login);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        // These extra keys must match the ones LoginBaseActivity.toAccountLogin puts; that method
        // sets no key_game_url or key_game_name, so those stay null unless another caller supplies
        // them.
        source = getIntent().getStringExtra("key_source_login");
        gameUrl = getIntent().getStringExtra("key_game_url");
        gameName = getIntent().getStringExtra("key_game_name");
        launchCls = (Class<?>) getIntent().getSerializableExtra("key_activity_class");
        launchParameter = getIntent().getBundleExtra("key_bundle_parameter");

        // Hides the account-login entry of the shared layout, which would only lead back to this
        // same screen.
        hideAccountLoginView();
        setBackListener(null);
        initUi();
        setReportText(registReportTv);
        bindEvent();
    }

    private void initUi() {
        accountTv = findViewById(R.id.account_value);
        accountPwTv = findViewById(R.id.account_pw_value);
        loginTvBtn = findViewById(R.id.account_login_btn);
        registReportPanel = findViewById(R.id.login_report_panel);
        registReportTv = findViewById(R.id.login_user_report_tv);
        yinsiXieYiTv = findViewById(R.id.login_user_yinsi_report_tv);
        // The icon's tag holds the agreement checkbox state as a Boolean; setting it to true means
        // isArgreeeReport passes until the user taps the icon to uncheck it.
        registIv = findViewById(R.id.login_user_report_iv);
        //增加隐私协议勾选操作
        registIv.setTag(true);
    }

    /**
     * Opens the screen handed in, if any, and closes this one whenever a LoginResult is posted on
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginResult result) {
        // launchActivity does nothing for a null or empty class name, so without a follow-up
        // screen this handler only closes the activity.
        launchActivity(launchCls == null ? null : launchCls.getName(), launchParameter);
        finish();
    }

    private void bindEvent() {
        loginTvBtn.setOnClickListener(this);
        registReportTv.setOnClickListener(this);
        registIv.setOnClickListener(this);
        yinsiXieYiTv.setOnClickListener(this);

        findViewById(R.id.other_login_wx_layout).setOnClickListener(this);
        findViewById(R.id.other_login_qq_layout).setOnClickListener(this);
        findViewById(R.id.other_login_phone_layout).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery to loginSuccess once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_login_btn://登录
                AppTrackerHelper.trackClick(this,"账号登录页","登录");
                // Account, QQ and WeChat logins wait for the agreement check; isArgreeeReport
                // shows a toast and returns false when it is unchecked.
                if (isArgreeeReport()) {
                    login();
                }
                break;
            case R.id.login_user_report_iv://用户协议图标
                changeUserReportState();
                break;
            case R.id.login_user_report_tv:
                UserAgreementActivity.launch(AccounntLoginActivity.this);
                break;
            case R.id.login_user_yinsi_report_tv:
                UserYinSiActivity.launch(AccounntLoginActivity.this);
                break;

            case R.id.other_login_wx_layout:
                AppTrackerHelper.trackClick(this,"账号登录页","微信");
                if (isArgreeeReport()) {
                    wxLogin();
                }
                break;
            case R.id.other_login_qq_layout:
                AppTrackerHelper.trackClick(this,"账号登录页","QQ");
                if (isArgreeeReport()) {
                    loginQQ();
                }
                break;
            case R.id.other_login_phone_layout:
                AppTrackerHelper.trackClick(this,"账号登录页","手机验证码");
                // The phone route skips the agreement check, hands the source and follow-up screen
                // to the phone screen and closes this one.
                toLoginByPhone(v, source,launchCls,launchParameter);
                finish();
                break;
        }
    }

    private void login() {
        String account = accountTv.getText().toString();
        // Checks run in order and stop at the first failure with a toast; e.g. the account "abc"
        // (3 characters) fails the 4–32 length rule, and a 17-character password fails the 6–16
        // rule.
        if (TextUtils.isEmpty(account)) {
            showToast("请输入示例平台账号");
            return;
        }
        if (account.length() < 4 || account.length() > 32) {
            showToast("用户名长度为4-32位");
            return;
        }
        String pw = accountPwTv.getText().toString();
        if (TextUtils.isEmpty(pw)) {
            showToast("请输入密码");
            return;
        }
        if (pw.length() < 6 || pw.length() > 16) {
            showToast("密码长度为6-16位");
            return;
        }
        // Only the MD5 hash of the password is passed to the request.
        login(account, Md5Util.md5(pw));
    }

    private void login(String account, String pw) {
        // The loading dialog stays up until onComplete or onError dismisses it.
        showLoading("正在登录",loginTvBtn.getContext());
        RetrofitSTApiUtil.getInstance(this)
                .getApiServices(AccountApi.class)
                .loginByPassport(account, pw)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResultResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(LoginResultResponse codeResult) {

                        // On success the activity finishes even when data is null; on a
                        // non-success response the server message is shown and the screen stays
                        // open for another try.
                        if (codeResult.isSuccess()) {
                            //登录成功回调结果
                            if (codeResult.getData() != null) {
                                // The stored token is replaced only when the server returned a
                                // non-empty one.
                                if (!TextUtils.isEmpty(codeResult.getData().getAuth_token()))
                                    Config.setToken(codeResult.getData().getAuth_token());
                                codeResult.getData().setLoginSource(source);
                                codeResult.getData().setGameUrl(gameUrl);
                                codeResult.getData().setLoginType("示例平台账号");
                                codeResult.getData().setLaunchCls(launchCls);
                                codeResult.getData().setLaunchParameter(launchParameter);
                                // The posted object carries the source, game URL, login type and
                                // follow-up screen, so subscribers can route the user after login.
                                EventBus.getDefault().post(codeResult.getData());
                            }
                            finish();
                        } else {
                            showToast(codeResult.getMsg());
                        }
                        System.out.print(codeResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError ends the stream without onComplete, so the loading dialog must
                        // be dismissed here as well.
                        dismissLoding();
                        showToast("登录失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // When onComplete runs the stream has already finished; disposing releases
                        // the reference before the dialog is closed.
                        if (disposable != null)
                            disposable.dispose();
                        dismissLoding();
                    }
                });
    }
}
