/*
 * Displays the user agreement text read from an asset file. init creates a Handler on the main
 * thread, then a worker thread reads the file into mAgreementText and sends READ_TEXT_FINISH. The
 * handler reacts by putting the text into reportTv. onDestroy clears mHandler, so a read that
 * finishes after the activity is gone sends no message.
 */
package com.valvavia.yilewan.examine.setting.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.examine.R;

import java.io.InputStream;

public class RegistReportActivity extends SettingBaseActivity {
    private static final int READ_TEXT_FINISH = 4353;
    TextView reportTv;
    private String mAgreementText;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_report);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initUI();
        setTitle("示例科技用户协议");
        setBackListener(null);
        init();
    }

    private void initUI() {
        reportTv = findViewById(R.id.tv_user_agreement);
    }

    private void init() {
        // Created in onCreate, so this Handler is bound to the main looper and handleMessage may
        // touch reportTv directly.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == READ_TEXT_FINISH) {
                    reportTv.setText(mAgreementText);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                mAgreementText = getFromAssets("valvavia_agreement.txt");
                // Copied to a local so that the null check and the send use the same reference,
                // even if onDestroy clears the field in between.
                Handler handler = mHandler;
                if (handler != null) {
                    Message msg = handler.obtainMessage(READ_TEXT_FINISH);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler = null;
    }

    public String getFromAssets(String fileName) {
        String result = "";
        try (InputStream is = getResources().getAssets().open(fileName)) {
            // Sizes one buffer from available() and decodes it as UTF-8. On any exception the
            // empty string is returned, and that is what gets shown.
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            result = new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
