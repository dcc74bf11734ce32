/*
 * Hosts the wallet screen, but only for a logged-in user. It shows a loading state, runs the
 * account model's auto-login, and on success places WalletFragment in the content container. On
 * failure it opens phone login with this activity as the target, passes the title back in a
 * bundle, and finishes itself. The optional title arrives through the "key_title" extra set by
 * start.
 */
package com.valvavia.yilewan.examine.wallet.ui;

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

public class WalletActivity extends BaseActivity {
    private AccountModel accountModel;

    /**
     * Null when the activity is started without a title, in which case initUi leaves the default
     * title in place.
     */
    String title="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        //使状态栏透明
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        title = getIntent().getStringExtra("key_title");
        initUi();
        setBackListener(null);
        accountModel = ViewModelProviders.of(this).get(AccountModel.class);
        showLoading();
        // The observer dismisses the loading state before it branches on the result.
        accountModel.autoLogin().observe(this, new Observer<LoginResultResponse>() {
            @Override
            public void onChanged(com.valvavia.yilewan.examine.login.modle.LoginResultResponse loginResultResponse) {
                dismissLoding();
                if (loginResultResponse.isSuccess()) {
                    initWalletFragment();
                } else {
                    Bundle bundle = new Bundle();
                    // The title is forwarded so that the screen reopened after login keeps the
                    // same heading.
                    bundle.putString("key_title",title);
                    LoginByPhoneActivity.toLoginByPhone(WalletActivity.this, WalletActivity.class, bundle);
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

    /**
     * Starts the activity without a title extra.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WalletActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WalletActivity.class);
        intent.putExtra("key_title", title);
        context.startActivity(intent);
    }

    private void initWalletFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, WalletFragment.newInstance());
        // The login result can arrive after the activity's state is saved, when a plain commit
        // would throw; this variant commits anyway.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
