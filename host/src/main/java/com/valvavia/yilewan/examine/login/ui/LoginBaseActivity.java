/*
 * Shared base for the login screens. It holds the launch-context fields that subclasses fill from
 * their intent, and helpers that open phone or account login with that same context or start the
 * target activity by class name. It also manages the agreement text and the checkbox state kept in
 * registIv's tag. A 60-second countdown drives the overridable hooks onTimerStart,
 * onTimerLengthChanged and onTimerEnd, and onDestroy cancels any running timer.
 */
package com.valvavia.yilewan.examine.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.setting.ui.SettingBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LoginBaseActivity extends SettingBaseActivity {

    private final int DEFAULT_TIMER_LENGTH = 60;        //每次计时器重置的默认时长
    private int timerLength = DEFAULT_TIMER_LENGTH;     //定时器当前的时长
    private Timer countDownTimer;                       //当前运行的定时器

    protected String source;        //登录来源
    protected String gameUrl;        //游戏url
    protected String gameName;      //游戏名称
    protected Class<?> launchCls;   //跳转的目标Activity
    protected Bundle launchParameter;

    protected TextView registReportTv;
    protected LinearLayout registReportPanel;
    protected TextView yinsiXieYiTv;
    protected ImageView registIv;

    /**
     * 启动定时器
     */
    protected void startTimer() {
        timerLength = DEFAULT_TIMER_LENGTH;
        // The final local lets the task cancel the exact timer it belongs to, even if
        // countDownTimer is later reassigned.
        final Timer timer = new Timer();
        countDownTimer = timer;
        System.out.println("timer:onTimerStart");
        // onTimerStart runs synchronously on the calling thread before the first tick is
        // scheduled.
        onTimerStart();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each tick is posted to the UI thread, so the hooks may update views and
                // timerLength is only read or changed there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("timer:onTimerLengthChanged:" + timerLength);
                        // The value is reported before it is decremented. Ticks pass 60, 59 … 0,
                        // one per second starting after one second, so there are 61 callbacks in
                        // all.
                        onTimerLengthChanged(timerLength);
                        timerLength--;
                        // After 0 has been reported timerLength becomes -1, which stops the timer
                        // and fires onTimerEnd once.
                        if (timerLength < 0) {
                            System.out.println("timer:onTimerEnd");
                            timer.cancel();
                            timer.purge();
                            onTimerEnd();
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    protected void onTimerStart() {

    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so that hooks are not run on a destroyed activity; this runs before
        // super.onDestroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.purge();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    //定时器每秒回调当前剩余时长
    protected void onTimerLengthChanged(int timerLength) {

    }

    //定时器时长到达回调方法
    protected void onTimerEnd() {

    }


    protected void hideLayout(int layoutId) {
        View v = findViewById(layoutId);
        // A missing view is ignored, so layouts that lack one of the other-login entries still
        // work.
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    protected void hideWxLoginView() {
        hideLayout(R.id.other_login_wx_layout);
    }

    protected void hideQQLoginView() {
        hideLayout(R.id.other_login_qq_layout);
    }

    protected void hideAccountLoginView() {
        hideLayout(R.id.other_login_yilewan_layout);
    }

    protected void hidePhoneLoginView() {
        hideLayout(R.id.other_login_phone_layout);
    }

    protected void toLoginByPhone(View v, String source, Class<?> launchCls, Bundle launchParameter) {
        Intent intent = new Intent(v.getContext(), LoginByPhoneActivity.class);
        intent.putExtra("key_source_login", source);
        // The class travels as a Serializable extra and is read back with getSerializableExtra
        // under the same key.
        intent.putExtra("key_activity_class", launchCls);
        intent.putExtra("key_bundle_parameter", launchParameter);
        startActivity(intent);
    }

    protected void toAccountLogin(Context context, String source, Class<?> launchCls, Bundle launchParameter) {
        System.out.println("activityName loginBaseActivity:" + launchCls);
        Intent intent = new Intent(context, AccounntLoginActivity.class);
        intent.putExtra("key_source_login", source);
        intent.putExtra("key_activity_class", launchCls);
        intent.putExtra("key_bundle_parameter", launchParameter);
        startActivity(intent);
    }

    protected void launchActivity(String activityName, Bundle parameter) {
        if (TextUtils.isEmpty(activityName)) return;
        Intent intent = new Intent();
        // activityName must be a fully qualified class name inside this app's package, such as the
        // result of Class.getName().
        intent.setClassName(this, activityName);
        // The bundle's entries become top-level extras of the new intent.
        if (parameter != null) intent.putExtras(parameter);
        startActivity(intent);
    }

    protected void setReportText(TextView registReportTv) {
        String reportText = getString(R.string.agree_valvavia_user_regist_report);
        SpannableString spannable = new SpannableString(reportText);
        // Characters 0 to 9 are styled gray and the rest yellow. The string resource must be at
        // least 10 characters long, or setSpan throws.
        spannable.setSpan(new TextAppearanceSpan(this, R.style.tv_style_report_gray), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextAppearanceSpan(this, R.style.tv_style_report_yellow), 10, reportText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registReportTv.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    protected void changeUserReportState() {
        try {
            // The tag goes through String.valueOf and Boolean.valueOf, so a null or non-Boolean
            // tag reads as false.
            boolean selectState = Boolean.valueOf(String.valueOf(registIv.getTag()));
            if (selectState) {
                registIv.setImageResource(R.mipmap.icon_report_unselected);
                registIv.setTag(false);
            } else {
                registIv.setImageResource(R.mipmap.icon_report_selected);
                registIv.setTag(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean isArgreeeReport() {
        boolean selectState = Boolean.valueOf(String.valueOf(registIv.getTag()));
        // An unchecked box shows the toast and returns false, so callers should stop when this
        // returns false.
        if (!selectState) {
            showToast("请点击已阅读并同意盛天用户注册协议");
            return false;
        }
        return true;
    }
}
