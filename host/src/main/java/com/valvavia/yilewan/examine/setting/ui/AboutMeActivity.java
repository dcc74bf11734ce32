/*
 * Builds an about screen that shows fixed rights text, the app version from Config, and a QQ group
 * number loaded on a background thread. onCreate binds the views first, then fills in text, then
 * attaches click handlers, so initUi must run before data2UI and bindEvent touch the fields. The
 * loaded group is kept in qqGroup, which the copy button reads. Taps on the two agreement links
 * open their own activities.
 */
package com.valvavia.yilewan.examine.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.init.helper.InitInfoHelper;
import com.valvavia.yilewan.examine.init.modle.QQGroup;
import com.valvavia.yilewan.examine.me.ui.UserAgreementActivity;
import com.valvavia.yilewan.examine.me.ui.UserYinSiActivity;
import com.utils.android.library.utils.ClipUtils;
import com.obveno.gboxbridge.Config;

public class AboutMeActivity extends SettingBaseActivity implements View.OnClickListener {

    TextView copyBtnTv;
    TextView rightsTv;
    TextView qqGroupTv;
    TextView versionTv;
    ImageView aboutIcon;
    /**
     * Stays null until the background load in initQQGroupData returns. onClick skips copying while
     * it is null, so an early tap on copy does nothing.
     */
    QQGroup qqGroup = null;
    TextView reportTv;
    TextView yinsiTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setBackListener(null);
        setTitle("关于我们");
        initUi();
        data2UI();
        bindEvent();
    }

    private void initUi() {
        copyBtnTv = findViewById(R.id.about_copy_btn);
        rightsTv = findViewById(R.id.about_rights);
        qqGroupTv = findViewById(R.id.about_qq_group);
        versionTv = findViewById(R.id.about_version);
        aboutIcon = findViewById(R.id.about_icon);
        reportTv = findViewById(R.id.login_user_report_tv);
        yinsiTv = findViewById(R.id.yinsi_report_tv);
    }

    private void data2UI() {
        rightsTv.setText("@2019示例科技 All Rights Reserved");
        // Example: a version name of 1.2.0 produces the label 版本:V1.2.0.
        versionTv.setText(String.format("版本:V%s", Config.getAppVersionName()));
        initQQGroupData();
    }

    private void initQQGroupData(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                 // This runs on the worker thread. The field is written here and read later on the
                 // UI thread, both by the posted Runnable and by onClick.
                 qqGroup = InitInfoHelper.getInitInfoQQGroup(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the load returned null, the label is left unchanged and copying stays
                        // disabled.
                        if (qqGroupTv != null && qqGroup != null) {
                            qqGroupTv.setText(String.format("官方玩家QQ群:%s",qqGroup.getNumber()));
                        }
                    }
                });
            }
        }.start();
    }

    private void bindEvent() {
        copyBtnTv.setOnClickListener(this);
        reportTv.setOnClickListener(this);
        yinsiTv.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Each of the three ids here is registered in bindEvent.
        if (v.getId() == R.id.about_copy_btn) {
            if(qqGroup != null){
                ClipUtils.copyText(this,qqGroup.getNumber(),"复制成功");
            }
        } else if (v.getId() == R.id.login_user_report_tv) {
            UserAgreementActivity.launch(this);
        } else if (v.getId() == R.id.yinsi_report_tv) {
            UserYinSiActivity.launch(this);
        }
    }
}
