/*
 * Shows the official WeChat account and its QR code, and lets the user copy the account text.
 * onCreate starts the background load before initUI runs. The result is applied through
 * runOnUiThread, which posts it behind the rest of onCreate, so the views are found before data2Ui
 * uses them. The copy button reads whatever wxNoTv currently shows.
 */
package com.valvavia.yilewan.examine.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.init.helper.InitInfoHelper;
import com.valvavia.yilewan.examine.init.modle.Wx;
import com.utils.android.library.utils.ClipUtils;

public class WxActivity extends SettingBaseActivity implements View.OnClickListener{
    TextView wxNoTv;
    TextView wxCopyBtnTv;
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
    private void initUI(){
        wxCopyBtnTv = findViewById(R.id.wx_copy);
        wxNoTv = findViewById(R.id.wx_no);
        wxErcodeIv = findViewById(R.id.wx_ercode);
    }
    private void data2Ui(Wx wx){
        // A null result leaves both the image and the number untouched, so copying then takes
        // whatever text wxNoTv already holds.
        if (wx == null)
            return;
        // Picasso loads the QR image URL asynchronously. It shows the small default drawable both
        // while loading and when the load fails.
        Picasso.with(this)
                .load(wx.getWx_qrcode())
                .placeholder(R.drawable.load_image_default_small)
                .error(R.drawable.load_image_default_small)
                .into(wxErcodeIv);

        wxNoTv.setText(wx.getWx());
    }
    private void bindEvent(){
        wxCopyBtnTv.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wx_copy){
            ClipUtils.copyText(this,wxNoTv.getText().toString(),"复制成功");
        }
    }

    private void initWxData() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Effectively final local, so the inner Runnable can capture it and pass it to
                // data2Ui on the UI thread.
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
