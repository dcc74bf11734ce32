/*
 * Shared base for the login screens. It holds the agreement checkbox views and the routing fields
 * (source, game, follow-up screen and its Bundle) that subclasses fill, plus helpers that hide
 * login entries. Its launchers for the phone and account screens pass the same three extras. A
 * 60-second countdown calls onTimerStart, then onTimerLengthChanged on the UI thread once per
 * second, then onTimerEnd; subclasses override these hooks. The agreement state lives in
 * registIv's tag, which changeUserReportState toggles and isArgreeeReport checks.
 */
package com.valvavia.yilewan.gbox.plugin.login.ui;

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

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.setting.ui.SettingBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录相关基类activity
 */
public class LoginBaseActivity extends SettingBaseActivity {

    protected LinearLayout registReportPanel;
    protected TextView registReportTv;
    protected TextView yinsiXieYiTv;
    protected ImageView registIv;

    protected String source;
    protected String gameName;
    protected String gameUrl;
    protected Class<?> launchCls;
    protected Bundle launchParameter;
    private final int DEFAULT_TIMER_LENGTH = 60;
    private int timerLength = DEFAULT_TIMER_LENGTH;
    /**
     * Set in onDestroy and read on the UI thread by each timer tick, so ticks stop once the
     * activity is gone.
     */
    private boolean destroyed;

    protected void startTimer() {
        // Each start resets the count to 60 and schedules a new Timer.
        timerLength = DEFAULT_TIMER_LENGTH;
        Timer timer = new Timer();
        System.out.println("timer:onTimerStart");
        onTimerStart();
        // The first tick comes after 1 s and then one per second; onTimerLengthChanged sees 60, 59
        // … 0 (61 ticks). After the 0 tick the count drops to -1, the timer is cancelled and
        // onTimerEnd runs, about 61 s after start.
        timer.schedule(new TimerTask() {
            public void run() {
                // Ticks are posted to the UI thread so the hooks can touch views, and so destroyed
                // is read on the same thread that onDestroy sets it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            // On destruction the timer stops without calling onTimerEnd.
                            timer.cancel();
                            timer.purge();
                            return;
                        }
                        System.out.println("timer:onTimerLengthChanged:" + timerLength);
                        onTimerLengthChanged(timerLength);
                        timerLength--;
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

    protected void onTimerEnd() {
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    protected void onTimerStart() {
    }

    protected void onTimerLengthChanged(int length) {

    }

    protected void hideLayout(int resId) {
        View view = findViewById(resId);
        // A layout without this view is skipped instead of failing.
        if (view != null) {
            view.setVisibility(View.GONE);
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

    protected void toLoginByPhone(View v,String source,Class<?> activityName,Bundle bundle) {
        Intent intent = new Intent(v.getContext(), LoginByPhoneActivity.class);
        intent.putExtra("key_source_login", source);
        intent.putExtra("key_activity_class", activityName);
        intent.putExtra("key_bundle_parameter",bundle);
        startActivity(intent);
    }

    protected void toAccountLogin(Context view, String source, Class<?> activityName, Bundle bundle) {
        System.out.println("activityName loginBaseActivity:"+activityName);
        Intent intent = new Intent(view, AccounntLoginActivity.class);
        intent.putExtra("key_source_login", source);
        intent.putExtra("key_activity_class", activityName);
        intent.putExtra("key_bundle_parameter",bundle);
        startActivity(intent);
    }

    protected void launchActivity(String clsName, Bundle bundle) {
        // A null or empty class name does nothing, so callers can pass null when no follow-up
        // screen was given.
        if (!TextUtils.isEmpty(clsName)) {
            Intent it = new Intent();
            // The target is resolved by class name within this app's package.
            it.setClassName(this, clsName);
            it.putExtras(bundle);
            startActivity(it);
        }
    }

    protected void setReportText(TextView tv) {
        String outString = getString(R.string.agree_valvavia_user_regist_report);
        SpannableString spanString = new SpannableString(outString);
        TextAppearanceSpan span = new TextAppearanceSpan(this, R.style.tv_style_dark_gray_normal);
        //  setSpan 时需要指定的 flag 值是 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE。
        spanString.setSpan(span, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span = new TextAppearanceSpan(this, R.style.tv_red_normal);
        // The first 6 characters get the gray style and the rest the red style; e.g. a
        // 20-character string is gray for indexes 0–5 and red for 6–19. The string must have at
        // least 6 characters, or setSpan throws.
        spanString.setSpan(span, 6, outString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString, TextView.BufferType.SPANNABLE);
    }

    protected void changeUserReportState() {
        try {
            // The tag goes through String.valueOf and Boolean.valueOf, so any value other than
            // "true" (ignoring case), including a null tag, counts as unchecked.
            if (Boolean.valueOf(String.valueOf(registIv.getTag()))) {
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
        boolean canLogin = true;
        //判断用户是否同意用户注册协议
        if (!Boolean.valueOf(String.valueOf(registIv.getTag()))) {
            canLogin = false;
            showToast("请点击已阅读并同意示例公司用户注册协议");
        }
        return canLogin;
    }

}
