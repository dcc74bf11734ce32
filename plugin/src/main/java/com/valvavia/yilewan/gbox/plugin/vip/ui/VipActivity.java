/*
 * Entry screen for the VIP page. It applies the optional title extra, shows a loading state, and
 * runs AccountModel.autoLogin. When the login result arrives, success puts a VipFragment into the
 * content container. Failure forwards to phone login, passing this class and the title, and then
 * finishes this activity. Callers open the screen through either start overload.
 */
package com.valvavia.yilewan.gbox.plugin.vip.ui;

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

public class VipActivity extends BaseActivity {

    /**
     * Kept so the title can be passed on to the login screen when auto login fails.
     */
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        title = getIntent().getStringExtra("key_title");
        initUi();
        setBackListener(null);
        accountModel= ViewModelProviders.of(this).get(AccountModel.class);
        showLoading();
        accountModel.autoLogin().observe(this, new Observer<LoginResultResponse>() {
            @Override
            public void onChanged(@Nullable LoginResultResponse loginResultResponse) {
                // Loading is hidden for both outcomes before the branch.
                dismissLoding();
                if (loginResultResponse.isSuccess()){
                    initVipFragment();
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_title",title);
                    // Hands this class and a bundle with the title to the login screen; the
                    // following finish removes this instance from the back stack.
                    LoginByPhoneActivity.toLoginByPhone(VipActivity.this,VipActivity.class,bundle);
                    finish();
                }
            }
        });

    }

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context,VipActivity.class);
        context.startActivity(intent);
    }

    /**
     * Puts the title under the same key that onCreate and initUi read; a missing or empty title
     * leaves the layout's own title in place.
     */
    public static void start(Context context,String title){
        Intent intent = new Intent();
        intent.setClass(context,VipActivity.class);
        intent.putExtra("key_title",title);
        context.startActivity(intent);
    }

    private void initUi() {
        String title = getIntent().getStringExtra("key_title");
        if (!TextUtils.isEmpty(title)){
            setTitle(title);
        }
    }

    /**
     * Assigned in onCreate before autoLogin is observed.
     */
    private AccountModel accountModel;

    private void initVipFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, VipFragment.newInstance());
        // The login callback can arrive after the activity's state has been saved, and a plain
        // commit would throw at that point. This form allows the commit, at the cost that the
        // transaction may not be restored.
        transaction.commitAllowingStateLoss();
    }
}
