/*
 * Shows a user agreement read from an asset file. onCreate binds the text view before init runs.
 * init builds a main-thread Handler, then starts a background thread that reads the asset into
 * mAgreementText and posts READ_TEXT_FINISH. The handler then puts the text into the view.
 * onDestroy clears mHandler, so a read that ends after the screen is gone posts nothing.
 */
package com.valvavia.yilewan.gbox.plugin.setting.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.gbox.plugin.R;

import java.io.InputStream;

public class RegistReportActivity extends SettingBaseActivity {
    TextView reportTv;
    private Handler mHandler;
    private String mAgreementText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_report);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initUI();
        setTitle("示例公司用户协议");
        setBackListener(null);
        init();
    }

    private void initUI() {
        reportTv = findViewById(R.id.tv_user_agreement);
    }


    private void init() {

        // A Handler built without a Looper binds to the calling thread's looper, here the main
        // thread, so handleMessage may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case READ_TEXT_FINISH:
                        reportTv.setText(mAgreementText);
                        break;
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                mAgreementText = getFromAssets("valvavia_agreement.txt");

                // Reads the field once into a local so the null check and the send use the same
                // reference, even if onDestroy clears mHandler in between.
                Handler handler = mHandler;
                if (handler != null) {
                    Message message = handler.obtainMessage(READ_TEXT_FINISH);
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler = null;
    }

    private static final int READ_TEXT_FINISH = 0x1101;

    /**
     * Returns the asset decoded as UTF-8, or the empty string if opening or reading throws;
     * try-with-resources closes the stream either way.
     */
    public String getFromAssets(String fileName) {
        String result = "";
        try (InputStream in = getResources().getAssets().open(fileName)) {
            //获取文件的字节数
            int lenght = in.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            in.read(buffer);
            result = new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
