/*
 * Hosts the wallet screen after confirming the user is logged in. It reads an optional title
 * extra, shows a loading indicator and observes AccountModel.autoLogin. On success it places a new
 * WalletFragment in R.id.content; on failure it opens phone login with the same title and closes
 * itself.
 */
package com.valvavia.yilewan.gbox.plugin.wallet.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.BaseActivity;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResultResponse;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.me.ui.AccountModel;

public class WalletActivity extends BaseActivity {


    private AccountModel accountModel;
    /**
     * Replaced in onCreate by the "key_title" extra, which is null when the activity was started
     * through start(Context).
     */
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        title = getIntent().getStringExtra("key_title");
        initUi();
        // Passes null to setBackListener.
        setBackListener(null);
        accountModel = ViewModelProviders.of(this).get(AccountModel.class);
        // The loading indicator is dismissed in the login observer whatever the result.
        showLoading();
        accountModel.autoLogin().observe(this, new Observer<LoginResultResponse>() {
            @Override
            public void onChanged(@Nullable LoginResultResponse loginResultResponse) {
                dismissLoding();
                if (loginResultResponse.isSuccess()) {
                    initWalletFragment();
                } else {
                    Bundle bundle=new Bundle();
                    // Carries the title forward so the wallet reopened after login keeps the same
                    // heading.
                    bundle.putString("key_title",title);
                    LoginByPhoneActivity.toLoginByPhone(WalletActivity .this,WalletActivity.class,bundle);
                    // Finishing here keeps a logged-out wallet screen from staying on the back
                    // stack under the login screen.
                    finish();
                }
            }
        });
    }
    /**
     * TextUtils.isEmpty treats both null and "" as no title, leaving the default title in place.
     */
    private void initUi() {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setClass(context, WalletActivity.class);
        context.startActivity(starter);
    }
    public static void start(Context context,String title) {
        Intent starter = new Intent();
        starter.setClass(context, WalletActivity.class);
        starter.putExtra("key_title",title);
        context.startActivity(starter);
    }


    private void initWalletFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, WalletFragment.newInstance());
        // The login result can arrive after the activity state has been saved, and a plain commit
        // would throw IllegalStateException at that point.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
