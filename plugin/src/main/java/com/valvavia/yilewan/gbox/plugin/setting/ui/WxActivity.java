/*
 * Shows the official WeChat account: a QR code image and the account name, plus a button that
 * copies the name to the clipboard. initWxData starts a thread that fetches the Wx record through
 * InitInfoHelper and posts data2Ui to the UI thread. onCreate calls initUI after starting that
 * thread. The posted runnable can only run once onCreate has returned on the main thread, so the
 * view fields are always bound before data2Ui uses them.
 */
package com.valvavia.yilewan.gbox.plugin.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.init.helper.InitInfoHelper;
import com.valvavia.yilewan.gbox.plugin.init.modle.Wx;
import com.obveno.utilslibrary.ClipboardUtil;

public class WxActivity extends SettingBaseActivity implements View.OnClickListener {

    TextView wxCopyBtnTv;
    TextView wxNoTv;
    ImageView wxErcodeIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setBackListener(null);
        setTitle("官方微信");
        initWxData();
        initUI();
        bindEvent();
    }

    private void initUI() {
        wxCopyBtnTv = findViewById(R.id.wx_copy);
        wxNoTv = findViewById(R.id.wx_no);
        wxErcodeIv = findViewById(R.id.wx_ercode);
    }

    /**
     * A null record leaves the views with their layout defaults. Picasso shows the small default
     * image while loading and again if the load fails.
     */
    private void data2Ui(Wx wx) {
        if (wx != null) {
            Picasso.with(this).load(wx.getWx_qrcode()).
                    placeholder(R.drawable.load_image_default_small).
                    error(R.drawable.load_image_default_small).
                    into(wxErcodeIv);

            wxNoTv.setText(wx.getWx());
        }
    }

    private void bindEvent() {
        wxCopyBtnTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_copy:
                // Copies whatever text the name view currently shows, so a tap before the data
                // arrives, or after a null record, copies the layout's default text.
                ClipboardUtil.copy(this, wxNoTv.getText().toString(), "复制成功");
                break;
        }
    }

    private void initWxData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The lookup runs on this background thread, and only its result is handed to the
                // UI thread.
                Wx wx = InitInfoHelper.getInitinfoWx(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        data2Ui(wx);
                    }
                });
            }
        }.start();
    }

}
