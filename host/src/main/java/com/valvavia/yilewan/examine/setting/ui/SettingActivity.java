/*
 * Settings screen with a menu list and a logout button. onCreate binds the views, builds the menu
 * and then attaches listeners. The logout button is enabled only when Config holds a non-empty
 * token. Menu taps are detected by a touch listener on the RecyclerView that maps the touch point
 * to an adapter item and opens AboutMeActivity for the about entry. Logout calls the account API
 * on an IO thread. On success it posts a LogoutResult event, clears the token in both Config and
 * TokenHelper's cache, and finishes.
 */
package com.valvavia.yilewan.examine.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.login.helper.TokenHelper;
import com.valvavia.yilewan.examine.login.modle.LogoutResult;
import com.valvavia.yilewan.examine.me.adapter.MenuAdapter;
import com.valvavia.yilewan.examine.me.modle.MenuModle;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.AccountApi;
import com.valvavia.yilewan.examine.setting.adapter.SettingMenuAdapter;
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
    MenuAdapter menuAdapter;
    TextView logoutBtn;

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
        if (!TextUtils.isEmpty(Config.getToken()))
            logoutBtn.setEnabled(true);
        else
            logoutBtn.setEnabled(false);
        recyclerView = findViewById(R.id.setting_menu_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_logout_btn) {
            logout();
        }
    }

    private void bindEvent() {
        logoutBtn.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                try {
                    // Maps the touch coordinates to the row under them and then to its adapter
                    // position. Any exception from this lookup or from the click handling is
                    // caught and ignored, and the method still returns false.
                    int pos = rv.getChildAdapterPosition(rv.findChildViewUnder(e.getX(), e.getY()));
                    MenuModle item = menuAdapter.getItem(pos);
                    // The item is looked up on every event, but only ACTION_UP while the list is
                    // not scrolling counts as a click.
                    // Returning false leaves the event to the list, so scrolling still works.
                    if (e.getAction() == MotionEvent.ACTION_UP
                            && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        onItemClick(rv.getContext(), item);
                    }
                } catch (Exception ex) {
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Matches on the displayed name string. Any entry other than 关于我们 falls through with no
     * action.
     */
    private void onItemClick(Context context, MenuModle menuModle) {
        if (menuModle == null)
            return;
        if (menuModle.getName().equals("关于我们")) {
            Intent intent = new Intent(context, AboutMeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * showLoading is paired with dismissLoding, which is called in onError on failure and in
     * onComplete on the normal path.
     */
    private void logout() {
        showLoading();
        RetrofitSTApiUtil.getInstance(this)
                .getApiServices(AccountApi.class)
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // On success the event is posted before the token is cleared, and the
                        // activity finishes last. A response that is not a success only shows the
                        // server message and leaves the screen open.
                        if (baseResponse.isSuccess()) {
                            showToast("退出成功");
                            EventBus.getDefault().post(new LogoutResult());
                            Config.setToken("");
                            TokenHelper.cacheToaken(getApplicationContext(),"");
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
                        // Releases the stored subscription once the single response has completed.
                        if (disposable != null)
                            disposable.dispose();
                        dismissLoding();
                    }
                });
    }

    private void initMenu(List<MenuModle> menuModles) {
        // Builds the adapter only once. A later call with a new list is ignored while an adapter
        // exists.
        if (menuAdapter == null) {
            menuAdapter = new SettingMenuAdapter(menuModles);
            recyclerView.setAdapter(menuAdapter);
        }
    }

    private List<MenuModle> getMenuList() {
        List<MenuModle> menuModles = new ArrayList<>();
        MenuModle aboutMeMenu = new MenuModle(R.mipmap.ic_about_me, "关于我们", null);
        MenuModle comentMenu = new MenuModle(R.mipmap.ic_comment, "给我评分", null);
        MenuModle cleanMenu = new MenuModle(R.mipmap.icon_clean_cache, "清理缓存", null);
        // Only the "about us" entry is shown
        menuModles.add(aboutMeMenu);
        return menuModles;
    }
}
