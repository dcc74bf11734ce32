/*
 * Shows the privacy agreement text read from an asset file, using the same layout and mechanism as
 * UserAgreementActivity. init reads the asset on a background thread into mAgreementText and then
 * posts READ_TEXT_FINISH to a Handler on the main thread, which sets the text on the TextView. The
 * message is sent only after the field is written, so the Handler sees the loaded text.
 */
package com.valvavia.yilewan.examine.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.BaseActivity;

import java.io.InputStream;

/**
 * @Description 隐私协议
 */
public class UserYinSiActivity extends BaseActivity {
    private TextView mUserAgreementTv;
    /**
     * Message code that the Handler matches to know the text is ready.
     */
    private static final int READ_TEXT_FINISH = 0x1101;
    private Handler mHandler;
    private String mAgreementText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the user agreement layout, so the text view id is the same as in that screen.
        setContentView(R.layout.activity_user_agreement);
        setTitle("隐私协议");
        setBackListener(null);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        init();
    }

    private void init() {
        mUserAgreementTv = findViewById(R.id.tv_user_agreement);
        // Bound to the main thread's Looper, because init runs from onCreate.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == READ_TEXT_FINISH) {
                    mUserAgreementTv.setText(mAgreementText);
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                // Reads the asset off the main thread so opening the screen does not wait on file
                // input.
                mAgreementText = getFromAssets("valvavia_yinsi.txt");
                Message msg = mHandler.obtainMessage(READ_TEXT_FINISH);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * try-with-resources closes the stream on every path; any failure returns an empty string.
     */
    public String getFromAssets(String fileName) {
        String result = "";
        try (InputStream is = getResources().getAssets().open(fileName)) {
            //获取文件的字节数
            int length = is.available();
            //创建byte数组
            byte[] buffer = new byte[length];
            //将文件中的数据读到byte数组中
            is.read(buffer);
            // Decodes the bytes as UTF-8.
            result = new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the text reference when the screen goes away.
        mAgreementText = null;
    }

    public static void launch(Context context) {
        // Starts the screen from any context.
        context.startActivity(new Intent(context, UserYinSiActivity.class));
    }
}
