/*
 * Shows a consent screen before the splash screen, or skips straight to the splash screen.
 * onCreate first records any matching deep link in SchemeConstants. It then forwards at once when
 * CommonUtils.isCJ() is true or the application's agree-report flag equals 1. Otherwise it builds
 * the clickable agreement text and wires the exit and agree buttons. Agreeing stores the flag and
 * forwards through toSlashActivity, which also initializes the app-log SDK.
 */
package com.valvavia.yilewan.gbox.privacy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.GBoxApplication;
import com.valvavia.yilewan.gbox.R;
import com.valvavia.yilewan.gbox.SplashScreenWebActivity;
import com.valvavia.yilewan.gbox.applog.AppLogSDK;
import com.valvavia.yilewan.gbox.init.modle.SchemeConstants;
import com.valvavia.yilewan.gbox.utils.CommonUtils;
import com.utils.android.library.manager.SharePreferenceManager;

public class FistActivity extends Activity {
    private TextView exit,agree,privacy;
    private SpannableStringBuilder privacySsb ;
    private WebDialog webDialog ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the layout inflates with it.
        if (CommonUtils.isCJ()){
            setTheme(R.style.Splash);
        }else {
            setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.activity_fist);
        // The deep link is parsed before either branch, so it is recorded even when the consent
        // screen is skipped.
        parseActivitySchemeIntent();

        if (CommonUtils.isCJ()){
            toSlashActivity();
        }else {
            if (GBoxApplication.getInstance().getAgreeReport()==1){
                toSlashActivity();
            }else {
                // The spannable text must exist before initView, because initView hands privacySsb
                // to the TextView.
                initPrivacyStringBuilder();
                initView();
            }
        }
    }


    /**
     * Only URIs whose scheme is "yilewangbox" and whose host is "command" or "minisdk" are saved,
     * as the whole URI string. Any other intent leaves SchemeConstants.urlSchemes unchanged.
     * Exceptions are printed and swallowed so the launch continues.
     */
    private void parseActivitySchemeIntent(){
        try {
            if(null != getIntent()){
                Uri uri = getIntent().getData();
                if(null != uri){
                    String sch = uri.getScheme() ;
                    String host = uri.getHost() ;
                    if(TextUtils.equals("yilewangbox",sch) &&
                    (TextUtils.equals("command",host) ||TextUtils.equals("minisdk",host))){
                        String str = uri.toString();
                        Log.i("URLSchemes","uri : "+ str );
                        SchemeConstants.urlSchemes = str ;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initView() {
        exit = findViewById(R.id.first_exit);
        agree = findViewById(R.id.first_agree);
        privacy = findViewById(R.id.first_privacy);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FistActivity.this.finish();
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is kept both in the application object and in shared preferences, as the
                // string "1", before moving on.
                GBoxApplication.getInstance().setAgreeReport(1);
                SharePreferenceManager.getInstance(getBaseContext()).addString("REPORT_CLICK_STATUS_KEY","1");

                toSlashActivity();
            }
        });
       //要让clickableSpan设置的监听器有效
         privacy.setMovementMethod(LinkMovementMethod.getInstance());
         privacy.setText(privacySsb, TextView.BufferType.SPANNABLE);
        //设置点击背景色为透明
       privacy.setHighlightColor(Color.parseColor("#00000000"));
    }
    /**
     * Span offsets index into the appended sentence. Characters 4 to 10 are the first bracketed
     * title 《服务协议》 and 10 to 16 are the second, 《隐私协议》. Changing the text means moving these
     * offsets too.
     */
    private void initPrivacyStringBuilder() {
        privacySsb =new SpannableStringBuilder();
        privacySsb.append("你可阅读《服务协议》《隐私协议》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://docs.example/doc/info.html?id=614018bde1309fd78c976534";
                // Each tap creates a new WebDialog and overwrites the field, so the field holds
                // only the latest dialog.
                webDialog = new WebDialog(FistActivity.this, url);
                webDialog.show();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link color replaces the default link color set by super.updateDrawState.
                ds.setColor(Color.parseColor("#ff6349"));
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        privacySsb.setSpan(clickableSpan,4,10, 0);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://docs.example/doc/info.html?id=6140191fe1309fd78c976535";
                webDialog = new WebDialog(FistActivity.this, url);
                webDialog.show();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ff6349"));
                ds.setUnderlineText(false);//去掉下划线
            }
        };
        privacySsb.setSpan(clickableSpan2,10,16, 0);

    }

    /**
     * Calling finish removes the consent screen, so going back from the splash screen does not
     * return here.
     */
    private void toSlashActivity() {
        AppLogSDK.getInstance().init(FistActivity.this);
        startActivity(new Intent(FistActivity.this, SplashScreenWebActivity.class));
        finish();

    }



}
