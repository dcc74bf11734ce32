/*
 * Shared base for the plugin's activities. On create it reads the network type into mNetType and
 * pushes it to the bridge Config, and it offers loading-dialog, toast and title-bar helpers.
 * onNetWorkChange updates the same mNetType, and isNetConnect interprets it: 0 or 1 count as
 * connected, any other value as not.
 */
package com.valvavia.yilewan.gbox.plugin.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.checknet.NetWorkBroadcastReceiver;
import com.valvavia.yilewan.gbox.plugin.base.checknet.NetworkUtils;
import com.valvavia.yilewan.gbox.plugin.base.progress.ProgressDialog;
import com.obveno.utilslibrary.ToastUtil;

public class BaseActivity extends FragmentActivity implements NetWorkBroadcastReceiver.NetEvevt {

    /**
     * 用来作为标题的key
     */
    public static final String KEY_TITLE = "key_title";
    ProgressDialog progressDialog;
    private int mNetType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkNetWork();
    }

    public void showLoading(String content, Context context) {
        // Dismissing first means a repeated call does not leave an earlier dialog on screen after
        // its reference is overwritten.
        dismissLoding();
        progressDialog = new ProgressDialog(this);
        progressDialog.showDialog();
    }

    public void showLoading(Context context) {
        showLoading("正在加载", context);
    }

    public void showLoading() {
        showLoading(this);
    }

    public void dismissLoding() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String text) {
        ToastUtil.showToast(this, text);
    }

    @Override
    public void onNetWorkChange(int netType) {
        mNetType = netType;
        boolean connect = isNetConnect();

    }

    /**
     * 是否可以联网
     */
    public boolean isNetConnect() {
        // Example: a type of 1 or 0 returns true, while -1 or any other value such as 2 returns
        // false.
        if (mNetType == 1 || mNetType == 0) {
            return true;
        }

        if (mNetType == -1) {
            return false;
        }

        return false;
    }

    public boolean checkNetWork() {
        mNetType = NetworkUtils.checkNetWorkState(this);
        System.out.println("网络类型:" + mNetType);
        // Publishes the type so code reading the bridge Config sees the same value as this
        // activity.
        com.obveno.gboxbridge.Config.setNetType(mNetType);
        return isNetConnect();
    }

    /**
     * Needs head_title_tv in the current layout; without it findViewById returns null and setText
     * throws.
     */
    protected void setTitle(String title) {
        ((TextView) findViewById(R.id.head_title_tv)).setText(title);
    }

    protected void setBackListener(View.OnClickListener listener) {
        // Passing null installs a default back action that finishes this activity.
        if (listener == null) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            };
        }
        ((ImageView) findViewById(R.id.head_left_iv)).setOnClickListener(listener);
    }
}
