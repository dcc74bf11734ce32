/*
 * Builds the account screen. It shows a vertical menu made by getMenuList and a horizontal row of
 * recently played games, and switches between a signed-out panel and a signed-in panel with
 * portrait, nickname, ID, masked phone and VIP badge. Login, logout and phone-binding results
 * arrive as EventBus events on the main thread, so the registration in onAttach must stay paired
 * with the unregistration in onDetach. The history and init requests run on the io scheduler,
 * deliver on the main thread, and are held in a shared CompositeDisposable that onDestroyView
 * clears. The init response supplies the service phone and kefuQQ that later menu taps use.
 */
package com.valvavia.yilewan.gbox.plugin.me.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.AccountApi;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.GameApi;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.HomeApi;
import com.valvavia.yilewan.gbox.plugin.setting.ui.AboutMeActivity;
import com.valvavia.yilewan.gbox.plugin.setting.ui.SettingActivity;
import com.valvavia.yilewan.gbox.plugin.setting.ui.WxActivity;
import com.valvavia.yilewan.gbox.plugin.vip.bean.VipBean;
import com.valvavia.yilewan.gbox.plugin.vip.ui.VipActivity;
import com.valvavia.yilewan.gbox.plugin.vip.ui.VipViewModel;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int REQUEST_CODE_SETTING = 1;
    /**
     * Obtained in onActivityCreated. While it is still null, showRegistLayout fills in the profile
     * but skips watching VIP data, so no badge appears for a login that arrives earlier.
     */
    private VipViewModel vipViewModel;
    private LinearLayout unregisterLayout;
    private LinearLayout registerLayout;
    private ImageView userIconView;
    private RecyclerView menuList;
    private RecyclerView gameHistoryList;
    private TextView nickNameTv;
    private TextView userIdTv;
    private TextView bindPhoneTv;
    private TextView bindPhoneMoneyTv;
    private ImageView bindPhoneIv;
    private ImageView userClassIv;
    /**
     * Created lazily by loadBindPhoneMoney the first time the unbound state is shown, not during
     * fragment setup.
     */
    private MeViewModel meViewModel;
    private MenuAdapter menuAdapter;
    private GameHistoryAdapter gameHistoryAdapter;
    /**
     * Container of the history row. It stays null until initUI runs, which is why updateHistory
     * checks it before touching the list.
     */
    private View histtoryLayout;
    /**
     * Title prefix of the sixth menu entry. itemClick matches that entry with a startsWith test on
     * its leading characters, so the number can follow the prefix in the title.
     */
    private final String QQ_PREFIX = "客服QQ:";
    /**
     * 客服电话
     */
    private String kePhone;
    /**
     * 客服QQ
     */
    private String kefuQQ;

    /**
     * Maps VIP level strings "0" to "9" to badge drawables. Any other level gives null, and
     * unboxing that null in the VIP observer throws inside its empty catch.
     */
    private HashMap<String, Integer> userClassResource;

    {
        // Both start empty so that, until init info arrives, the service entry shows a toast
        // instead of dialling and the copy entry copies an empty string.
        kePhone = "";
        kefuQQ = "";
    }

    /**
     * Last non-empty history list received. It is stored even when the views are not ready yet, so
     * onResume can apply it later. It remains null until the first successful non-empty response.
     */
    List<GameDetail> gameList;

    /**
     * Holds the history and init subscriptions so that clearing it in onDestroyView stops their
     * callbacks from writing into views of a destroyed layout.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Fills the level-to-badge table once per instance, before any VIP observer can look up a
     * level.
     */
    public MeFragment() {
        // Required empty public constructor
        userClassResource = new HashMap<>();
        userClassResource.put("0", R.drawable.vip0);
        userClassResource.put("1", R.drawable.vip1);
        userClassResource.put("2", R.drawable.vip2);
        userClassResource.put("3", R.drawable.vip3);
        userClassResource.put("4", R.drawable.vip4);
        userClassResource.put("5", R.drawable.vip5);
        userClassResource.put("6", R.drawable.vip6);
        userClassResource.put("7", R.drawable.vip7);
        userClassResource.put("8", R.drawable.vip8);
        userClassResource.put("9", R.drawable.vip9);
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment MeFragment.
     */
    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the cached list on each resume. Before any history has arrived, gameList is
        // null and updateHistory returns without doing anything.
        updateHistory(gameList);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes every held subscription, and the container can still accept the requests
        // made after the view is recreated.
        disposables.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // EventBus throws if the same subscriber registers twice, so this call must stay balanced
        // by the unregister in onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vipViewModel = ViewModelProviders.of(this).get(VipViewModel.class);
        // A login result cached under this key restores the signed-in panel when the fragment is
        // rebuilt. The cast sits inside the try, so a cached object of another type is only
        // logged.
        Object resultO = Config.getCache("key_login_result");
        if (resultO != null) {
            try {
                showRegistLayout((LoginResult) resultO);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        System.out.println("histtoryLayout:onDetach:" + histtoryLayout);
    }

    /**
     * Posted by login flows, including autoLogin below. A non-empty token is stored in Config
     * before the panel is drawn, so the wallet, gift-code and VIP entries then skip the login
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginResult loginResult) {
        if (!TextUtils.isEmpty(loginResult.getAuth_token())) {
            Config.setToken(loginResult.getAuth_token());
        }
        showRegistLayout(loginResult);
    }

    /**
     * Switches back to the signed-out panel and resets the portrait and badge. Nickname, ID and
     * phone text keep their old values but are hidden with registerLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOutSuccess(LogoutResult loginOutResult) {
        unregisterLayout.setVisibility(View.VISIBLE);
        registerLayout.setVisibility(View.GONE);
        userIconView.setImageResource(R.mipmap.ic_user_default);
        userClassIv.setVisibility(View.GONE);
    }

    /**
     * Masks the newly bound phone. setPhoneNo then shows the bound label and hides the reward
     * text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindResult(BindResult bindResult) {
        if (bindResult != null) {
            setPhoneNo(formateHidePhoneNo(bindResult.getPhone()));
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_me, container, false);

        // initUI must run first, because initMenu needs the adapter it creates and bindEvent needs
        // the views it looks up. Since that adapter already exists, initMenu takes its setMenuList
        // branch.
        initUI(view);
        initMenu(getMenuList());
        bindEvent();
        return view;
    }

    private void bindEvent() {
        bindPhoneTv.setOnClickListener(this);
        bindPhoneMoneyTv.setOnClickListener(this);
        unregisterLayout.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both requests start only after the views exist, because their responses write straight
        // into them.
        getGameHistory();
        getInitInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_band_phone:
            case R.id.me_bind_phone_money:
                // A label that starts with the bound prefix written by setPhoneNo means a phone is
                // already bound, so taps on either bind view do nothing. Otherwise the tap is
                // tracked and BindActivity opens.
                if (!bindPhoneTv.getText().toString().startsWith("已绑定")) {
                    AppTrackerHelper.trackClick(getContext(), "我的", "绑定手机号");
                    startActivity(new Intent(getActivity(), BindActivity.class));
                }
                break;
            case R.id.me_unregister_layout:
                AppTrackerHelper.trackClick(getContext(), "我的", "登录/注册");
                LoginByPhoneActivity.toLoginByPhone(view.getContext());
                break;
        }
    }

    /**
     * Public hook for reloading the history row from the server, going through the same path as
     * the first load.
     */
    public void refreshHistory() {
        getGameHistory();
    }

    private void initUI(View view) {
        gameHistoryList = view.findViewById(R.id.me_history_list);
        // The history row scrolls horizontally. The menu below scrolls vertically.
        gameHistoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        gameHistoryAdapter = new GameHistoryAdapter();
        gameHistoryList.setAdapter(gameHistoryAdapter);
        unregisterLayout = view.findViewById(R.id.me_unregister_layout);
        registerLayout = view.findViewById(R.id.me_register_layout);
        userClassIv = view.findViewById(R.id.user_class_iv);
        nickNameTv = view.findViewById(R.id.me_user_name);
        userIdTv = view.findViewById(R.id.me_user_id);
        bindPhoneTv = view.findViewById(R.id.me_band_phone);
        bindPhoneIv = view.findViewById(R.id.bind_phone_iv);
        bindPhoneMoneyTv = view.findViewById(R.id.me_bind_phone_money);
        histtoryLayout = view.findViewById(R.id.me_history_layout);
        userIconView = view.findViewById(R.id.me_user_icon);
        menuList = view.findViewById(R.id.me_menu_list);
        menuList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        menuAdapter = new MenuAdapter();
        menuList.setAdapter(menuAdapter);
        // Each menu tap goes to itemClick with the tapped entry's model, which itemClick
        // dispatches on by title.
        menuAdapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MenuModle menu) {
                itemClick(view.getContext(), menu);
            }
        });
    }

    /**
     * Does nothing for null. A non-empty portrait URL loads through Glide, using the default icon
     * as both placeholder and error image; an empty URL leaves the current image. Observers are
     * removed before observing again, so repeated logins leave a single VIP observer owned by this
     * fragment.
     */
    private void showRegistLayout(LoginResult loginResult) {
        if (loginResult != null) {
            if (!TextUtils.isEmpty(loginResult.getPortrait())) {
                Glide.with(userIconView.getContext()).load(loginResult.getPortrait()).placeholder(R.mipmap.ic_user_default).error(R.mipmap.ic_user_default).into(userIconView);
            }
            nickNameTv.setText(loginResult.getNickname());
            userIdTv.setText(String.format("ID:%s", loginResult.getUid()));
            setPhoneNo(formateHidePhoneNo(loginResult.getPhone()));
            unregisterLayout.setVisibility(View.GONE);
            registerLayout.setVisibility(View.VISIBLE);
            if (vipViewModel != null) {
                vipViewModel.getVip().removeObservers(this);
                vipViewModel.getVip().observe(this, new Observer<VipBean>() {
                    @Override
                    public void onChanged(@Nullable VipBean vipBean) {
                        try {
                            // The level is looked up as a string key. A null vipBean or a level
                            // with no key throws, and the empty catch leaves the badge as it was.
                            userClassIv.setImageResource(userClassResource.get(vipBean.getVip_level()));
                            userClassIv.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    /**
     * An empty phone shows the bind prompt, hides the bound icon and starts watching the reward
     * amount, which reveals bindPhoneMoneyTv once a value comes in. A non-empty phone shows the
     * bound prefix with the masked number and hides the reward text.
     */
    private void setPhoneNo(String phoneNo) {
        if (TextUtils.isEmpty(phoneNo)) {
            bindPhoneTv.setText(String.format("绑定手机号"));
            bindPhoneIv.setVisibility(View.GONE);
            loadBindPhoneMoney();
        } else {
            bindPhoneIv.setVisibility(View.VISIBLE);
            bindPhoneMoneyTv.setVisibility(View.GONE);
            bindPhoneTv.setText(String.format("已绑定%s", phoneNo));
        }
    }

    private void loadBindPhoneMoney() {
        if (meViewModel == null) {
            meViewModel = ViewModelProviders.of(this).get(MeViewModel.class);
        }
        // Dropping earlier observers keeps one observer when the unbound state is shown several
        // times.
        meViewModel.getBindPhoneMoney().removeObservers(this);
        meViewModel.getBindPhoneMoney().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // For example, an amount of "5" gives the reward text with 5 placed between its
                // two fixed parts, and the view is then made visible.
                bindPhoneMoneyTv.setText(String.format("送%s元", s));
                bindPhoneMoneyTv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Null or empty lists are ignored, so an earlier list and the current visibility stay
     * unchanged. With the views in place and the adapter from initUI, the new list goes to
     * setGameList and the row is shown. If the adapter were null, a new one would be built from
     * the list and attached.
     */
    private void updateHistory(List<GameDetail> gameList) {
        System.out.println("histtoryLayout:updateHistory:" + gameList);
        if (gameList != null && gameList.size() != 0) {
            this.gameList = gameList;
            if (histtoryLayout != null) {
                if (gameHistoryAdapter == null) {
                    gameHistoryAdapter = new GameHistoryAdapter(gameList);
                    gameHistoryList.setAdapter(gameHistoryAdapter);
                } else {
                    gameHistoryAdapter.setGameList(gameList);
                    histtoryLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Reuses the adapter created by initUI when one exists and only builds a new one otherwise.
     */
    private void initMenu(List<MenuModle> menus) {
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(menus);
            menuList.setAdapter(menuAdapter);
        } else {
            menuAdapter.setMenuList(menus);
        }
    }

    /**
     * Index 5 is the sixth entry from getMenuList, the one titled with QQ_PREFIX, so that list's
     * order must be kept. For example, a number 12345 makes the title QQ_PREFIX followed by 12345.
     * The call refreshes only that row and passes the adapter a payload.
     */
    private void updateQQ(String kefuQQ) {
        this.kefuQQ = kefuQQ;
        menuAdapter.getMenuList().get(5).setName(QQ_PREFIX + kefuQQ);
        menuAdapter.getMenuList().get(5).setSubName("点击复制");
        menuAdapter.notifyItemRangeChanged(5, 1, "qq nomenu");

    }

    /**
     * Dispatches on the entry's title, so these strings must match getMenuList exactly. For the
     * first three entries an empty Config token routes through LoginByPhoneActivity, passing the
     * target activity and the title under key_title; otherwise the target opens directly. The
     * kefuQQ entry is matched by prefix because updateQQ appends the number to its title.
     */
    private void itemClick(Context context, MenuModle menu) {
        if (menu != null) {
            if (menu.getName().equals("钱包")) {
                if (TextUtils.isEmpty(Config.getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_title", menu.getName());
                    LoginByPhoneActivity.toLoginByPhone(getContext(), WalletActivity.class, bundle);
                } else {
                    WalletActivity.start(getContext(), menu.getName());
                }
            } else if (menu.getName().equals("礼包码")) {
                if (TextUtils.isEmpty(Config.getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_title", menu.getName());
                    LoginByPhoneActivity.toLoginByPhone(getContext(), GiftPackageActivity.class, bundle);
                } else {
                    GiftPackageActivity.start(getContext(), menu.getName());
                }
            } else if (menu.getName().equals("专属VIP")) {
                if (TextUtils.isEmpty(Config.getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_title", menu.getName());
                    LoginByPhoneActivity.toLoginByPhone(getContext(), VipActivity.class, bundle);
                } else {
                    VipActivity.start(getContext(), menu.getName());
                }
            } else if (menu.getName().equals("设置")) {
                AppTrackerHelper.trackClick(getContext(), "我的", "设置");
                startActivity(new Intent(context, SettingActivity.class));
            } else if (menu.getName().equals("关于我们")) {
                startActivity(new Intent(context, AboutMeActivity.class));
            }else if (menu.getName().equals("官方微信")) {
                AppTrackerHelper.trackClick(getContext(), "我的", "官方微信");
                startActivity(new Intent(context, WxActivity.class));
            } else if (menu.getName().startsWith("客服QQ")) {
                AppTrackerHelper.trackClick(getContext(), "我的", "客服QQ");
                // Copies the number stored by updateQQ. Before init info arrives this is the empty
                // initial value.
                ClipboardUtil.copy(context, kefuQQ, "复制成功");
            } else if (menu.getName().equals("联系客服")) {
                AppTrackerHelper.trackClick(getContext(), "我的", "联系客服");
                // kePhone is filled only by updateInitInfo, so this toast appears whenever init
                // info has not set a number.
                if (TextUtils.isEmpty(kePhone)) {
                    ToastUtil.showToast(getContext(), "客服电话不能为空");
                } else {
                    CallKeFuDialog dialog = new CallKeFuDialog(context);
                    dialog.setDialogListener(new CallKeFuDialog.CallDialogListener() {
                        @Override
                        public void call(AlertDialog dialog, String phone) {
                            // Dials kePhone rather than the dialog's phone argument. Without
                            // CALL_PHONE permission the user is sent to the settings rationale
                            // dialog instead.
                            if (hasCallPhonePermission()) {
                                callPhoneTask();
                            } else {
                                toSetting();
                            }
                        }
                    });
                    dialog.showDialog();
                }
            }
        }
    }

    /**
     * Builds seven entries in a fixed order. updateQQ depends on the kefuQQ entry sitting at index
     * 5, and itemClick depends on these exact titles.
     */
    private List<MenuModle> getMenuList() {
        List<MenuModle> menus = new ArrayList<>();
        MenuModle wallet = new MenuModle(R.drawable.ic_my_wallet, "钱包", null);
        MenuModle giftCode = new MenuModle(R.drawable.ic_my_gift_code, "礼包码", null);
        MenuModle vip = new MenuModle(R.drawable.ic_my_vip, "专属VIP", null);
        MenuModle setting = new MenuModle(R.mipmap.ic_me_setting, "设置", null);
        MenuModle wx = new MenuModle(R.mipmap.ic_me_wx, "官方微信", null);
        // The only entry created with an empty subtitle instead of null. updateQQ later gives it
        // its tap hint.
        MenuModle qq = new MenuModle(R.mipmap.ic_me_qq, QQ_PREFIX, "");
        MenuModle kefu = new MenuModle(R.mipmap.ic_me_kefu, "联系客服", null);
        menus.add(wallet);
        menus.add(giftCode);
        menus.add(vip);
        menus.add(setting);
        menus.add(wx);
        menus.add(qq);
        menus.add(kefu);
        return menus;
    }

    private List<GameDetail> getHistoryGames() {
        List<GameDetail> list = new ArrayList<>();
        GameDetail gameDetail = new GameDetail();
        gameDetail.setLogo("");
        gameDetail.setGame_name("");
        gameDetail.setPlayersNo("12345");
        list.add(gameDetail);
        gameDetail = new GameDetail();
        gameDetail.setLogo("");
        gameDetail.setGame_name("");
        list.add(gameDetail);
        gameDetail = new GameDetail();
        gameDetail.setLogo("");
        gameDetail.setGame_name("");
        list.add(gameDetail);
        return list;
    }

    /**
     * A response without a service block throws inside the try; the stack trace is printed and any
     * field not yet assigned keeps its earlier value. The init info is cached through
     * InitInfoHelper either way.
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

    private boolean hasCallPhonePermission() {
        // EasyPermissions reports true only if every listed permission is granted; here that is
        // CALL_PHONE alone.
        return EasyPermissions.hasPermissions(getContext(), new String[]{android.Manifest.permission.CALL_PHONE});
    }


    /**
     * Signs dev_id, app_id and timestamp with the host app key through SignUtil.signMd5Lower, then
     * sends those same three values plus the sign. The request and the signature must use
     * identical values. The device code comes from Config and falls back to DeviceUtil when empty.
     */
    private void getGameHistory() {
        String hostAppKey = Config.getHostAppKey();
        String hostAppId = Config.getHostAppId();
        String deviceCode = Config.getDeviceCode();
        if (TextUtils.isEmpty(deviceCode)) {
            deviceCode = DeviceUtil.getDeviceCode(getActivity());
        }
        // Milliseconds since the epoch, written as a decimal string.
        String timestamp = (System.currentTimeMillis() + "");
        Map<String, Object> params = new HashMap<>();
        params.put("dev_id", deviceCode);
        params.put("app_id", hostAppId);
        params.put("timestamp", timestamp);
        String sign = SignUtil.signMd5Lower(params, hostAppKey);
        RetrofitSTApiUtil.getInstance(getActivity()).getApiServices(GameApi.class).getHistoryList(deviceCode, hostAppId, timestamp, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<GameListResponse>() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                // Kept in the shared composite so onDestroyView can cancel a request that is still
                // running.
                disposables.add(d);
            }

            @Override
            public void onNext(GameListResponse response) {
                if (response.isSuccess()) {
                    updateHistory(response.getData());
                } else {
                    // An unsuccessful response hides the whole history row.
                    histtoryLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onComplete() {
                // Disposing after completion leaves the entry in the composite until the next
                // clear.
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        });
    }

    /**
     * Unlike the other two requests, this call takes no signed parameters. A successful response
     * goes to updateInitInfo.
     */
    private void getInitInfo() {
        RetrofitSTApiUtil.getInstance(getActivity()).getApiServices(HomeApi.class).init().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<InitInfoResponse>() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                disposables.add(d);
            }

            @Override
            public void onNext(InitInfoResponse response) {
                if (response.isSuccess()) {
                    updateInitInfo(response.getData());
                }
                System.out.print(response);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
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
     * Signs only app_id and timestamp. A successful response with data is tagged with a login type
     * and posted on EventBus, where it reaches loginSuccess in this fragment and in every other
     * registered subscriber.
     */
    private void autoLogin() {
        String timestamp = System.currentTimeMillis() + "";
        String appId = Config.getHostAppId();
        String appKey = Config.getHostAppKey();
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("timestamp", timestamp);
        String sign = SignUtil.signMd5Lower(params, appKey);
        RetrofitSTApiUtil.getInstance(getContext()).getApiServices(AccountApi.class).autoLogin(appId, timestamp, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<LoginResultResponse>() {
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(LoginResultResponse response) {
                if (response.isSuccess() && response.getData() != null) {
                    response.getData().setLoginType("自动登录");
                    EventBus.getDefault().post(response.getData());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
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
     * 拨打电话
     */
    private void callPhoneTask() {

        // ACTION_CALL places the call directly and needs CALL_PHONE, which itemClick checks before
        // calling this method.
        Intent intent = new Intent(Intent.ACTION_CALL);

        // For example, a kePhone of 4001234567 becomes the URI tel:4001234567.
        Uri data = Uri.parse("tel:" + kePhone);

        intent.setData(data);

        startActivity(intent);
    }

    private void toSetting() {
        // Started from the fragment, so the result comes back to onActivityResult below.
        AppSettingsDialog dialog = new AppSettingsDialog.Builder(getActivity())
                .setRationale("联系客服功能需要使用电话权限,请在设置中开启电话权限")
                .setTitle("权限申请")
                .setPositiveButton("设置")
                .build();
        // Shows EasyPermissions' rationale dialog through its holder activity, using the library's
        // default request code so that onActivityResult can recognise the return.
        startActivityForResult(AppSettingsDialogHolderActivity.createShowDialogIntent(getActivity(), dialog),
                AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the app settings screen opened by toSetting()
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Only logs the permission state on return. Dialling needs another tap on the service
            // entry.
            String msg = String.format("是否有权限:%s", hasCallPhonePermission() ? "有" : "没有");
            Log.i("permisstion", msg);
        }
    }

    /**
     * Masks the middle four digits of each run of eleven digits; for example, 13812345678 becomes
     * 138****5678. Shorter digit runs pass through unchanged. A null phone throws inside the try
     * and null is returned, which setPhoneNo treats as unbound.
     */
    private String formateHidePhoneNo(String phoneNo) {
        try {
            return phoneNo.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNo;
    }

    float downX = 0;
    float downY = 0;

}
