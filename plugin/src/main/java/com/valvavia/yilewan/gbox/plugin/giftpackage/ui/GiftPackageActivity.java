/*
 * Hosts the gift package screen behind a login check. onCreate sets the title from the "key_title"
 * extra, shows a loading state and observes AccountModel.autoLogin. On success it places
 * GiftPackageMainFragment in R.id.content. On failure it opens LoginByPhoneActivity with the same
 * title and this class as the target, then finishes itself.
 */
package com.valvavia.yilewan.gbox.plugin.giftpackage.ui;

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

public class GiftPackageActivity extends BaseActivity {

    private AccountModel accountModel;

    /**
     * Overwritten in onCreate by the intent extra, so it becomes null when the one-argument start
     * was used, and initUi then leaves the title unchanged.
     */
    String title = "";

    public static void start(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, GiftPackageActivity.class);
        mContext.startActivity(intent);
    }

    public static void start(Context mContext, String title) {
        Intent intent = new Intent();
        intent.setClass(mContext, GiftPackageActivity.class);
        intent.putExtra("key_title", title);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_package);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        title = getIntent().getStringExtra("key_title");
        initUi();
        setBackListener(null);

        accountModel = ViewModelProviders.of(this).get(AccountModel.class);

        showLoading();

        //自动登录
        accountModel.autoLogin().observe(this, new Observer<LoginResultResponse>() {
            @Override
            public void onChanged(@Nullable LoginResultResponse loginResultResponse) {

                // The loading state is removed before either branch, so it ends on success and on
                // failure alike.
                dismissLoding();
                if (loginResultResponse.isSuccess()) {
                    initGiftPackageFragment();
                } else {
                    //的话进入验证码登录页面
                    Bundle bundle=new Bundle();
                    // Uses the same "key_title" key that start writes and onCreate reads.
                    bundle.putString("key_title",title);
                    LoginByPhoneActivity.toLoginByPhone(GiftPackageActivity.this, GiftPackageActivity.class,bundle);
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
        // commitAllowingStateLoss lets the replace go ahead even if the login result arrives after
        // the activity state was saved, where commit would throw; such a transaction may be lost
        // on restore.
        transaction.commitAllowingStateLoss();
    }
}
