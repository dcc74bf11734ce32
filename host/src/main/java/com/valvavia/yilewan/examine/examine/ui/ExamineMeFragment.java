/*
 * Runs the account screen. It shows either a logged-out entry or a logged-in header (avatar,
 * nickname, ID, phone-binding state), plus a horizontal list of recently played games and a
 * vertical menu of rows. Login, logout and phone-binding results arrive as EventBus events; the
 * last login is cached in Config under "key_login_result" so the header can be rebuilt when the
 * fragment is recreated. Views are looked up in onCreateView before onViewCreated starts the
 * signed history request and the init request. The RxJava subscriptions for those requests go into
 * one CompositeDisposable, which is cleared in onDestroyView. Menu taps are caught by a
 * RecyclerView touch listener and routed by item name in onItemClick.
 */
package com.valvavia.yilewan.examine.examine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.examine.bindphone.modle.BindResult;
import com.valvavia.yilewan.examine.bindphone.ui.BindActivity;
import com.valvavia.yilewan.examine.game.modle.GameDetail;
import com.valvavia.yilewan.examine.game.modle.GameListResponse;
import com.valvavia.yilewan.examine.giftpackage.ui.GiftPackageActivity;
import com.valvavia.yilewan.examine.init.helper.InitInfoHelper;
import com.valvavia.yilewan.examine.init.modle.InitInfo;
import com.valvavia.yilewan.examine.init.modle.InitInfoResponse;
import com.valvavia.yilewan.examine.login.modle.LoginResult;
import com.valvavia.yilewan.examine.login.modle.LoginResultResponse;
import com.valvavia.yilewan.examine.login.modle.LogoutResult;
import com.valvavia.yilewan.examine.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.examine.me.MeViewModel;
import com.valvavia.yilewan.examine.me.adapter.GameHistoryAdapter;
import com.valvavia.yilewan.examine.me.adapter.MenuAdapter;
import com.valvavia.yilewan.examine.me.modle.MenuModle;
import com.valvavia.yilewan.examine.me.ui.CallKeFuDialog;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.AccountApi;
import com.valvavia.yilewan.examine.net.apiservices.GameApi;
import com.valvavia.yilewan.examine.net.apiservices.HomeApi;
import com.valvavia.yilewan.examine.setting.ui.AboutMeActivity;
import com.valvavia.yilewan.examine.setting.ui.SettingActivity;
import com.valvavia.yilewan.examine.setting.ui.WxActivity;
import com.valvavia.yilewan.examine.vip.ui.VipActivity;
import com.valvavia.yilewan.examine.wallet.ui.WalletActivity;
import com.utils.android.library.utils.ClipUtils;
import com.utils.android.library.utils.DeviceUtil;
import com.utils.android.library.utils.STApiUtil;
import com.utils.android.library.utils.ToastUtils;
import com.obveno.gboxbridge.Config;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 审核环境下的我的界面
 */
public class ExamineMeFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int REQUEST_CODE_SETTING = 1;
    private final String QQ_PREFIX = "客服QQ:";
    /**
     * Last non-empty history list received by updateHistory. It is kept even when the view is
     * gone.
     */
    List<GameDetail> gameList;
    private RecyclerView gameHistoryList;
    private GameHistoryAdapter gameHistoryAdapter;
    private LinearLayout unregisterLayout;
    private LinearLayout registerLayout;
    private TextView nickNameTv;
    private TextView userIdTv;
    private TextView bindPhoneTv;
    private TextView bindPhoneMoneyTv;
    private View histtoryLayout;
    private ImageView userIconView;
    private RecyclerView menuList;
    private MenuAdapter menuAdapter;

    private MeViewModel meViewModel;
    /**
     * Support phone number, filled by updateInitInfo from the init response. While it is empty,
     * the "联系客服" row shows a toast instead of the call dialog. callPhoneTask builds the tel: URI
     * from it.
     */
    private String kePhone = "";
    /**
     * Copied to the clipboard by the menu row whose name starts with "客服QQ".
     */
    private String kefuQQ = "";
    /**
     * Holds the subscriptions of the history and init requests, so onDestroyView can cancel them
     * before their callbacks touch views that no longer exist. clear() disposes them but leaves
     * the container usable for the next view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ExamineMeFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so nothing is put into the fragment's argument bundle.
     */
    public static ExamineMeFragment newInstance() {
        return new ExamineMeFragment();
    }


    @Override
    public void onResume() {
        super.onResume();
        System.out.println("histtoryLayout:onResume:" + histtoryLayout);

    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("histtoryLayout:onStop:" + histtoryLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("histtoryLayout:onPause:" + histtoryLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach, matching the unregister in onDetach. The
        // @Subscribe methods below receive events only in that window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Holds the LoginResult stored by loginSuccess, or null after a logout. This runs after
        // onCreateView, so the header views already exist. The cast sits inside the try, so an
        // object of another type is logged rather than crashing the screen.
        Object cache = Config.getCache("key_login_result");
        if (cache != null) {
            try {
                showRegistLayout((LoginResult) cache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels in-flight requests first, so their main-thread callbacks cannot run against
        // views that are being torn down.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 监听登录结果
     *
     * @param loginResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginResult loginResult) {
        // The token is overwritten only when the event carries a non-empty one, so a result
        // without a token keeps the token already stored.
        if (!TextUtils.isEmpty(loginResult.getAuth_token()))
            Config.setToken(loginResult.getAuth_token());
        // Caching here lets onActivityCreated restore the logged-in header after the fragment is
        // recreated.
        Config.putCache("key_login_result", loginResult);
        showRegistLayout(loginResult);
        // Reloads the play history for the newly logged-in account.
        refreshHistory();
    }

    /**
     * 监听注销成功的消息
     *
     * @param logoutResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOutSuccess(LogoutResult logoutResult) {
        // Logout swaps which layout is shown, resets the icon and drops the cached login. Name, ID
        // and phone text stay in the hidden layout until the next login overwrites them.
        unregisterLayout.setVisibility(View.VISIBLE);
        registerLayout.setVisibility(View.GONE);
        userIconView.setImageResource(R.mipmap.ic_user_default);
        Config.putCache("key_login_result", null);
    }

    /**
     * 监听绑定结果
     *
     * @param bindResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindResult(BindResult bindResult) {
        if (bindResult == null)
            return;
        // The number from a bind result goes to setPhoneNo as is. Unlike a login result, it is not
        // masked by formateHidePhoneNo.
        setPhoneNo(bindResult.getPhone());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // initUI must run first, because initMenu and bindEvent use menuList, menuAdapter and the
        // text views that it assigns.
        initUI(view);
        initMenu(getMenuList());
        bindEvent();

        return view;
    }


    private void bindEvent() {
        // Both bind views share onClick, which checks their id. The unregister layout opens the
        // login screen.
        bindPhoneTv.setOnClickListener(this);
        bindPhoneMoneyTv.setOnClickListener(this);
        unregisterLayout.setOnClickListener(this);
        // 给menulist 设置onitemclicklistener
        menuList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // A click fires on ACTION_UP of a touch over a row while the list is not scrolling,
                // so a drag that ends over a row fires nothing. A touch over empty space gives
                // no child and position -1. Any exception from the lookup or from the click
                // handler is swallowed, so a stray touch cannot break the list.
                try {
                    View childView = rv.findChildViewUnder(e.getX(), e.getY());
                    int childAdapterPosition = rv.getChildAdapterPosition(childView);
                    MenuModle item = menuAdapter.getItem(childAdapterPosition);
                    if (e.getAction() == MotionEvent.ACTION_UP
                            && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        System.out.println("点击了我:" + item.getName());
                        onItemClick(rv.getContext(), item);
                    }
                } catch (Exception exception) {

                }

                // Returning false means the RecyclerView never takes over the gesture. Rows keep
                // their normal touch handling, and onTouchEvent below is not called for this touch
                // stream.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                System.out.println("点击了我:" + "onTouchEvent");
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                System.out.println("点击了我:" + "onRequestDisallowInterceptTouchEvent");
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both requests start only once the views exist, because their results are applied to
        // those views on the main thread.
        getGameHistory();


        getInitInfo();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.me_unregister_layout) {
            AppTrackerHelper.trackClick(getContext(), "我的", "登录/注册");
            LoginByPhoneActivity.toLoginByPhone(v.getContext());
        }else if (v.getId() == R.id.me_bind_phone_money) {
            // The bound state is read from the label text that setPhoneNo writes with the "已绑定"
            // prefix. After binding, both bind views ignore taps.
            if (bindPhoneTv.getText().toString().startsWith("已绑定")){
                return;
            }
            AppTrackerHelper.trackClick(getContext(), "我的", "绑定手机号");
            startActivity(new Intent(getActivity(), BindActivity.class));
        }else if (v.getId() == R.id.me_band_phone) {
            if (bindPhoneTv.getText().toString().startsWith("已绑定"))
            {
                return;
            }
            AppTrackerHelper.trackClick(getContext(), "我的", "绑定手机号");
            startActivity(new Intent(getActivity(), BindActivity.class));
        }
    }

    /**
     * Public entry point to rerun the history request, also used after a login event.
     */
    public void refreshHistory() {
        getGameHistory();
    }

    private void initUI(View v) {

        gameHistoryList = v.findViewById(R.id.me_history_list);
        // Horizontal list; the adapter starts empty and is filled later by updateHistory through
        // setGameList.
        gameHistoryList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        gameHistoryAdapter = new GameHistoryAdapter();
        gameHistoryList.setAdapter(gameHistoryAdapter);
        unregisterLayout = v.findViewById(R.id.me_unregister_layout);
        registerLayout = v.findViewById(R.id.me_register_layout);
        nickNameTv = v.findViewById(R.id.me_user_name);
        userIdTv = v.findViewById(R.id.me_user_id);
        bindPhoneTv = v.findViewById(R.id.me_band_phone);
        bindPhoneMoneyTv = v.findViewById(R.id.me_bind_phone_money);
        histtoryLayout = v.findViewById(R.id.me_history_layout);
        userIconView = v.findViewById(R.id.me_user_icon);
        menuList = v.findViewById(R.id.me_menu_list);
        menuList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Because the adapter exists from here on, initMenu (called right after in onCreateView)
        // fills it through setMenuList.
        menuAdapter = new MenuAdapter();
        menuList.setAdapter(menuAdapter);
    }

    /**
     * Fills the logged-in header and swaps which layout is visible. A null result changes nothing.
     * When the portrait is empty, the icon keeps whatever image it already had.
     */
    private void showRegistLayout(LoginResult loginResult) {
        if (loginResult == null)
            return;
        if (!TextUtils.isEmpty(loginResult.getPortrait())) {
            // Picasso shows the default icon if loading fails. RGB_565 stores two bytes per pixel
            // and no alpha, half of ARGB_8888.
            Picasso.with(userIconView.getContext())
                    .load(loginResult.getPortrait())
                    .error(R.mipmap.ic_user_default)
                    .config(Bitmap.Config.RGB_565)
                    .into(userIconView);
        }
        nickNameTv.setText(loginResult.getNickname());
        // For example, a uid of 1024 is shown as "ID:1024".
        userIdTv.setText(String.format("ID:%s", loginResult.getUid()));
        // The phone is masked before display, so the label shows something like "123****8901".
        String phone = formateHidePhoneNo(loginResult.getPhone());
        setPhoneNo(phone);
        unregisterLayout.setVisibility(View.GONE);
        registerLayout.setVisibility(View.VISIBLE);

    }

    /**
     * An empty or null phone shows the bind prompt and starts watching the bind reward. A
     * non-empty phone hides the reward badge and shows "已绑定" followed by the number.
     */
    private void setPhoneNo(String phone) {
        if (TextUtils.isEmpty(phone)){
            bindPhoneTv.setText(String.format("绑定手机号"));
            loadBindPhoneMoney();
        }else {
            bindPhoneMoneyTv.setVisibility(View.GONE);
            bindPhoneTv.setText(String.format("已绑定%s", phone));
        }
    }

    /**
     * Gets the ViewModel lazily, scoped to this fragment. Old observers are removed before a new
     * one is added, so repeated empty-phone calls do not stack observers. A value of "10" displays
     * "送10元" and makes the badge visible.
     */
    private void loadBindPhoneMoney() {
        if (meViewModel == null) {
            meViewModel = ViewModelProviders.of(this).get(MeViewModel.class);
        }

        meViewModel.getBindPhoneMoney().removeObservers(this);
        meViewModel.getBindPhoneMoney().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                bindPhoneMoneyTv.setText(String.format("送%s元", s));
                bindPhoneMoneyTv.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Applies a fetched history list. A null or empty list returns before anything changes, so the
     * history section keeps its previous visibility. When the views are not created yet, only
     * gameList is stored.
     */
    private void updateHistory(List<GameDetail> gameDetailList) {

        System.out.println("histtoryLayout:updateHistory:" + gameDetailList);
        if (gameDetailList == null || gameDetailList.size() == 0) {
            return;
        }
        gameList = gameDetailList;
        if (histtoryLayout == null) {
            return;
        }
        if (gameHistoryAdapter == null) {
            gameHistoryAdapter = new GameHistoryAdapter(gameDetailList);
            gameHistoryList.setAdapter(gameHistoryAdapter);
        } else {
            // Replaces the list in the existing adapter and reveals the history section.
            gameHistoryAdapter.setGameList(gameDetailList);
            histtoryLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Reuses the existing adapter when one exists, so the list is replaced rather than a second
     * adapter being attached.
     */
    private void initMenu(List<MenuModle> menuModleList) {
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(menuModleList);
            menuList.setAdapter(menuAdapter);
        } else {
            menuAdapter.setMenuList(menuModleList);
        }
    }

    /**
     * Routes a menu tap by the item's display name. Names are matched exactly, except the QQ row,
     * which matches by prefix. Any name without a branch opens ExamineWebActivity with the item's
     * URL and name as title; the rows built by getMenuList all take that path. A null item is
     * ignored.
     */
    private void onItemClick(Context context, MenuModle menuModle) {
        if (menuModle == null)
            return;
        if (menuModle.getName().equals("钱包")) {

            // Without a token, the login screen is opened instead. It is given the target activity
            // class and a bundle carrying the row name under "key_title". The same pattern guards
            // the gift-code and VIP rows.
            if (TextUtils.isEmpty(Config.getToken())) {
                Bundle bundle = new Bundle();
                bundle.putString("key_title", menuModle.getName());
                LoginByPhoneActivity.toLoginByPhone(getContext(), WalletActivity.class,bundle);
                return;
            }
            WalletActivity.start(getContext(), menuModle.getName());
        } else if (menuModle.getName().equals("礼包码")) {

            if (TextUtils.isEmpty(Config.getToken())) {
                Bundle bundle = new Bundle();
                bundle.putString("key_title", menuModle.getName());
                LoginByPhoneActivity.toLoginByPhone(getContext(), GiftPackageActivity.class,bundle);
                return;
            }
            GiftPackageActivity.start(getContext(), menuModle.getName());
        } else if (menuModle.getName().equals("专属VIP")) {
            if (TextUtils.isEmpty(Config.getToken())) {
                Bundle bundle = new Bundle();
                bundle.putString("key_title", menuModle.getName());
                LoginByPhoneActivity.toLoginByPhone(getContext(), VipActivity.class,bundle);
                return;
            }
            VipActivity.start(getContext(), menuModle.getName());
        } else if (menuModle.getName().equals("设置")) {
            AppTrackerHelper.trackClick(getContext(), "我的", "设置");
            Intent intent = new Intent(context, SettingActivity.class);
            startActivity(intent);
        } else if (menuModle.getName().equals("关于我们")) {
            Intent intent = new Intent(context, AboutMeActivity.class);
            startActivity(intent);
        } else if (menuModle.getName().equals("官方微信")) {
            AppTrackerHelper.trackClick(getContext(), "我的", "官方微信");
            Intent intent = new Intent(context, WxActivity.class);
            startActivity(intent);
        } else if (menuModle.getName().startsWith("客服QQ")) {
            AppTrackerHelper.trackClick(getContext(), "我的", "客服QQ");
            ClipUtils.copyText(context, kefuQQ, "复制成功");
        } else if (menuModle.getName().equals("联系客服")) {
            AppTrackerHelper.trackClick(getContext(), "我的", "联系客服");
            // Stops here until init info has supplied a support phone.
            if (TextUtils.isEmpty(kePhone)){
                ToastUtils.show(getContext(), "客服电话不能为空");
                return;
            }

            // The number dialled comes from kePhone through callPhoneTask, not from the phone
            // argument handed to call().
            CallKeFuDialog callKeFuDialog = new CallKeFuDialog(context);
            callKeFuDialog.setDialogListener(new CallKeFuDialog.CallDialogListener() {
                @Override
                public void call(AlertDialog dialog, String phone) {
                    // With CALL_PHONE already granted, the call starts at once. Otherwise it is
                    // requested. A partial grant (isAll false) or a denial opens the settings
                    // dialog instead of calling.
                    if (XXPermissions.isHasPermission(getActivity(), "android.permission.CALL_PHONE")){
                        callPhoneTask();
                    }else {
                        XXPermissions.with(getActivity()).permission("android.permission.CALL_PHONE").request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll){
                                    callPhoneTask();
                                }else {
                                    toSetting();
                                }

                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                toSetting();
                            }
                        });
                    }
                }
            });
            callKeFuDialog.showDialog();
        } else {
            ExamineWebActivity.launch(getActivity(), menuModle.getUrl(), menuModle.getName());
        }
    }

    private void updateQQ(String qq){
    }

    /**
     * Builds the menu rows. Only the three agreement rows are added to the returned list, in this
     * order. Each has a URL, so a tap on any of them reaches the web branch of onItemClick.
     */
    private List<MenuModle> getMenuList() {
        List<MenuModle> menuModleList = new ArrayList<>();
        MenuModle wallet = new MenuModle(R.drawable.ic_my_wallet, "钱包", null);
        MenuModle pay = new MenuModle(R.drawable.ic_my_gift_code, "礼包码", null);
        MenuModle vip = new MenuModle(R.drawable.ic_my_vip, "专属VIP", null);
        MenuModle service = new MenuModle(R.drawable.ic_user_report, "星河用户协议", null);
        service.setUrl("http://docs.example/doc/info.html?id=61d3e81aa6603e13889d88a0");
        MenuModle yinsi = new MenuModle(R.drawable.ic_yinsi_report, "隐私协议", null);
        yinsi.setUrl("http://docs.example/doc/info.html?id=61d3e887a6603e13889d88a1");
        MenuModle gameReport = new MenuModle(R.drawable.ic_game_report, "星河游戏服务使用协议", null);
        gameReport.setUrl("http://docs.example/doc/info.html?id=61d3e8bea6603e13889d88a2");
        MenuModle kefu = new MenuModle(R.mipmap.ic_me_kefu, "联系客服", null);
        MenuModle setting = new MenuModle(R.drawable.icon_my_normal, "设置", null);
        setting.setUrl("http://docs.example/doc/info.html?id=61d3e81aa6603e13889d88a0");

        menuModleList.add(service);
        menuModleList.add(yinsi);
        menuModleList.add(gameReport);

        return menuModleList;
    }

    /**
     * Builds a fixed list of three GameDetail objects with empty logo and name; only the first
     * gets a player count.
     */
    private List<GameDetail> getHistoryGames() {
        List<GameDetail> gameDetailList = new ArrayList<>();
        GameDetail gameDetail1 = new GameDetail();
        gameDetail1.setLogo("");
        gameDetail1.setGame_name("");
        gameDetail1.setPlayersNo("12345");
        gameDetailList.add(gameDetail1);
        GameDetail gameDetail2 = new GameDetail();
        gameDetail2.setLogo("");
        gameDetail2.setGame_name("");
        gameDetailList.add(gameDetail2);
        GameDetail gameDetail3 = new GameDetail();
        gameDetail3.setLogo("");
        gameDetail3.setGame_name("");
        gameDetailList.add(gameDetail3);
        return gameDetailList;
    }

    // 更新init info
    private void updateInitInfo(InitInfo initInfo) {
        try {
            kePhone = initInfo.getService().getPhone();
            updateQQ(initInfo.getService().getQq());
        } catch (Exception e) {
            e.printStackTrace();
        }
        InitInfoHelper.cache(getContext(), initInfo);
    }

    /**
     * Used only to log the permission state after returning from the system settings screen.
     */
    private boolean hasCallPhonePermission() {
        return EasyPermissions.hasPermissions(getContext(), "android.permission.CALL_PHONE");
    }

    /**
     * 最近玩过的游戏列表
     */
    private void getGameHistory() {
        String hostAppKey = Config.getHostAppKey();
        String hostAppId = Config.getHostAppId();
        String deviceCode = Config.getDeviceCode();
        if (TextUtils.isEmpty(deviceCode)) {
            deviceCode = DeviceUtil.getUniquePsuedoID(getActivity());
        }
        String timestamp = System.currentTimeMillis() + "";

        Map<String, Object> params = new HashMap<>();
        params.put("dev_id", deviceCode);
        params.put("app_id", hostAppId);
        params.put("timestamp", timestamp);
        String sign = STApiUtil.buildMd5Sign(params, hostAppKey);

        // Runs the request on the IO scheduler and delivers results on the main thread, so
        // updateHistory can touch views.
        RetrofitSTApiUtil.getInstance(getActivity()).getApiServices(GameApi.class)
                .getHistoryList(deviceCode, hostAppId, timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<GameListResponse>() {

                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // Tracking the subscription lets onDestroyView cancel it if the view goes
                        // away mid-request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GameListResponse value) {
                        if (value.isSuccess()) {
                            updateHistory(value.getData());
                        } else {
                            // A failed response hides the history section. A transport error only
                            // logs and leaves the section as it was.
                            histtoryLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Disposes its own subscription when the request completes. It stays in
                        // the composite until the next clear.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Unsigned request for app init data. Success passes the data to updateInitInfo, which sets
     * the support phone and caches the data.
     */
    private void getInitInfo() {
        RetrofitSTApiUtil.getInstance(getActivity()).getApiServices(HomeApi.class)
                .init().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<InitInfoResponse>() {

                    Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                            disposable = d;
                            disposables.add(d);
                    }

                    @Override
                    public void onNext(InitInfoResponse rsp) {
                        if (rsp.isSuccess()) {
                            updateInitInfo(rsp.getData());
                        }
                        System.out.print(rsp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        String timestamp = System.currentTimeMillis() + "";
        String hostAppId = Config.getHostAppId();
        String hostAppKey = Config.getHostAppKey();
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", hostAppId);
        params.put("timestamp", timestamp);
        String sign = STApiUtil.buildMd5Sign(params, hostAppKey);

        RetrofitSTApiUtil.getInstance(getContext()).getApiServices(AccountApi.class)
                .autoLogin(hostAppId, timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<LoginResultResponse>() {

                    Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                            disposable = d;
                    }

                    @Override
                    public void onNext(LoginResultResponse loginResultResponse) {
                        if (loginResultResponse.isSuccess() && loginResultResponse.getData() != null) {
                            loginResultResponse.getData().setLoginType("自动登录");
                            EventBus.getDefault().post(loginResultResponse.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * ACTION_CALL starts the call without a confirmation screen and needs CALL_PHONE, which is why
     * it runs only after the permission check. Failures such as a SecurityException or a missing
     * dialer are caught and logged.
     */
    private void callPhoneTask() {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + kePhone);
            intent.setData(data);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with this fragment, so when the user returns from the settings screen, the result
     * arrives in onActivityResult below with DEFAULT_SETTINGS_REQ_CODE.
     */
    private void toSetting() {
        new AppSettingsDialog.Builder(this)
                .setRationale("联系客服功能需要使用电话权限,请在设置中开启电话权限")
                .setTitle("权限申请")
                .setPositiveButton("设置")
                .build()
                .show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs whether CALL_PHONE is now granted. The call is not retried automatically.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Log.i("permisstion", String.format("是否有权限:%s", hasCallPhonePermission() ? "有" : "没有"));
        }
    }

    /**
     * Replaces each run of three, four and four digits with the first three, four asterisks and
     * the last four. For example, "12345678901" becomes "123****8901", and a string with fewer
     * than eleven consecutive digits is returned unchanged. A null input throws inside the try and
     * comes back as null, which setPhoneNo treats as not bound.
     */
    private String formateHidePhoneNo(String phoneNo) {
        try {
            phoneNo = phoneNo.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNo;
    }
}
