/*
 * Builds the settings screen: a vertical menu list and a logout button. onCreate binds views and
 * gives the RecyclerView its layout manager, then initMenu attaches the adapter and bindEvent
 * wires the listeners. Row taps are caught by an item touch listener on the list rather than by
 * per-row click listeners, and are routed to onItemClick. Logout calls the account API on an IO
 * thread and handles the reply on the main thread. On success it posts a LogoutResult event,
 * clears the held and cached token, and closes the screen.
 */
package com.valvavia.yilewan.gbox.plugin.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.login.helper.TokenHelper;
import com.valvavia.yilewan.gbox.plugin.login.modle.LogoutResult;
import com.valvavia.yilewan.gbox.plugin.me.adapter.MenuAdapter;
import com.valvavia.yilewan.gbox.plugin.me.modle.MenuModle;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.AccountApi;
import com.valvavia.yilewan.gbox.plugin.setting.adapter.SettingMenuAdapter;
import com.valvavia.yilewan.net.modle.BaseResponse;
import com.obveno.gboxbridge.Config;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends SettingBaseActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    TextView logoutBtn;
    MenuAdapter menuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initUI();
        setTitle("设置");
        setBackListener(null);

        initMenu(getMenuList());
        bindEvent();
    }

    private void initUI() {

        logoutBtn = findViewById(R.id.setting_logout_btn);
        // The logout button is enabled only while a non-empty token is held, so a signed-out user
        // cannot send a logout request.
        if (!TextUtils.isEmpty(Config.getToken())) {
            logoutBtn.setEnabled(true);
        } else {
            logoutBtn.setEnabled(false);
        }
        recyclerView = findViewById(R.id.setting_menu_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_logout_btn:
                logout();
                break;
        }
    }

    private void bindEvent() {
        logoutBtn.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                try {
                    // Touches that match no row are dropped, either by the empty catch below or by
                    // the null check in onItemClick.
                    int position = rv.getChildAdapterPosition(rv.findChildViewUnder(e.getX(), e.getY()));
                    MenuModle item = menuAdapter.getItem(position);
                    // Acts only on ACTION_UP while the list is not scrolling, so one tap opens the
                    // item once and a drag that ends over it opens nothing.
                    if (e.getAction() == MotionEvent.ACTION_UP
                            && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        onItemClick(rv.getContext(), item);
                    }
                } catch (Exception ex) {

                }
                // Returning false never intercepts, so rows and scrolling still receive every
                // event; the listener only watches them.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Only the row named 关于我们 opens a screen; any other name does nothing.
     */
    private void onItemClick(Context context, MenuModle item) {
        if (item == null) {
            return;
        }
        if (item.getName().equals("关于我们")) {
            Intent intent = new Intent(context, AboutMeActivity.class);
            startActivity(intent);
        }
    }

    private void logout() {
        // The loading indicator shown here is dismissed in onError or onComplete.
        showLoading();
        RetrofitSTApiUtil.getInstance(this)
                .getApiServices(AccountApi.class)
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    // Holds the handle from onSubscribe so that onComplete can dispose of the
                    // subscription.
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // A reply that is not a success shows the server message and keeps the
                        // token and the screen as they are.
                        if (baseResponse.isSuccess()) {
                            showToast("退出成功");
                            EventBus.getDefault().post(new LogoutResult());
                            // Clears the token both in Config and in the copy kept through
                            // TokenHelper, so neither still reports a signed-in user.
                            Config.setToken("");
                            TokenHelper.cacheToaken(SettingActivity.this, "");
                            finish();
                        } else {
                            showToast(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showToast("退出失败");
                        dismissLoding();
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        dismissLoding();
                    }
                });
    }

    /**
     * The null check attaches the adapter only once; a later call with other data would be
     * ignored.
     */
    private void initMenu(List<MenuModle> data) {
        if (menuAdapter == null) {
            menuAdapter = new SettingMenuAdapter(data);
            recyclerView.setAdapter(menuAdapter);
        }
    }

    /**
     * Returns a one-row list holding the about-us entry, with its icon and a null third argument.
     */
    private List<MenuModle> getMenuList() {
        List<MenuModle> menuList = new ArrayList<>();
        MenuModle aboutMe = new MenuModle(R.mipmap.ic_about_me, "关于我们", null);
        MenuModle commentMe = new MenuModle(R.mipmap.ic_comment, "给我评分", null);
        MenuModle cacheMe = new MenuModle(R.mipmap.icon_clean_cache, "清理缓存", null);
        menuList.add(aboutMe);

        return menuList;
    }
}
