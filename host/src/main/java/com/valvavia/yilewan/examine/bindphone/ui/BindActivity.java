/*
 * Binds a phone number in two steps. The get-code button validates the typed number and requests a
 * code with sendBindCode; on success it starts the countdown inherited from LoginBaseActivity and
 * enables submit, and the onTimer hooks below lock and relabel the button. Submit sends the typed
 * code with bindPhone, and on success posts the returned BindResult through EventBus and closes
 * the screen. Both requests run on the io scheduler and report back on the main thread.
 */
package com.valvavia.yilewan.examine.bindphone.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.examine.bindphone.modle.BindResultResponse;
import com.valvavia.yilewan.examine.login.ui.LoginBaseActivity;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.AccountApi;
import com.valvavia.yilewan.net.modle.BaseResponse;
import com.utils.android.library.utils.RegexUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class BindActivity extends LoginBaseActivity implements View.OnClickListener {

    private TextView phoneTv;
    private TextView getAuthCodeTv;
    private TextView authCodeTv;
    private TextView subtmitTv;

    private Timer timer;
    private int timerLength = 60;
    /**
     * Counts get-code presses so the first is tracked with the plain get-code label and every
     * later one with the get-again label.
     */
    private int clickNo = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        // Translucent status bar with dark icons so they read on a light background.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setTitle("绑定手机号");
        setBackListener(null);
        initUi();
        bindEvent();
    }

    private void initUi() {
        phoneTv = findViewById(R.id.bind_phone_no);
        authCodeTv = findViewById(R.id.bind_auth_code_value);
        getAuthCodeTv = findViewById(R.id.bind_get_auth_code);
        subtmitTv = findViewById(R.id.bind_submit_btn);
        // Submit is enabled only in the success branch of getAuthCode.
        subtmitTv.setEnabled(false);
        // Grey until the phone field holds a number passing isMobileImprecise; the watcher below
        // only switches this color, never whether the button is enabled.
        getAuthCodeTv.setTextColor(getResources().getColor(R.color.color_main_tab_un_select));
    }

    private void bindEvent() {
        getAuthCodeTv.setOnClickListener(this);
        subtmitTv.setOnClickListener(this);
        phoneTv.addTextChangedListener(new TextWatcher() {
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
    public void onClick(View v) {
        if (v.getId() == R.id.bind_get_auth_code) {
            if (clickNo > 0) {
                AppTrackerHelper.trackClick(v.getContext(), "绑定手机号", "再次获取验证码");
            } else {
                AppTrackerHelper.trackClick(v.getContext(), "绑定手机号", "获取验证码");
            }
            // Incremented before the request, so a press rejected by validation still moves later
            // presses to the get-again label.
            clickNo++;
            getAuthCode();
        } else if (v.getId() == R.id.bind_submit_btn) {
            AppTrackerHelper.trackClick(v.getContext(), "绑定手机号", "提交");
            submit();
        }
    }

    private void getAuthCode(){
        String phone = phoneTv.getText().toString();
        // Empty input, then badly formed input, each stop with a toast before any network call.
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空");
            return;
        }
        if (!RegexUtils.isMobileImprecise(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        RetrofitSTApiUtil.getInstance(this).getApiServices(AccountApi.class)
                .sendBindCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseResponse value) {
                        // A server refusal arrives here as a non-success response, not through
                        // onError, and its message is shown as is. Only success starts the
                        // countdown and enables submit.
                        if (value.isSuccess()) {
                            startTimer();
                            subtmitTv.setEnabled(true);
                            showToast("获取验证码成功");
                        } else {
                            showToast(value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showToast("获取验证码失败，请检查网络后重试");
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the stored subscription once the single response has completed.
                        if (null != disposable) {
                            disposable.dispose();
                        }
                    }
                });
    }

    private void submit(){
        String authCode = authCodeTv.getText().toString();
        // Only the code is checked locally and passed to bindPhone; the phone field is not part of
        // this request.
        if (TextUtils.isEmpty(authCode)) {
            showToast("请输入正确的验证码");
            return;
        }
        // The loading dialog opened here is closed in both onNext and onError, so either outcome
        // ends it.
        showLoading();
        RetrofitSTApiUtil.getInstance(this).getApiServices(AccountApi.class)
                .bindPhone(authCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BindResultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BindResultResponse value) {
                        dismissLoding();
                        if (value.isSuccess()) {
                            showToast("手机号绑定成功");
                            // The result is posted only when the payload is present, but the
                            // screen finishes on any success.
                            if (value.getData() != null) {
                                EventBus.getDefault().post(value.getData());
                            }
                            finish();
                        } else {
                            showToast(value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dismissLoding();
                        showToast("手机号绑定失败，请检查网络后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onTimerLengthChanged(int timeLength) {
        super.onTimerLengthChanged(timeLength);
        // Receives the remaining seconds; 42 shows as 重新获取(42S).
        getAuthCodeTv.setText(String.format("重新获取(%dS)", timeLength));
    }

    @Override
    protected void onTimerEnd() {
        super.onTimerEnd();
        // When the countdown ends, the button is re-enabled with the select color whatever the
        // phone field now holds.
        getAuthCodeTv.setEnabled(true);
        getAuthCodeTv.setText("重新获取");
        getAuthCodeTv.setTextColor(getResources().getColor(R.color.color_main_tab_select));
    }

    @Override
    protected void onTimerStart() {
        super.onTimerStart();
        // Disabling the button while counting blocks repeat requests until onTimerEnd.
        getAuthCodeTv.setEnabled(false);
        getAuthCodeTv.setTextColor(getResources().getColor(R.color.color_main_tab_un_select));
    }
}
