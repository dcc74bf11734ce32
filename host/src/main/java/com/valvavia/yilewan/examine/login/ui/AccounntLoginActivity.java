/*
 * Account-and-password login screen. onCreate copies the launch context (source, game url and
 * name, target activity class and its bundle) from the intent into inherited fields, then builds
 * the views and binds clicks. login() checks the input lengths, MD5-hashes the password and calls
 * loginByPassport off the main thread. On success it stores the auth token, copies the launch
 * context onto the result and posts it through EventBus. The loginSuccess subscriber then opens
 * the target activity. Other buttons send the same context on to phone login or start QQ login.
 */
package com.valvavia.yilewan.examine.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.examine.login.modle.LoginResult;
import com.valvavia.yilewan.examine.login.modle.LoginResultResponse;
import com.valvavia.yilewan.examine.me.ui.UserAgreementActivity;
import com.valvavia.yilewan.examine.me.ui.UserYinSiActivity;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.AccountApi;
import com.utils.android.library.utils.MD5;
import com.obveno.gboxbridge.Config;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *账号密码登录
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

        source = getIntent().getStringExtra("key_source_login");
        gameUrl = getIntent().getStringExtra("key_game_url");
        gameName = getIntent().getStringExtra("key_game_name");
        // Class is Serializable, so the target class comes back through getSerializableExtra; it
        // is null when the caller gave none.
        launchCls = (Class<?>) getIntent().getSerializableExtra("key_activity_class");
        launchParameter = getIntent().getBundleExtra("key_bundle_parameter");

        // Hides the account-login entry in the shared other-login row.
        hideAccountLoginView();
        setBackListener(null);
        initUi();
        // Must run after initUi, because registReportTv is only assigned there and would be null
        // before.
        setReportText(registReportTv);
        bindEvent();
    }

    private void initUi() {

        this.accountTv = findViewById(R.id.account_value);
        this.accountPwTv = findViewById(R.id.account_pw_value);
        loginTvBtn = findViewById(R.id.account_login_btn);

        registReportPanel = findViewById(R.id.login_report_panel);
        registReportTv = findViewById(R.id.login_user_report_tv);
        yinsiXieYiTv = findViewById(R.id.login_user_yinsi_report_tv);
        registIv = findViewById(R.id.login_user_report_iv);
        // Starts the agreement checkbox as selected; changeUserReportState and isArgreeeReport
        // read this Boolean tag back.
        registIv.setTag(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginResult loginResult) {
        // The target is started by its fully qualified class name together with the stored bundle;
        // with no target the screen just closes.
        if (loginResult.getLaunchCls() != null) launchActivity(loginResult.getLaunchCls().getName(), loginResult.getLaunchParameter());
        finish();
    }

    private void bindEvent() {
        loginTvBtn.setOnClickListener(this);
        registReportTv.setOnClickListener(this);
        yinsiXieYiTv.setOnClickListener(this);

        findViewById(R.id.other_login_wx_layout).setOnClickListener(this);
        findViewById(R.id.other_login_qq_layout).setOnClickListener(this);
        findViewById(R.id.other_login_phone_layout).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, which in LoginBaseActivity cancels any running countdown
        // timer.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_login_btn) {
            AppTrackerHelper.trackClick(this, "账号登录页", "登录");
            login();
        } else if (v.getId() == R.id.other_login_phone_layout) {
            AppTrackerHelper.trackClick(this, "账号登录页", "手机验证码");
            // Forwards only the source, target class and bundle; game url and name are not passed
            // to the phone login screen.
            toLoginByPhone(v, source, launchCls, launchParameter);
            // Finishing removes this screen from the back stack, so back from phone login does not
            // return here.
            finish();
        } else if (v.getId() == R.id.other_login_qq_layout) {
            AppTrackerHelper.trackClick(this, "账号登录页", "QQ");
            loginQQ();
        } else if (v.getId() == R.id.other_login_wx_layout) {
            AppTrackerHelper.trackClick(this, "账号登录页", "微信");
        } else if (v.getId() == R.id.login_user_report_iv) {
            changeUserReportState();
        } else if (v.getId() == R.id.login_user_report_tv) {
            UserAgreementActivity.launch(this);
        } else if (v.getId() == R.id.login_user_yinsi_report_tv) {
            UserYinSiActivity.launch(this);
        }
    }

    private void login() {
        // Lengths are checked on the raw text. For example "abc" (3) is rejected, while anything
        // from 4 to 32 characters passes.
        String account = accountTv.getText().toString();
        if (TextUtils.isEmpty(account)) {
            showToast("请输入易乐玩账号");
            return;
        } else if (account.length() < 4 || account.length() > 32) {
            showToast("用户名长度为4-32位");
            return;
        }

        String password = accountPwTv.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        } else if (password.length() < 6 || password.length() > 16) {
            showToast("密码长度为6-16位");
            return;
        }

        // Only the MD5 hash of the password is sent to loginByPassport, never the typed text.
        String pw = MD5.md5(password);
        login(account, pw);
    }

    private void login(String account, String pw) {
        // The loading dialog is dismissed in onError or onComplete, whichever ends the stream.
        showLoading("正在登录", loginTvBtn.getContext());

        // The request runs on the io scheduler, and results are delivered on the main thread, so
        // the toasts and finish() calls below run on the UI thread.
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
                    public void onNext(LoginResultResponse loginResultResponse) {
                        if (loginResultResponse.isSuccess()) {
                            if (loginResultResponse.getData() != null) {
                                // An empty token leaves the previously stored token in place
                                // instead of overwriting it.
                                if (!TextUtils.isEmpty(loginResultResponse.getData().getAuth_token())) {
                                    Config.setToken(loginResultResponse.getData().getAuth_token());
                                }
                                // Attaches the launch context to the result so that the EventBus
                                // subscriber can open the target activity after login.
                                loginResultResponse.getData().setLoginSource(source);
                                loginResultResponse.getData().setGameUrl(gameUrl);
                                loginResultResponse.getData().setLoginType("易乐玩账号");
                                loginResultResponse.getData().setLaunchCls(launchCls);
                                loginResultResponse.getData().setLaunchParameter(launchParameter);
                                EventBus.getDefault().post(loginResultResponse.getData());
                            }
                            // The screen closes on any success response, even when it carries no
                            // data and nothing is posted.
                            finish();
                        } else {
                            // Shows the server message. The loading dialog stays up until
                            // onComplete.
                            showToast(loginResultResponse.getMsg());
                        }

                        System.out.print(loginResultResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls onComplete only after a normal end, not after an error, so
                        // the loading dialog has to be dismissed here as well.
                        dismissLoding();
                        showToast("登录失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the subscription kept from onSubscribe once the request has
                        // finished.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        dismissLoding();
                    }
                });
    }
}
