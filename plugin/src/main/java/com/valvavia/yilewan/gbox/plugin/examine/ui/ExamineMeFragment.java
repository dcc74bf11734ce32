/*
 * Shows the user's profile page: login state, a bound phone number with a reward prompt, a
 * horizontal strip of recently played games and a vertical menu of support actions. onCreateView
 * builds the views, then onViewCreated starts two network requests whose results come back on the
 * main thread into updateHistory and updateInitInfo. Login, logout and phone-binding changes
 * arrive as EventBus events between onAttach and onDetach and switch the header between its
 * logged-out and logged-in layouts. Menu taps are caught by a touch listener and dispatched by row
 * name in onItemClick, which reads the support phone and QQ stored by updateInitInfo.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.examine.bindphone.modle.BindResult;
import com.valvavia.yilewan.examine.bindphone.ui.BindActivity;
import com.valvavia.yilewan.gbox.plugin.game.modle.GameDetail;
import com.valvavia.yilewan.gbox.plugin.game.modle.GameListResponse;
import com.valvavia.yilewan.gbox.plugin.giftpackage.ui.GiftPackageActivity;
import com.valvavia.yilewan.gbox.plugin.init.helper.InitInfoHelper;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfo;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfoResponse;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResult;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResultResponse;
import com.valvavia.yilewan.gbox.plugin.login.modle.LogoutResult;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.me.MeViewModel;
import com.valvavia.yilewan.gbox.plugin.me.adapter.GameHistoryAdapter;
import com.valvavia.yilewan.gbox.plugin.me.adapter.MenuAdapter;
import com.valvavia.yilewan.gbox.plugin.me.modle.MenuModle;
import com.valvavia.yilewan.gbox.plugin.me.ui.CallKeFuDialog;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.AccountApi;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.GameApi;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.HomeApi;
import com.valvavia.yilewan.gbox.plugin.setting.ui.AboutMeActivity;
import com.valvavia.yilewan.gbox.plugin.setting.ui.SettingActivity;
import com.valvavia.yilewan.gbox.plugin.setting.ui.WxActivity;
import com.valvavia.yilewan.gbox.plugin.vip.ui.VipActivity;
import com.valvavia.yilewan.gbox.plugin.wallet.ui.WalletActivity;
import com.obveno.gboxbridge.Config;
import com.obveno.utilslibrary.ClipboardUtil;
import com.obveno.utilslibrary.DeviceUtil;
import com.obveno.utilslibrary.SignUtil;
import com.obveno.utilslibrary.ToastUtil;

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
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;
import pub.devrel.easypermissions.EasyPermissions;

public class ExamineMeFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int REQUEST_CODE_SETTING = 1;

    private LinearLayout unregisterLayout;
    private RecyclerView gameHistoryList, menuList;
    private GameHistoryAdapter gameHistoryAdapter;
    private MenuAdapter menuAdapter;
    private TextView nickNameTv, userIdTv, bindPhoneTv, bindPhoneMoneyTv;
    private LinearLayout registerLayout;
    private View histtoryLayout;
    /**
     * Used both as the QQ row's label and as the prefix that onItemClick matches with startsWith,
     * since updateQQ appends the number to it.
     */
    private final String QQ_PREFIX = "客服QQ:";
    /**
     * Both start empty rather than null, so the clipboard copy and the empty-phone check work
     * before the init request has answered.
     */
    private String kefuQQ, kePhone;
    private ImageView userIconView;
    private MeViewModel meViewModel;
    /**
     * Last non-empty history list from the server, kept so onResume can re-apply it; stays null
     * until the first successful response.
     */
    List<GameDetail> gameList;
    /**
     * Holds the subscriptions of the history and init requests; cleared in onDestroyView so their
     * callbacks do not touch views that are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ExamineMeFragment() {
        kefuQQ = "";
        kePhone = "";
    }

    public static ExamineMeFragment newInstance() {
        return new ExamineMeFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the cached list; before the first response gameList is null and updateHistory
        // returns at once.
        updateHistory(gameList);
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so the @Subscribe methods below can fire
        // whenever the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A login result cached by another screen lets the header show the logged-in layout
        // without waiting for a new login event.
        Object cache = Config.getCache("key_login_result");
        if (cache == null)
            return;
        // The cast sits inside the try so a cache entry of another type is printed and ignored
        // instead of crashing the fragment.
        try {
            LoginResult loginResult = (LoginResult) cache;
            showRegistLayout(loginResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        System.out.println("histtoryLayout:onDetach:" + histtoryLayout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginResult loginResult) {
        // The token is only overwritten when the event carries a non-empty one, so an event
        // without a token keeps the stored one.
        if (!TextUtils.isEmpty(loginResult.getAuth_token())) {
            Config.setToken(loginResult.getAuth_token());
        }
        showRegistLayout(loginResult);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOutSuccess(LogoutResult logoutResult) {
        // Switches back to the logged-out layout and the default avatar; the name, ID and phone
        // texts are left as they were.
        unregisterLayout.setVisibility(View.VISIBLE);
        registerLayout.setVisibility(View.GONE);
        userIconView.setImageResource(R.mipmap.ic_user_default);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindResult(BindResult bindResult) {
        if (bindResult != null) {
            // The bind event's phone is shown as given, unlike showRegistLayout, which masks it
            // first.
            setPhoneNo(bindResult.getPhone());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initUI must run first, because getMenuList's rows and bindEvent's listeners need the
        // adapters and views it looks up.
        View root = inflater.inflate(R.layout.fragment_me, container, false);
        initUI(root);
        initMenu(getMenuList());
        bindEvent();
        return root;
    }

    private void bindEvent() {
        bindPhoneTv.setOnClickListener(this);
        bindPhoneMoneyTv.setOnClickListener(this);
        unregisterLayout.setOnClickListener(this);

        menuList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Any exception from the row lookup, for example when no row lies under the touch,
                // is swallowed and the touch goes on unhandled.
                try {
                    View itemView = rv.findChildViewUnder(e.getX(), e.getY());
                    int position = rv.getChildAdapterPosition(itemView);
                    MenuModle menuModle = menuAdapter.getItem(position);
                    // Only ACTION_UP while the list is not scrolling triggers the action, so a tap
                    // fires at most once and a drag that ends over a row fires nothing.
                    if (e.getAction() == MotionEvent.ACTION_UP
                            && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        System.out.println("点击了我:" + menuModle.getName());
                        ExamineMeFragment.this.onItemClick(rv.getContext(), menuModle);
                    }
                } catch (Exception ee) {
                }
                // Returning false never steals the gesture, so the list still scrolls and its rows
                // still get their normal touch handling.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                System.out.println("点击了我:onTouchEvent");
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                System.out.println("点击了我:onRequestDisallowInterceptTouchEvent");
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getGameHistory();
        getInitInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_band_phone:
            case R.id.me_bind_phone_money:
                // setPhoneNo writes a text starting with this prefix once a phone is known, so a
                // bound account does not open the bind screen again.
                if (!bindPhoneTv.getText().toString().startsWith("已绑定")) {
                    AppTrackerHelper.trackClick(getContext(), "我的", "绑定手机号");
                    startActivity(new Intent(getActivity(), BindActivity.class));
                }
                break;
            case R.id.me_unregister_layout:
                AppTrackerHelper.trackClick(getContext(), "我的", "登录/注册");
                LoginByPhoneActivity.toLoginByPhone(view.getContext());
                break;
            default:
                break;
        }
    }

    /**
     * Public entry for callers outside the fragment to re-run the history request.
     */
    public void refreshHistory() {
        getGameHistory();
    }

    private void initUI(View root) {
        gameHistoryList = root.findViewById(R.id.me_history_list);
        gameHistoryList.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        gameHistoryAdapter = new GameHistoryAdapter();
        gameHistoryList.setAdapter(gameHistoryAdapter);
        unregisterLayout = root.findViewById(R.id.me_unregister_layout);
        registerLayout = root.findViewById(R.id.me_register_layout);
        nickNameTv = root.findViewById(R.id.me_user_name);
        userIdTv = root.findViewById(R.id.me_user_id);
        bindPhoneTv = root.findViewById(R.id.me_band_phone);
        bindPhoneMoneyTv = root.findViewById(R.id.me_bind_phone_money);
        histtoryLayout = root.findViewById(R.id.me_history_layout);
        userIconView = root.findViewById(R.id.me_user_icon);
        menuList = root.findViewById(R.id.me_menu_list);
        menuList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        menuAdapter = new MenuAdapter();
        menuList.setAdapter(menuAdapter);
    }

    /**
     * A null result leaves the header unchanged. Otherwise the avatar loads only when a portrait
     * URL is present, falling back to the default icon on load failure; the phone is masked before
     * setPhoneNo sees it.
     */
    private void showRegistLayout(LoginResult loginResult) {
        if (loginResult != null) {
            if (!TextUtils.isEmpty(loginResult.getPortrait())) {
                Picasso.with(userIconView.getContext()).load(loginResult.getPortrait())
                        .error(R.mipmap.ic_user_default)
                        .config(Bitmap.Config.RGB_565)
                        .into(userIconView);
            }
            nickNameTv.setText(loginResult.getNickname());
            userIdTv.setText(String.format("ID:%s", loginResult.getUid()));
            setPhoneNo(formateHidePhoneNo(loginResult.getPhone()));
            unregisterLayout.setVisibility(View.GONE);
            registerLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * An empty number shows the bind prompt and fetches the reward amount; a number hides the
     * reward line and shows the bound text.
     */
    private void setPhoneNo(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) {
            bindPhoneTv.setText(String.format("绑定手机号"));
            loadBindPhoneMoney();
        } else {
            bindPhoneMoneyTv.setVisibility(View.GONE);
            bindPhoneTv.setText(String.format("已绑定%s", phoneNo));
        }
    }

    /**
     * The ViewModel is created on first use and reused after that. Each call replaces the
     * observer of an earlier call, tied to this fragment's lifecycle.
     */
    private void loadBindPhoneMoney() {
        if (meViewModel == null) {
            meViewModel = ViewModelProviders.of(this).get(MeViewModel.class);
        }
        meViewModel.getBindPhoneMoney().removeObservers(this);
        meViewModel.getBindPhoneMoney().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String bindPhoneMoney) {
                bindPhoneMoneyTv.setText(String.format("送%s元", bindPhoneMoney));
                bindPhoneMoneyTv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A null or empty list returns before touching the cache or the views, so an empty response
     * leaves the last shown history in place.
     */
    private void updateHistory(List<GameDetail> gameList) {
        System.out.println("histtoryLayout:updateHistory:" + gameList);
        if (gameList == null || gameList.size() == 0)
            return;
        this.gameList = gameList;

        // The list is cached before this check, so a response that lands before the views exist is
        // still shown by the next onResume.
        if (histtoryLayout == null)
            return;
        // With the adapter from initUI the list is swapped in and the strip made visible; the
        // other branch builds an adapter but leaves visibility unchanged.
        if (gameHistoryAdapter == null) {
            gameHistoryAdapter = new GameHistoryAdapter(gameList);
            gameHistoryList.setAdapter(gameHistoryAdapter);
        } else {
            gameHistoryAdapter.setGameList(gameList);
            histtoryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * initUI has already created menuAdapter, so on the usual path the rows are handed to the
     * existing adapter.
     */
    private void initMenu(List<MenuModle> list) {
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(list);
            menuList.setAdapter(menuAdapter);
        } else {
            menuAdapter.setMenuList(list);
        }
    }

    /**
     * The number is stored first because the QQ menu action copies this field. Only the QQ row
     * (adapter position 2 of getMenuList) is rewritten, and it is notified with a payload.
     */
    private void updateQQ(String kefuQQ) {
        this.kefuQQ = kefuQQ;
        menuAdapter.getMenuList().get(2).setName(QQ_PREFIX + kefuQQ);
        menuAdapter.getMenuList().get(2).setSubName("点击复制");
        menuAdapter.notifyItemRangeChanged(2, 1, "qq nomenu");
    }

    /**
     * Rows are told apart by their display name, so a renamed row in getMenuList must be renamed
     * here too. Wallet, gift code and VIP first check the stored token; without one they open
     * phone login with the target screen and a title bundle so login can continue there.
     */
    private void onItemClick(Context context, MenuModle clickedMenuModel) {
        if (clickedMenuModel != null) {
            if (clickedMenuModel.getName().equals("钱包")) {
                if (TextUtils.isEmpty(Config.getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_title", clickedMenuModel.getName());
                    LoginByPhoneActivity.toLoginByPhone(getContext(), WalletActivity.class, bundle);
                } else {
                    WalletActivity.start(getContext(), clickedMenuModel.getName());
                }
            } else if (clickedMenuModel.getName().equals("礼包码")) {
                if (TextUtils.isEmpty(Config.getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_title", clickedMenuModel.getName());
                    LoginByPhoneActivity.toLoginByPhone(getContext(), GiftPackageActivity.class, bundle);
                } else {
                    GiftPackageActivity.start(getContext(), clickedMenuModel.getName());
                }
            } else if (clickedMenuModel.getName().equals("专属VIP")) {
                if (TextUtils.isEmpty(Config.getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_title", clickedMenuModel.getName());
                    LoginByPhoneActivity.toLoginByPhone(getContext(), VipActivity.class, bundle);
                } else {
                    VipActivity.start(getContext(), clickedMenuModel.getName());
                }
            } else if (clickedMenuModel.getName().equals("设置")) {
                AppTrackerHelper.trackClick(getContext(), "我的", "设置");
                startActivity(new Intent(context, SettingActivity.class));
            } else if (clickedMenuModel.getName().equals("关于我们")) {
                startActivity(new Intent(context, AboutMeActivity.class));
            } else if (clickedMenuModel.getName().equals("官方微信")) {
                AppTrackerHelper.trackClick(getContext(), "我的", "官方微信");
                startActivity(new Intent(context, WxActivity.class));
            } else if (clickedMenuModel.getName().startsWith("客服QQ")) {
                AppTrackerHelper.trackClick(getContext(), "我的", "客服QQ");
                ClipboardUtil.copy(context, kefuQQ, "复制成功");
            } else if (clickedMenuModel.getName().equals("联系客服")) {
                AppTrackerHelper.trackClick(getContext(), "我的", "联系客服");
                // kePhone is empty until updateInitInfo has read a support phone, so a tap before
                // the init response answers only shows a toast.
                if (TextUtils.isEmpty(kePhone)) {
                    ToastUtil.showToast(getContext(), "客服电话不能为空");
                } else {
                    CallKeFuDialog callKeFuDialog = new CallKeFuDialog(context);
                    callKeFuDialog.setDialogListener(new CallKeFuDialog.CallDialogListener() {
                        @Override
                        public void call(AlertDialog dialog, String input) {
                            // callPhoneTask dials straight away with ACTION_CALL, which needs
                            // CALL_PHONE; without it the user is sent to the settings explanation.
                            if (hasCallPhonePermission()) {
                                callPhoneTask();
                            } else {
                                toSetting();
                            }
                        }
                    });
                    callKeFuDialog.showDialog();
                }
            }
        }
    }

    /**
     * Only three rows are added, in the order settings, WeChat, QQ; updateQQ edits index 2, so the
     * QQ row must stay third.
     */
    private List<MenuModle> getMenuList() {
        List<MenuModle> menuModleList = new ArrayList<>();
        MenuModle walletMenu = new MenuModle(R.drawable.ic_my_wallet, "钱包", null);
        MenuModle giftCode = new MenuModle(R.drawable.ic_my_gift_code, "礼包码", null);
        MenuModle vip = new MenuModle(R.drawable.ic_my_vip, "专属VIP", null);
        MenuModle setting = new MenuModle(R.mipmap.ic_me_setting, "设置", null);
        MenuModle weixin = new MenuModle(R.mipmap.ic_me_wx, "官方微信", null);
        // The QQ row starts with an empty subtitle and only the prefix as its name until updateQQ
        // fills in the number.
        MenuModle qq = new MenuModle(R.mipmap.ic_me_qq, QQ_PREFIX, "");
        MenuModle kefu = new MenuModle(R.mipmap.ic_me_kefu, "联系客服", null);
        menuModleList.add(setting);
        menuModleList.add(weixin);
        menuModleList.add(qq);
        return menuModleList;
    }

    /**
     * Builds three placeholder entries with empty logos and names; only the first carries a player
     * count.
     */
    private List<GameDetail> getHistoryGames() {
        List<GameDetail> data = new ArrayList<>();
        GameDetail gameDetail;
        gameDetail = new GameDetail();
        gameDetail.setLogo("");
        gameDetail.setGame_name("");
        gameDetail.setPlayersNo("12345");
        data.add(gameDetail);

        gameDetail = new GameDetail();
        gameDetail.setLogo("");
        gameDetail.setGame_name("");
        data.add(gameDetail);

        gameDetail = new GameDetail();
        gameDetail.setLogo("");
        gameDetail.setGame_name("");
        data.add(gameDetail);
        return data;
    }

    /**
     * The service fields are read in the try, so a response without a service object keeps the
     * previous phone and QQ, and the result is still cached afterwards.
     */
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
     * Checked on every dial attempt rather than cached, so a permission granted in system settings
     * takes effect on the next tap.
     */
    private boolean hasCallPhonePermission() {
        return EasyPermissions.hasPermissions(getContext(), new String[]{"android.permission.CALL_PHONE"});
    }

    /**
     * The device code from Config is used first; the device's own ID is only a fallback when that
     * code is empty.
     */
    private void getGameHistory() {
        String hostAppKey = Config.getHostAppKey();
        String hostAppId = Config.getHostAppId();
        String deviceId = Config.getDeviceCode();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getDeviceId(getActivity());
        }
        String currentTs = System.currentTimeMillis() + "";
        // The signature covers exactly the three values sent with the request, the same timestamp
        // string included, so a change to one parameter must be made in both places.
        Map<String, Object> params = new HashMap<>();
        params.put("dev_id", deviceId);
        params.put("app_id", hostAppId);
        params.put("timestamp", currentTs);
        String sign = SignUtil.signMd5Lower(params, hostAppKey);
        RetrofitSTApiUtil.getInstance(getActivity())
                .getApiServices(GameApi.class)
                .getHistoryList(deviceId, hostAppId, currentTs, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<GameListResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(GameListResponse response) {
                        // A success response goes to updateHistory; a failed one hides the history
                        // strip, while a network error only prints the stack trace and leaves the
                        // strip as it was.
                        if (response.isSuccess()) {
                            ExamineMeFragment.this.updateHistory(response.getData());
                        } else {
                            ExamineMeFragment.this.histtoryLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // The subscription is disposed on completion as well, though the composite
                        // still holds it until onDestroyView clears it.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });

    }

    private void getInitInfo() {
        RetrofitSTApiUtil.getInstance(getActivity())
                .getApiServices(HomeApi.class)
                .init()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<InitInfoResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(InitInfoResponse response) {
                        // Only a success response reaches updateInitInfo; a failure or error
                        // leaves the QQ row and support phone at their empty defaults.
                        if (response.isSuccess()) {
                            ExamineMeFragment.this.updateInitInfo(response.getData());
                        }
                        System.out.print(response);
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
     * Signs the app ID and timestamp with the host app key, like getGameHistory but without a
     * device ID.
     */
    private void autoLogin() {
        String currentTs = System.currentTimeMillis() + "";
        String hostAppId = Config.getHostAppId();
        String hostAppKey = Config.getHostAppKey();
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", hostAppId);
        params.put("timestamp", currentTs);
        String sign = SignUtil.signMd5Lower(params, hostAppKey);
        RetrofitSTApiUtil.getInstance(getContext())
                .getApiServices(AccountApi.class)
                .autoLogin(hostAppId, currentTs, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<LoginResultResponse>() {

                    // This subscription is not added to the shared composite, so clearing the view
                    // does not cancel it.
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(LoginResultResponse response) {
                        if (response.isSuccess() && response.getData() != null) {
                            // The data is tagged with a login type and posted on the bus as a
                            // LoginResult, which loginSuccess in this fragment also receives while
                            // registered.
                            response.getData().setLoginType("自动登录");
                            EventBus.getDefault().post(response.getData());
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

    private void callPhoneTask() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The support phone is appended after the tel: scheme without further formatting.
        Uri data = Uri.parse("tel:" + kePhone);
        intent.setData(data);
        startActivity(intent);
    }

    private void toSetting() {
        AppSettingsDialog dialog = new AppSettingsDialog.Builder(getActivity())
                .setRationale("联系客服功能需要使用电话权限,请在设置中开启电话权限")
                .setTitle("权限申请")
                .setPositiveButton("设置")
                .build();
        // Uses the library's default settings request code so onActivityResult can recognise the
        // return from this dialog.
        startActivityForResult(AppSettingsDialogHolderActivity.createShowDialogIntent(getActivity(), dialog),
                AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings only logs whether CALL_PHONE is now granted; the call is not
        // retried, the user has to tap again.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Log.i("permisstion", String.format("是否有权限:%s", hasCallPhonePermission() ? "有" : "没有"));
        }
    }

    /**
     * Keeps the first three and last four of eleven digits and masks the middle four, so
     * 12345678901 becomes 123****8901; strings without such a digit run come back unchanged.
     */
    private String formateHidePhoneNo(String phoneNo) {
        try {
            return phoneNo.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNo;
    }
}
