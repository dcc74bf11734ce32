/*
 * Hosts the VIP page. It shows an optional title from the intent and runs AccountModel's
 * auto-login while a loading view is up. On success it places VipFragment in R.id.content;
 * otherwise it hands off to the phone login screen and closes itself. The title travels under the
 * key_title extra both ways: into this page and out again to the login screen.
 */
package com.valvavia.yilewan.examine.vip.ui;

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
 * 专属vip管理页面
 */
public class VipActivity extends BaseActivity {

    String title = "";

    private AccountModel accountModel;

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, VipActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts the title under key_title, the same key that onCreate and initUi read and that the
     * failure branch forwards to login.
     */
    public static void start(Context context, String title){
        Intent intent = new Intent();
        intent.setClass(context, VipActivity.class);
        intent.putExtra("key_title",title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        title = getIntent().getStringExtra("key_title");
        initUi();

        setBackListener(null);

        accountModel = ViewModelProviders.of(this).get(AccountModel.class);

        //自动登陆
        showLoading();
        accountModel.autoLogin().observe(this, new Observer<LoginResultResponse>() {

            @Override
            public void onChanged(LoginResultResponse loginResultResponse) {
                dismissLoding();
                // On failure the title goes into the bundle together with VipActivity.class for
                // the login screen, so it is carried across the hand-off.
                if (loginResultResponse.isSuccess()) {
                    initVipFragment();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_title", title);
                    LoginByPhoneActivity.toLoginByPhone(VipActivity.this, VipActivity.class, bundle);
                    finish();//关闭当前页面，跳转到登录界面
                }
            }
        });
    }
    private void initUi(){
        String title = getIntent().getStringExtra("key_title");
        // An absent or empty extra leaves the activity's existing title in place.
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }
    }
    private void initVipFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, VipFragment.newInstance());
        // commitAllowingStateLoss is used because this runs from the login callback, which may
        // arrive after state is saved, when a plain commit throws IllegalStateException.
        transaction.commitAllowingStateLoss();
    }
}
