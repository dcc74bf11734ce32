/*
 * A login screen that signs the user in with a phone number and an SMS verification code, then
 * hands the result to EventBus so the stored destination can be opened. The static toLoginByPhone
 * overloads pack a source, a target activity class and its Bundle into Intent extras, and onCreate
 * reads them back into inherited fields under the same keys. getAuthCode requests a code; on
 * success it enables the submit button and starts the inherited countdown, whose onTimer callbacks
 * drive the get-code button. login posts the server's data tagged with that navigation context,
 * and loginSuccess opens the carried class when one is present.
 */
package com.valvavia.yilewan.examine.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.examine.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.examine.login.modle.LoginResult;
import com.valvavia.yilewan.examine.login.modle.LoginResultResponse;
import com.valvavia.yilewan.examine.me.ui.UserAgreementActivity;
import com.valvavia.yilewan.examine.me.ui.UserYinSiActivity;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.AccountApi;
import com.valvavia.yilewan.net.modle.BaseResponse;
import com.utils.android.library.utils.RegexUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginByPhoneActivity extends ThirdLoginActivity implements View.OnClickListener {

    private TextView phoneValueTv;
    private TextView authCodeValueTv;
    private TextView getAuthCodeTv;
    private TextView submitTvBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initUi, setReportText and bindEvent run; bindEvent after initUi
        // matters because it attaches listeners to the fields initUi assigns, which are null
        // before then.
        setContentView(R.layout.activity_login_by_phone);

        QMUIStatusBarHelper.translucent(this);//设置状态栏全透明
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Each key here must match the one the toLoginByPhone overloads write; a missing extra
        // leaves the field null, and a null launchCls later means nothing is launched after login.
        source = getIntent().getStringExtra("key_source_login");
        gameUrl = getIntent().getStringExtra("key_game_url");
        gameName = getIntent().getStringExtra("key_game_name");
        launchCls = (Class<?>) getIntent().getSerializableExtra("key_activity_class");
        launchParameter = getIntent().getBundleExtra("key_bundle_parameter");

        hidePhoneLoginView();
        setBackListener(null);
        initUi();

        setReportText(registReportTv);
        bindEvent();

    }

    /**
     * Runs on the main thread for every LoginResult posted on EventBus, and finishes this screen
     * whether or not a destination class is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginResult loginResult) {
        if (loginResult.getLaunchCls() != null) launchActivity(loginResult.getLaunchCls().getName(), loginResult.getLaunchParameter());
        finish();
    }

    private void initUi() {
        phoneValueTv = findViewById(R.id.login_phone_no);
        getAuthCodeTv = findViewById(R.id.login_phone_get_auth_code);
        authCodeValueTv = findViewById(R.id.login_auth_code_value);
        getAuthCodeTv.setTextColor(getResources().getColor(R.color.color_main_tab_un_select));
        submitTvBtn = findViewById(R.id.login_submit_btn);

        // Submit stays disabled until a code request succeeds (see getAuthCode), so login can only
        // be reached after the server accepted a code request for some number.
        submitTvBtn.setEnabled(false);

        registReportPanel = findViewById(R.id.login_report_panel);
        registReportTv = findViewById(R.id.login_user_report_tv);
        yinsiXieYiTv = findViewById(R.id.login_user_yinsi_report_tv);

    }


    private void bindEvent() {
        getAuthCodeTv.setOnClickListener(this);
        submitTvBtn.setOnClickListener(this);
        registReportTv.setOnClickListener(this);
        yinsiXieYiTv.setOnClickListener(this);
        findViewById(R.id.other_login_yilewan_layout).setOnClickListener(this);
        findViewById(R.id.other_login_qq_layout).setOnClickListener(this);

        // Only recolours the get-code button as a hint; the button stays clickable, and
        // getAuthCode repeats both checks before any request is sent.
        phoneValueTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field returns early with the unselected colour, so the regex check
                // below only sees non-empty text.
                if (TextUtils.isEmpty(s.toString())) {
                    getAuthCodeTv.setTextColor(getResources().getColor(R.color.color_main_tab_un_select));
                    return;
                }

                if (RegexUtils.isMobileImprecise(s.toString())) {
                    getAuthCodeTv.setTextColor(getResources().getColor(R.color.color_main_tab_select));

                } else {
                    getAuthCodeTv.setTextColor(getResources().getColor(R.color.color_main_tab_un_select));
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each branch records a click under the page label before acting; branches are matched by view
     * id, so an id with no listener attached never reaches here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_submit_btn) {
            AppTrackerHelper.trackClick(this, "手机验证码登录页", "登录");
            login();
        } else if (v.getId() == R.id.other_login_qq_layout) {
            AppTrackerHelper.trackClick(this, "手机验证码登录页", "QQ");
            loginQQ();
        } else if (v.getId() == R.id.other_login_wx_layout) {
            AppTrackerHelper.trackClick(this, "手机验证码登录页", "微信");
            wxLogin();
        } else if (v.getId() == R.id.other_login_yilewan_layout) {
            AppTrackerHelper.trackClick(this, "手机验证码登录页", "易乐玩账号");
            // The same source, launchCls and launchParameter are passed on so the account login
            // can open the same destination; finishing here keeps this screen off the back stack.
            toAccountLogin(v.getContext(), source, launchCls, launchParameter);
            finish();
        } else if (v.getId() == R.id.login_phone_get_auth_code) {
            getAuthCode();
        } else if (v.getId() == R.id.login_user_report_iv) {
            changeUserReportState();
        } else if (v.getId() == R.id.login_user_report_tv) {
            UserAgreementActivity.launch(this);
        } else if (v.getId() == R.id.login_user_yinsi_report_tv) {
            UserYinSiActivity.launch(this);
        }

    }

    @Override
    protected void onTimerStart() {
        // Disabling the button for the whole countdown stops repeated code requests until
        // onTimerEnd re-enables it.
        super.onTimerStart();

        getAuthCodeTv.setEnabled(false);
    }

    @Override
    protected void onTimerLengthChanged(int timerLength) {
        super.onTimerLengthChanged(timerLength);

        // The remaining seconds are shown in the label, e.g. a timerLength of 60 yields
        // "重新获取(60S)".
        getAuthCodeTv.setText(String.format("重新获取(%dS)", timerLength));
    }


    @Override
    protected void onTimerEnd() {
        super.onTimerEnd();

        // Only the get-code button is reset; submit stays enabled once a code was sent.
        getAuthCodeTv.setEnabled(true);
        getAuthCodeTv.setText("获取验证码");
    }

    /**
     * The game URL, code and name travel inside the Bundle for GameWebViewActivity, and gameCode
     * is also passed as the source string.
     */
    public static void toLoginByPhone(Context context, String gameCode, String gameUrl, String gameName) {
        Bundle value = new Bundle();
        value.putString("data", gameUrl);
        value.putString("game_id", gameCode);
        value.putString("game_name", gameName);
        toLoginByPhone(context, gameCode, GameWebViewActivity.class, value);
    }

    /**
     * Same as the four-argument overload but also adds the need_login value to the Bundle.
     */
    public static void toLoginByPhone(Context context, String gameCode, String gameUrl, String gameName, String needLogin) {
        Bundle value = new Bundle();
        value.putString("data", gameUrl);
        value.putString("game_id", gameCode);
        value.putString("game_name", gameName);
        value.putString("need_login", needLogin);
        toLoginByPhone(context, gameCode, GameWebViewActivity.class, value);
    }


    public static void toLoginByPhone(Context context) {
        Intent intent = new Intent(context, LoginByPhoneActivity.class);
        context.startActivity(intent);
    }

    public static void toLoginByPhone(Context context, String source) {
        Intent intent = new Intent(context, LoginByPhoneActivity.class);
        intent.putExtra("key_source_login", source);
        context.startActivity(intent);
    }

    public static void toLoginByPhone(Context context, String source, Class<?> launchCls, Bundle parameter) {
        Intent intent = new Intent(context, LoginByPhoneActivity.class);
        intent.putExtra("key_source_login", source);
        intent.putExtra("key_activity_class", launchCls);
        intent.putExtra("key_bundle_parameter", parameter);
        context.startActivity(intent);
    }

    /**
     * activityName must not be null, because it is printed before the intent is built; no source
     * extra is set, so source stays null in onCreate.
     */
    public static void toLoginByPhone(Context context, Class<?> activityName, Bundle value) {
        System.out.println("activityName:" + activityName.toString());
        Intent intent = new Intent(context, LoginByPhoneActivity.class);
        intent.putExtra("key_activity_class", activityName);
        intent.putExtra("key_bundle_parameter", value);
        context.startActivity(intent);
    }

    /**
     * Validates in order: empty phone, phone format, empty code, each showing a toast and
     * returning before any network call.
     */
    private void login() {
        String phoneNo = phoneValueTv.getText().toString();
        if (TextUtils.isEmpty(phoneNo)) {
            showToast("手机号码不能为空");
            return;
        }
        if (!RegexUtils.isMobileImprecise(phoneNo)) {
            showToast("请输入正确的手机号");
            return;
        }

        String authCode = authCodeValueTv.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            showToast("验证码不能为空");
            return;
        }

        // The loading indicator shown here is dismissed in both onNext and onError, so every
        // response path clears it.
        showLoading();
        // The request runs on the io scheduler and results are delivered on the main thread, which
        // is what lets the callbacks touch views and finish the activity.
        RetrofitSTApiUtil.getInstance(this).getApiServices(AccountApi.class).loginByPhone(phoneNo, authCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResultResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    Disposable disposable;

                    @Override
                    public void onNext(LoginResultResponse value) {
                        dismissLoding();
                        // On success the returned data is tagged with the login type and the
                        // navigation context before it is posted; a success without data is not
                        // posted.
                        if (value.isSuccess() && value.getData() != null) {
                            value.getData().setLoginType("手机验证码");
                            value.getData().setLoginSource(source);
                            value.getData().setGameUrl(gameUrl);
                            value.getData().setLaunchCls(launchCls);
                            value.getData().setLaunchParameter(launchParameter);
                            // Navigation to launchCls is left to EventBus subscribers such as
                            // loginSuccess; this screen only posts the data and closes.
                            EventBus.getDefault().post(value.getData());
                            finish();
                        } else {
                            // A failed response keeps the user on this screen and shows the
                            // server's message.
                            showToast(value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissLoding();
                        // Any transport or parsing failure gets the same generic toast; the stack
                        // trace is printed for logs.
                        showToast("网络异常，请稍后重试");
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
     * Uses the same phone checks as login but shows no loading indicator while the code request is
     * in flight.
     */
    private void getAuthCode() {
        String phoneNo = phoneValueTv.getText().toString();
        if (TextUtils.isEmpty(phoneNo)) {
            showToast("手机号码不能为空");
            return;
        }
        if (!RegexUtils.isMobileImprecise(phoneNo)) {
            showToast("请输入正确的手机号");
            return;
        }

        RetrofitSTApiUtil.getInstance(this).getApiServices(AccountApi.class).sendLoginCode(phoneNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse value) {
                        if (value.isSuccess()) {
                            showToast("获取验证码成功");
                            // Submit is enabled and the countdown starts only when the server
                            // reports success; a failure leaves both unchanged and shows the
                            // server message.
                            submitTvBtn.setEnabled(true);
                            startTimer();
                        } else {
                            showToast(value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

}
