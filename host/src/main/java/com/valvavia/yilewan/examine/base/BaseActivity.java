package com.valvavia.yilewan.examine.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.utils.android.library.utils.ToastUtils;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.checknet.NetworkUtils;
import com.valvavia.yilewan.examine.base.progress.ProgressDialog;

/**
 * Base screen of the audit-mode pages: network check on create, loading, toast and header helpers.
 */
public class BaseActivity extends FragmentActivity {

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
        ToastUtils.show(this, text);
    }

    /**
     * 是否可以联网
     */
    public boolean isNetConnect() {
        return mNetType == 1 || mNetType == 0;
    }

    public boolean checkNetWork() {
        mNetType = NetworkUtils.checkNetWorkState(this);
        com.obveno.gboxbridge.Config.setNetType(mNetType);
        return isNetConnect();
    }

    /**
     * Needs a layout containing head_title_tv.
     */
    protected void setTitle(String title) {
        ((TextView) findViewById(R.id.head_title_tv)).setText(title);
    }

    protected void setBackListener(View.OnClickListener listener) {
        // Passing null makes the back icon just finish this activity.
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
