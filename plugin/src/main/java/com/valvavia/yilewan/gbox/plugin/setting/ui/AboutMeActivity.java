package com.valvavia.yilewan.gbox.plugin.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.init.helper.InitInfoHelper;
import com.valvavia.yilewan.gbox.plugin.init.modle.QQGroup;
import com.valvavia.yilewan.gbox.plugin.me.ui.UserAgreementActivity;
import com.valvavia.yilewan.gbox.plugin.me.ui.UserYinSiActivity;
import com.obveno.gboxbridge.Config;
import com.obveno.utilslibrary.ClipboardUtil;

public class AboutMeActivity extends SettingBaseActivity implements View.OnClickListener {

    TextView copyBtnTv;
    TextView rightsTv;
    TextView qqGroupTv;
    TextView versionTv;
    ImageView aboutIcon;
    TextView reportTv;
    TextView yinsiTv;

    /**
     * Written once by the lookup thread and then read on the UI thread by both the label update
     * and the copy handler.
     */
    QQGroup qqGroup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setBackListener(null);
        setTitle("关于我们");
        // initUi must run first, because data2UI and bindEvent both use the views it assigns.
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
        rightsTv.setText("@2019示例公司 All Rights Reserved");
        // The version name is put after a "V". For example, "1.2.0" from Config is shown as
        // "版本:V1.2.0".
        versionTv.setText(String.format("版本:V%s", Config.getAppVersionName()));
        initQQGroupData();
    }

    private void initQQGroupData() {
        // Looks up the QQ group off the main thread. The text is set through runOnUiThread because
        // views may only be touched on the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                qqGroup = InitInfoHelper.getInitInfoQQGroup(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The lookup may give null. The label then keeps its layout text.
                        if (qqGroupTv != null && qqGroup != null) {
                            // For example, a group number of 123456 shows as "官方玩家QQ群:123456".
                            qqGroupTv.setText(String.format("官方玩家QQ群:%s", qqGroup.getNumber()));
                        }
                    }
                });
            }
        }.start();
    }

    private void bindEvent() {
        // Only these three views get a listener, so onClick only ever sees their ids, and the
        // other views stay inert.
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
        // The dispatch uses view ids, so a view with any other id matches no case and nothing
        // happens.
        switch (v.getId()) {
            case R.id.about_copy_btn:
                // qqGroup stays null until the background lookup finishes, so a tap before then
                // copies nothing.
                if (qqGroup != null) {
                    ClipboardUtil.copy(this, qqGroup.getNumber(), "复制成功");
                }
                break;
            case R.id.login_user_report_tv://用户协议
                // Each agreement link opens its own screen through that activity's static launch
                // method, with this activity as the context.
                UserAgreementActivity.launch(this);
                break;
            case R.id.yinsi_report_tv://隐私协议
                UserYinSiActivity.launch(this);
                break;

        }
    }
}
