/*
 * Phone-number-and-SMS-code login screen, with entry points to QQ, WeChat and account-password
 * login. The toLoginByPhone helpers put a source tag, the screen to open after login and its
 * Bundle into the Intent, and onCreate reads them back into inherited fields. Requesting a code
 * checks the number, calls sendLoginCode, and on success enables the submit button and starts the
 * inherited countdown, whose callbacks relabel and lock the code button. Submitting checks the
 * input again and calls loginByPhone. It then stamps the returned data with the stored launch
 * fields, posts it on the default EventBus and finishes.
 */
package com.valvavia.yilewan.gbox.plugin.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResult;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResultResponse;
import com.valvavia.yilewan.gbox.plugin.me.ui.UserAgreementActivity;
import com.valvavia.yilewan.gbox.plugin.me.ui.UserYinSiActivity;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.AccountApi;
import com.valvavia.yilewan.net.modle.BaseResponse;
import com.obveno.utilslibrary.ValidatorUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginByPhoneActivity extends ThirdLoginActivity implements View.OnClickListener {

    /**
     * All four are assigned in initUi and then used by the listeners, the timer callbacks and the
     * network observers, so nothing may touch them before initUi runs.
     */
    private TextView phoneValueTv;
    private TextView getAuthCodeTv;
    private TextView authCodeValueTv;
    private TextView submitTvBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_phone);
        QMUIStatusBarHelper.translucent(LoginByPhoneActivity.this);
        QMUIStatusBarHelper.setStatusBarLightMode(LoginByPhoneActivity.this);

        // The toLoginByPhone overloads write only key_source_login, key_activity_class and
        // key_bundle_parameter, and none of them sets key_game_url or key_game_name. Any of these
        // five may therefore be null, and the no-argument overload leaves every one of them null.
        source = getIntent().getStringExtra("key_source_login");
        gameUrl = getIntent().getStringExtra("key_game_url");
        gameName = getIntent().getStringExtra("key_game_name");
        launchCls = (Class<?>) getIntent().getSerializableExtra("key_activity_class");
        launchParameter = getIntent().getBundleExtra("key_bundle_parameter");

        hidePhoneLoginView();
        setBackListener(null);
        // initUi must come before setReportText and bindEvent, because both read views that initUi
        // assigns, such as registReportTv and registIv.
        initUi();
        setReportText(registReportTv);
        bindEvent();
    }

    /**
     * Opens the screen handed in, if any, and closes this one whenever a LoginResult event is
     * delivered, including the one that login() posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginResult result) {
        launchActivity(launchCls == null ? null : launchCls.getName(), launchParameter);
        finish();
    }

    private void initUi() {
        phoneValueTv = (TextView) findViewById(R.id.login_phone_no);
        getAuthCodeTv = (TextView) findViewById(R.id.login_phone_get_auth_code);
        authCodeValueTv = (TextView) findViewById(R.id.login_auth_code_value);
        // Starts in the same grey that afterTextChanged uses for an empty number, so the colour
        // matches before the first keystroke.
        getAuthCodeTv.setTextColor(getResources().getColor(R.color.color_main_tab_un_select));
        submitTvBtn = (TextView) findViewById(R.id.login_submit_btn);
        // Only a successful sendLoginCode response in getAuthCode enables this button, and nothing
        // in this class disables it again.
        submitTvBtn.setEnabled(false);


        //用户注册协议选项
        registReportPanel = (LinearLayout) findViewById(R.id.login_report_panel);
        registReportTv = (TextView) findViewById(R.id.login_user_report_tv);
        yinsiXieYiTv = (TextView) findViewById(R.id.login_user_yinsi_report_tv);
        registIv = (ImageView) findViewById(R.id.login_user_report_iv);
        registIv.setTag(true);
    }


    private void bindEvent() {
        getAuthCodeTv.setOnClickListener(this);
        submitTvBtn.setOnClickListener(this);
        registReportTv.setOnClickListener(this);
        yinsiXieYiTv.setOnClickListener(this);
        registIv.setOnClickListener(this);
        findViewById(R.id.other_login_yilewan_layout).setOnClickListener(this);
        findViewById(R.id.other_login_wx_layout).setOnClickListener(this);
        findViewById(R.id.other_login_qq_layout).setOnClickListener(this);

        // Only the colour of the code button changes here; the button stays clickable for any
        // input, which is why getAuthCode repeats both checks. A partly typed number stays grey,
        // and a number that isMobileNumber accepts turns the selected colour.
        phoneValueTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    getAuthCodeTv.setTextColor(getResources().getColor(R.color.color_main_tab_un_select));
                } else {
                    if (ValidatorUtil.isMobileNumber(s.toString())) {
                        getAuthCodeTv.setTextColor(getResources().getColor(R.color.color_main_tab_select));
                    } else {
                        getAuthCodeTv.setTextColor(getResources().getColor(R.color.color_main_tab_un_select));
                    }

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery to loginSuccess once the screen is destroyed, so a later
        // LoginResult cannot launch a screen from a dead activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_phone_get_auth_code:
                getAuthCode();
                break;
            case R.id.login_submit_btn:
                // The click is tracked before the agreement check, so it is counted even when
                // isArgreeeReport blocks the login; the QQ and WeChat cases follow the same order.
                AppTrackerHelper.trackClick(this,"手机验证码登录页", "登录");
                if (isArgreeeReport()) {
                    login();
                }
                break;
            case R.id.login_user_report_iv:
                changeUserReportState();
                break;
            case R.id.login_user_report_tv:
                UserAgreementActivity.launch(this);
                break;
            case R.id.login_user_yinsi_report_tv:
                UserYinSiActivity.launch(this);
                break;
            case R.id.other_login_qq_layout:
                AppTrackerHelper.trackClick(this,"手机验证码登录页", "QQ");
                if (isArgreeeReport()) {
                    loginQQ();
                }
                break;
            case R.id.other_login_wx_layout:
                AppTrackerHelper.trackClick(this,"手机验证码登录页", "微信");
                if (isArgreeeReport()) {
                    wxLogin();
                }
                break;
            case R.id.other_login_yilewan_layout:
                AppTrackerHelper.trackClick(this, "手机验证码登录页","易乐玩账号");
                // Unlike the other login routes, this branch skips the agreement check. It passes
                // the source and launch data on to the account screen and closes this one, so back
                // navigation does not return here.
                toAccountLogin(view.getContext(), source, launchCls, launchParameter);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onTimerStart() {
        super.onTimerStart();
        // Keeps the button disabled while the countdown runs, so a second code request cannot be
        // sent until onTimerEnd re-enables it.
        getAuthCodeTv.setEnabled(false);
    }

    @Override
    protected void onTimerLengthChanged(int size) {
        super.onTimerLengthChanged(size);
        // Shows the remaining seconds; for example, size 42 yields "重新获取(42S)".
        getAuthCodeTv.setText(String.format("重新获取(%dS)", size));
    }

    @Override
    protected void onTimerEnd() {
        super.onTimerEnd();
        getAuthCodeTv.setEnabled(true);
        getAuthCodeTv.setText("获取验证码");
    }

    /**
     * Packs the game data under "data", "game_id" and "game_name". The game id is passed as the
     * source argument of the four-argument overload, so it becomes the login source tag, and
     * GameWebViewActivity becomes the screen opened after login.
     */
    public static void toLoginByPhone(Context context, String key_game_id, String activityName, String key_game_name) {
        Bundle bundle = new Bundle();
        bundle.putString("data", activityName);
        bundle.putString("game_id", key_game_id);
        bundle.putString("game_name", key_game_name);
        toLoginByPhone(context, key_game_id, GameWebViewActivity.class, bundle);
    }

    /**
     * Same as the four-argument version, but it also adds "need_login" to the Bundle handed to
     * GameWebViewActivity.
     */
    public static void toLoginByPhone(Context context, String key_game_id, String activityName, String key_game_name, String key_need_login) {
        Bundle bundle = new Bundle();
        bundle.putString("data", activityName);
        bundle.putString("game_id", key_game_id);
        bundle.putString("game_name", key_game_name);
        bundle.putString("need_login", key_need_login);
        toLoginByPhone(context, key_game_id, GameWebViewActivity.class, bundle);
    }

    /**
     * No extras are sent, so after login loginSuccess calls launchActivity with a null class name
     * and a null Bundle.
     */
    public static void toLoginByPhone(Context from) {
        Intent intent = new Intent(from, LoginByPhoneActivity.class);
        from.startActivity(intent);
    }


    public static void toLoginByPhone(Context context, String source) {
        Intent intent = new Intent(context, LoginByPhoneActivity.class);
        intent.putExtra("key_source_login", source);
        context.startActivity(intent);
    }

    public static void toLoginByPhone(Context context, String source, Class<?> activityName, Bundle parameter) {
        Intent intent = new Intent(context, LoginByPhoneActivity.class);
        intent.putExtra("key_source_login", source);
        intent.putExtra("key_activity_class", activityName);
        intent.putExtra("key_bundle_parameter", parameter);
        context.startActivity(intent);
    }

    public static void toLoginByPhone(Context context, Class<?> activityName, Bundle parameter) {
        // activityName must be non-null, because it is printed before the Intent is built.
        System.out.println("activityName:" + activityName.toString());
        Intent intent = new Intent(context, LoginByPhoneActivity.class);
        intent.putExtra("key_activity_class", activityName);
        intent.putExtra("key_bundle_parameter", parameter);
        context.startActivity(intent);
    }

    /**
     * The checks run in order: empty number, then number format, then empty code. Each failure
     * shows a toast and returns before showLoading, so a rejected input never leaves a loading
     * indicator to dismiss.
     */
    private void login() {
        String phone = phoneValueTv.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空");
            return;
        }
        if (!ValidatorUtil.isMobileNumber(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        String authCode = authCodeValueTv.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            showToast("验证码不能为空");
            return;
        }

        showLoading();
        RetrofitSTApiUtil.getInstance(this).getApiServices(AccountApi.class)
                .loginByPhone(phone, authCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResultResponse>() {

                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginResultResponse response) {
                        // Dismisses the loading indicator first, so it closes on both the success
                        // and the failure branch.
                        dismissLoding();
                        if (response.isSuccess() && response.getData() != null) {
                            // The login type, source, game URL and launch target are written onto
                            // the result before posting, so a subscriber can open the follow-up
                            // screen from the event alone.
                            response.getData().setLoginType("手机验证码");
                            response.getData().setLoginSource(source);
                            response.getData().setGameUrl(gameUrl);
                            response.getData().setLaunchCls(launchCls);
                            response.getData().setLaunchParameter(launchParameter);
                            EventBus.getDefault().post(response.getData());
                            // Finishing right after the post closes this screen even if no
                            // subscriber reacts to the event.
                            finish();
                        } else {
                            // Also covers a success flag that arrives with null data; in both
                            // cases the server's message is shown.
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissLoding();
                        // Reached on transport or parsing errors, which end the stream; the
                        // loading indicator is dismissed here as well.
                        showToast("登录失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Runs the same two number checks as login but shows no loading indicator. The code button
     * stays enabled while the request is in flight.
     */
    private void getAuthCode() {
        String phone = phoneValueTv.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空");
            return;
        }
        if (!ValidatorUtil.isMobileNumber(phone)) {
            showToast("请输入正确的手机号");
            return;
        }

        RetrofitSTApiUtil.getInstance(this).getApiServices(AccountApi.class)
                .sendLoginCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.isSuccess()) {
                            showToast("获取验证码成功");
                            // Enabling submit only after a code has been sent keeps users from
                            // submitting before they can have one. The countdown comes from the
                            // inherited timer, and the overridden timer callbacks above relabel
                            // and lock the code button.
                            submitTvBtn.setEnabled(true);
                            startTimer();
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showToast("获取验证码失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
