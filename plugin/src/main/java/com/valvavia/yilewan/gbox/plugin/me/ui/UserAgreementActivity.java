/*
 * Fills an agreement screen that starts empty. init() creates a Handler on the main thread, then
 * starts a worker thread that reads the asset with getFromAssets. The worker stores the result in
 * mAgreementText and then posts READ_TEXT_FINISH, and the handler copies that text into the
 * TextView. Other screens open it through launch().
 */
package com.valvavia.yilewan.gbox.plugin.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the agreement text from the asset valvavia_agreement.txt, which is read on a worker thread
 * and then handed to the UI thread.
 */
public class UserAgreementActivity extends BaseActivity {
    /**
     * Message code matched by the handler below; its value only has to differ from any other what
     * this handler receives.
     */
    private static final int READ_TEXT_FINISH = 0x1101;

    private TextView mUserAgreementTv;
    private Handler mHandler;
    private String mAgreementText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_agreement);

        setTitle("示例公司用户协议");
        setBackListener(null);
        QMUIStatusBarHelper.translucent(this);

        QMUIStatusBarHelper.setStatusBarLightMode(this);

        init();
    }

    private void init() {
        mUserAgreementTv = findViewById(R.id.tv_user_agreement);

        // The no-argument Handler binds to the calling thread's Looper, and init() runs from
        // onCreate on the main thread, so handleMessage may touch the TextView.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case READ_TEXT_FINISH:
                        mUserAgreementTv.setText(mAgreementText);
                        break;

                    default:
                        break;
                }
            }
        };

        new Thread() {

            @Override
            public void run() {
                // The field is assigned before the message is sent, so the handler reads the
                // finished string.
                mAgreementText = getFromAssets("valvavia_agreement.txt");

                Message msg = mHandler.obtainMessage(READ_TEXT_FINISH);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Sizes a buffer with available(), fills it with one read and decodes it as UTF-8. Any
     * exception yields "": a missing asset makes open() throw, stream stays null, and the finally
     * block skips close().
     */
    public String getFromAssets(String fileName) {
        String Result;
        InputStream stream = null;
        try {
            stream = getResources().getAssets().open(fileName);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            Result = new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            Result = "";
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAgreementText = null;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        context.startActivity(intent);
    }
}
