/*
 * Hosts the gift package screen. It applies a translucent status bar with light mode and shows an
 * optional title passed under "key_title". It then runs AccountModel auto-login behind a loading
 * indicator. On success it puts GiftPackageMainFragment into R.id.content. On failure it opens
 * phone login with this activity's class and a bundle holding the title, then finishes itself.
 */
package com.valvavia.yilewan.examine.giftpackage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.BaseActivity;
import com.valvavia.yilewan.examine.login.modle.LoginResultResponse;
import com.valvavia.yilewan.examine.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.examine.me.ui.AccountModel;

/**
 * 礼包列表页面Activity
 *
 */
public class GiftPackageActivity extends BaseActivity {

    public static void start(Context context) {
        final Intent intent = new Intent();
        intent.setClass(context, GiftPackageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses the same "key_title" key that onCreate reads and that is put into the login bundle.
     */
    public static void start(Context context, String title) {
        final Intent intent = new Intent();
        intent.setClass(context, GiftPackageActivity.class);
        intent.putExtra("key_title", title);
        context.startActivity(intent);
    }

    private AccountModel accountModel;
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_package);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // This is null when the one-argument start was used; initUi then keeps the default title.
        title = getIntent().getStringExtra("key_title");
        initUi();
        setBackListener(null);
        accountModel = ViewModelProviders.of(this).get(AccountModel.class);
        showLoading();
        // The loading indicator stays up until this first result arrives, whether login succeeds
        // or fails.
        accountModel.autoLogin().observe(this, new Observer<LoginResultResponse>() {
            @Override
            public void onChanged(LoginResultResponse loginResultResponse) {
                dismissLoding();
                if (loginResultResponse.isSuccess()) {
                    // 自动登录成功
                    initGiftPackageFragment();
                } else {
                    // Passes the title, plus this activity's class, to the login screen, and then
                    // finishes this activity so it does not stay in the back stack.
                    Bundle bundle = new Bundle();
                    bundle.putString("key_title", title);
                    LoginByPhoneActivity.toLoginByPhone(GiftPackageActivity.this, GiftPackageActivity.class, bundle);
                    finish();
                }
            }
        });
    }

    private void initUi() {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    private void initGiftPackageFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, GiftPackageMainFragment.newInstance());
        // The login result can arrive after the activity has saved its state. There commit() would
        // throw IllegalStateException; this call allows the transaction, at the risk of it being
        // lost on restore.
        transaction.commitAllowingStateLoss();
    }

}
