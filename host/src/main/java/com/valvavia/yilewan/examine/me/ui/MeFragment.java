/*
 * Drives the "me" tab: a header that switches between a login prompt and the signed-in user's
 * avatar, ID, VIP badge and bound phone, a horizontal row of recently played games, and a menu
 * whose taps open screens, copy the support QQ or call support. onCreateView builds the views and
 * the menu, then onViewCreated starts two RxJava network requests (game history and init info)
 * whose results come back on the main thread and fill the row and the QQ/phone fields. Login,
 * logout and phone-bind results arrive as EventBus events between onAttach and onDetach, and a
 * cached login result is replayed in onActivityCreated. All tracked subscriptions share one
 * CompositeDisposable that is cleared when the view is destroyed.
 */
package com.valvavia.yilewan.examine.me.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.AccountApi;
import com.valvavia.yilewan.examine.net.apiservices.GameApi;
import com.valvavia.yilewan.examine.net.apiservices.HomeApi;
import com.valvavia.yilewan.examine.setting.ui.AboutMeActivity;
import com.valvavia.yilewan.examine.setting.ui.SettingActivity;
import com.valvavia.yilewan.examine.setting.ui.WxActivity;
import com.valvavia.yilewan.examine.vip.bean.VipBean;
import com.valvavia.yilewan.examine.vip.ui.VipActivity;
import com.valvavia.yilewan.examine.vip.ui.VipViewModel;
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

public class MeFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RecyclerView gameHistoryList;
    private GameHistoryAdapter gameHistoryAdapter;
    private RecyclerView menuList;
    private MenuAdapter menuAdapter;
    // 未登录UI
    private LinearLayout unregisterLayout;
    // 登录后UI
    private LinearLayout registerLayout;

    private TextView userIdTv;
    private TextView nickNameTv;
    private TextView bindPhoneTv;
    private ImageView bindPhoneIv;
    private ImageView userClassIv;
    private ImageView userIconView;
    private TextView bindPhoneMoneyTv;
    /**
     * Container of the history row; getGameHistory hides it when the server reports failure, and
     * updateHistory shows it once a non-empty list is applied.
     */
    private View histtoryLayout;

    // 客服电话
    private String kePhone = "";
    // 客服QQ
    private String kefuQQ = "";

    /**
     * Serves both as the initial menu label and as the prefix updateQQ puts before the number;
     * itemClick finds this entry with startsWith("客服QQ"), so the prefix must keep that start.
     */
    private final String QQ_PREFIX = "客服QQ:";

    private static final int REQUEST_CODE_SETTING = 1;

    /**
     * Created in onActivityCreated; showRegistLayout only attaches the VIP badge observer when
     * this is already set.
     */
    private VipViewModel vipViewModel;
    /**
     * Created lazily by loadBindPhoneMoney, the first time a user without a bound phone is shown.
     */
    private MeViewModel meViewModel;


    public MeFragment() {
        // Required empty public constructor
    }


    /**
     * Last non-empty history list passed to updateHistory, so onResume can reapply it; null until
     * the first successful fetch, and onResume then does nothing.
     */
    List<GameDetail> gameList;

    /**
     * Holds the history and init-info subscriptions so a request still in flight can be cancelled
     * before its callbacks touch views that no longer exist.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Re-applies the cached history list, so the row is restored on return to this tab without
     * waiting for a new request.
     */
    @Override
    public void onResume() {
        super.onResume();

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

    /**
     * clear() disposes every pending request but leaves the container usable, so a recreated view
     * can add new subscriptions to it; dispose() would make later additions be disposed at once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        EventBus.getDefault().register(this);

    }

    /**
     * vipViewModel must exist before showRegistLayout runs, or the VIP badge observer is skipped.
     * A cached login result restores the signed-in header without a new event, and a failed cast
     * to LoginResult is caught and only logged.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vipViewModel = ViewModelProviders.of(this).get(VipViewModel.class);

        Object data = Config.getCache("key_login_result");
        if (data != null) {
            try {
                showRegistLayout((LoginResult) data);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pairs with the register call in onAttach, so no further login, logout or bind events reach
     * this instance.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);

        System.out.println("histtoryLayout:onDetach:" + histtoryLayout);
    }

    /**
     * The token is stored only when non-empty, so an event without one keeps any token set
     * earlier, and the header is then filled from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginResult data) {
        if (!TextUtils.isEmpty(data.getAuth_token())) {
            Config.setToken(data.getAuth_token());
        }

        showRegistLayout(data);
    }

    /**
     * Puts the header back to the logged-out state: login prompt shown, user block hidden, default
     * avatar, VIP badge hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginOutSuccess(LogoutResult data) {
        unregisterLayout.setVisibility(View.VISIBLE);
        registerLayout.setVisibility(View.GONE);
        userIconView.setImageResource(R.mipmap.ic_user_default);
        userClassIv.setVisibility(View.GONE);
    }

    /**
     * A null event is ignored; otherwise the bound number is masked and shown the same way as at
     * login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindResult(BindResult data) {
        if (data == null) {
            return;
        }
        String phone = data.getPhone();
        String formatPhone = formateHidePhoneNo(phone);
        setPhoneNo(formatPhone);
    }

    /**
     * Maps a VIP level string to its badge drawable for levels "0" to "9", filled by the instance
     * initializer below. The VIP observer in showRegistLayout looks up getVip_level() here, and a
     * level outside this range yields null.
     */
    private HashMap<String, Integer> userClassResource = new HashMap<>();

    {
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

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * initUI must run first because initMenu and bindEvent use the adapters and views it assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_me, container, false);
        initUI(rootView);

        initMenu(getMenuList());
        bindEvent();
        return rootView;
    }

    /**
     * Only the login prompt and the two bind-phone views get this fragment as click listener; menu
     * rows are routed through the adapter's own listener to itemClick.
     */
    private void bindEvent() {
        bindPhoneTv.setOnClickListener(this);

        bindPhoneMoneyTv.setOnClickListener(this);

        unregisterLayout.setOnClickListener(this);
    }

    /**
     * Both requests start once the view exists, since their callbacks write to views from initUI.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getGameHistory();

        getInitInfo();
    }

    /**
     * The two bind-phone views behave the same way: they open BindActivity only while no phone is
     * bound.
     */
    @Override
    public void onClick(View v) {


        if (v.getId() == R.id.me_unregister_layout) {
            AppTrackerHelper.trackClick(getContext(),"我的","登录/注册");

            LoginByPhoneActivity.toLoginByPhone(v.getContext());
        } else if (v.getId() == R.id.me_bind_phone_money) {
            // 绑定手机号领红包
            String bindPhone = bindPhoneTv.getText().toString();
            // The label text is the only bound-phone state checked here: setPhoneNo writes "已绑定"
            // plus the masked number once a phone is known, so the text format there and the
            // prefix test here must stay in step.
            if (!bindPhone.startsWith("已绑定")) {
                AppTrackerHelper.trackClick(getContext(),"我的","绑定手机号");
                startActivity(new Intent(getActivity(), BindActivity.class));
            }
        } else if (v.getId() == R.id.me_band_phone) {
            // 绑定手机
            String bindPhone = bindPhoneTv.getText().toString();
            if (!bindPhone.startsWith("已绑定")) {
                AppTrackerHelper.trackClick(getContext(),"我的","绑定手机号");
                startActivity(new Intent(getActivity(), BindActivity.class));
            }
        }
    }

    /**
     * Public entry point for re-fetching the history row from outside the fragment; it runs the
     * same request as onViewCreated.
     */
    public void refreshHistory() {
        getGameHistory();
    }

    /**
     * Builds the horizontal history list and the vertical menu list, each with a fresh adapter.
     * Because both adapters exist after this, the adapter-is-null branches in updateHistory and
     * initMenu are not taken when it has run.
     */
    private void initUI(View parent) {
        gameHistoryList = parent.findViewById(R.id.me_history_list);
        gameHistoryList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        gameHistoryAdapter = new GameHistoryAdapter();
        gameHistoryList.setAdapter(gameHistoryAdapter);

        unregisterLayout = parent.findViewById(R.id.me_unregister_layout);
        registerLayout = parent.findViewById(R.id.me_register_layout);

        userClassIv = parent.findViewById(R.id.user_class_iv);
        nickNameTv = parent.findViewById(R.id.me_user_name);
        userIdTv = parent.findViewById(R.id.me_user_id);
        bindPhoneTv = parent.findViewById(R.id.me_band_phone);
        bindPhoneIv = parent.findViewById(R.id.bind_phone_iv);
        bindPhoneMoneyTv = parent.findViewById(R.id.me_bind_phone_money);

        histtoryLayout = parent.findViewById(R.id.me_history_layout);

        userIconView = parent.findViewById(R.id.me_user_icon);

        menuList = parent.findViewById(R.id.me_menu_list);
        menuList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        menuAdapter = new MenuAdapter();
        menuList.setAdapter(menuAdapter);
        // Menu taps pass the tapped view's context and model to itemClick, which decides the
        // action from the model's name.
        menuAdapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, MenuModle menuModle) {
                itemClick(view.getContext(), menuModle);
            }
        });
    }

    /**
     * Switches the header to the signed-in state. The avatar is loaded only for a non-empty
     * portrait URL, so an empty one leaves the current image in place.
     */
    private void showRegistLayout(LoginResult data) {
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.getPortrait())) {
            Glide.with(userIconView.getContext())
                    .load(data.getPortrait())
                    .placeholder(R.mipmap.ic_user_default)
                    .error(R.mipmap.ic_user_default)
                    .into(userIconView);
        }

        nickNameTv.setText(data.getNickname());
        // For example, uid 1024 is shown as "ID:1024".
        userIdTv.setText(String.format("ID:%s", data.getUid()));
        // A null phone comes back null from formateHidePhoneNo, and setPhoneNo then shows the bind
        // prompt.
        String formatPhone = formateHidePhoneNo(data.getPhone());

        setPhoneNo(formatPhone);

        unregisterLayout.setVisibility(View.GONE);
        registerLayout.setVisibility(View.VISIBLE);

        // 用户等级
        if (vipViewModel != null) {
            // The observer is bound to this fragment's lifecycle and replaces the one added by an
            // earlier run of this method.
            vipViewModel.getVip().removeObservers(this);
            vipViewModel.getVip().observe(this, new Observer<VipBean>() {
                @Override
                public void onChanged(VipBean vipBean) {
                    try {
                        // A level with no entry in userClassResource, or a null VipBean, throws
                        // while unboxing or dereferencing; the empty catch swallows it and the
                        // badge keeps its previous state.
                        userClassIv.setImageResource(userClassResource.get(vipBean.getVip_level()));
                        userClassIv.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * An empty or null phone shows the bind prompt, hides the bound icon and requests the reward
     * amount. Otherwise the reward label is hidden and "已绑定" plus the masked number is shown.
     */
    private void setPhoneNo(String phone) {
        if (TextUtils.isEmpty(phone)) {
            bindPhoneTv.setText(String.format("绑定手机号"));
            bindPhoneIv.setVisibility(View.GONE);
            loadBindPhoneMoney();
        } else {
            bindPhoneIv.setVisibility(View.VISIBLE);
            bindPhoneMoneyTv.setVisibility(View.GONE);
            bindPhoneTv.setText(String.format("已绑定%s", phone));
        }
    }

    /**
     * Removing earlier observers before observing again keeps one observer per call chain, because
     * setPhoneNo can run on every login and bind event.
     */
    private void loadBindPhoneMoney() {
        if (meViewModel == null) {
            meViewModel = ViewModelProviders.of(this).get(MeViewModel.class);
        }

        meViewModel.getBindPhoneMoney().removeObservers(this);
        meViewModel.getBindPhoneMoney().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The amount string is inserted as-is: a value of "5" reads "送5元". The label
                // becomes visible only when a value is delivered.
                bindPhoneMoneyTv.setText(String.format("送%s元", s));
                bindPhoneMoneyTv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Null or empty lists return at once, leaving the cached list and the row's visibility
     * unchanged, so an empty server result does not clear a list shown earlier.
     */
    private void updateHistory(List<GameDetail> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        gameList = list;

        if(histtoryLayout != null) {
            // With an adapter already in place the list is swapped in and the row made visible;
            // the branch that builds a new adapter returns before changing visibility.
            if (gameHistoryAdapter == null) {
                gameHistoryAdapter = new GameHistoryAdapter(list);
                gameHistoryList.setAdapter(gameHistoryAdapter);
                return;
            } else {
                gameHistoryAdapter.setGameList(list);
            }

            histtoryLayout.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Reuses the adapter created in initUI when present and only replaces its list.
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
     * Stores the QQ number for copying and relabels the QQ menu row as prefix plus number, with
     * "点击复制" as its subtitle.
     */
    private void updateQQ(String qq) {
        kefuQQ = qq;

        // Index 4 is the QQ entry only because of the add order in getMenuList (wallet, gift code,
        // VIP, WeChat, QQ, support, settings); reordering that list must move this index too.
        menuAdapter.getMenuList().get(4).setName(QQ_PREFIX + qq);
        menuAdapter.getMenuList().get(4).setSubName("点击复制");
        // The string is passed as a partial-update payload for that one row; the adapter receives
        // it in the payload-aware bind call.
        menuAdapter.notifyItemRangeChanged(4, 1, "qq nomenu");
    }

    /**
     * Picks the action by comparing the item's displayed name against fixed labels, so renaming a
     * label in getMenuList without changing it here makes the tap do nothing. A null item is
     * ignored.
     */
    private void itemClick(Context context, MenuModle item) {
        if (item == null) {
            return;
        }

        if (item.getName().equals("钱包")) {
            // Wallet, gift code and VIP require a token. Without one, the login screen gets the
            // target activity class and a "key_title" argument holding the item name; with one,
            // the target starts directly with the name as its title.
            if (TextUtils.isEmpty(Config.getToken())) {
                Bundle args = new Bundle();
                args.putString("key_title", item.getName());
                LoginByPhoneActivity.toLoginByPhone(getContext(), WalletActivity.class, args);
            } else {
                WalletActivity.start(getContext(), item.getName());
            }
        } else if (item.getName().equals("礼包码")) {
            if (TextUtils.isEmpty(Config.getToken())) {
                Bundle args = new Bundle();
                args.putString("key_title", item.getName());
                LoginByPhoneActivity.toLoginByPhone(getContext(), GiftPackageActivity.class, args);
            } else {
                GiftPackageActivity.start(getContext(), item.getName());
            }
        } else if (item.getName().equals("专属VIP")) {
            if (TextUtils.isEmpty(Config.getToken())) {
                Bundle args = new Bundle();
                args.putString("key_title", item.getName());
                LoginByPhoneActivity.toLoginByPhone(getContext(), VipActivity.class, args);
            } else {
                VipActivity.start(getContext(), item.getName());
            }
        } else if (item.getName().equals("设置")) {
            AppTrackerHelper.trackClick(getContext(),"我的","设置");
            Intent intent = new Intent(context, SettingActivity.class);
            startActivity(intent);
        } else if (item.getName().equals("关于我们")) {
            Intent intent = new Intent(context, AboutMeActivity.class);
            startActivity(intent);
        } else if (item.getName().equals("官方微信")) {
            AppTrackerHelper.trackClick(getContext(),"我的","官方微信");
            Intent intent = new Intent(context, WxActivity.class);
            startActivity(intent);

        } else if (item.getName().startsWith("客服QQ")) {
            // Matched by prefix because updateQQ appends the number to the name. kefuQQ is still
            // "" until init info has arrived.
            AppTrackerHelper.trackClick(getContext(),"我的","客服QQ");
            ClipUtils.copyText(context, kefuQQ, "复制成功");
        } else if (item.getName().equals("联系客服")) {
            AppTrackerHelper.trackClick(getContext(),"我的","联系客服");
            // kePhone is filled only by updateInitInfo, so before that response arrives this shows
            // a toast and returns.
            if(TextUtils.isEmpty(kePhone)){
                ToastUtils.show(getContext(),"客服电话不能为空");
                return;
            }
            CallKeFuDialog call = new CallKeFuDialog(context);
            call.setDialogListener(new CallKeFuDialog.CallDialogListener() {
                @Override
                public void call(AlertDialog dialog, String phone) {
                    // The phone passed in by the dialog is not used; callPhoneTask dials kePhone.
                    // Without CALL_PHONE permission the user is sent to the settings dialog
                    // instead of being asked at runtime.
                    if (hasCallPhonePermission()) {
                        callPhoneTask();
                    } else {
                        // 未获取电话权限
                        toSetting();
                    }
                }
            });
            call.showDialog();
        }
    }

    /**
     * The add order fixes each row's index, and updateQQ depends on QQ being at index 4. The QQ
     * row starts with the bare prefix and an empty subtitle until init info fills it.
     */
    private List<MenuModle> getMenuList() {
        List<MenuModle> list = new ArrayList<>();
        MenuModle wallet = new MenuModle(R.drawable.ic_my_wallet, "钱包", null);
        MenuModle giftCode = new MenuModle(R.drawable.ic_my_gift_code, "礼包码", null);
        MenuModle vip = new MenuModle(R.drawable.ic_my_vip, "专属VIP", null);
        MenuModle setting = new MenuModle(R.mipmap.ic_me_setting, "设置", null);
        MenuModle wx = new MenuModle(R.mipmap.ic_me_wx, "官方微信", null);
        MenuModle qq = new MenuModle(R.mipmap.ic_me_qq, QQ_PREFIX, "");
        MenuModle kefu = new MenuModle(R.mipmap.ic_me_kefu, "联系客服", null);
        list.add(wallet);
        list.add(giftCode);
        list.add(vip);
        list.add(wx);
        list.add(qq);
        list.add(kefu);
        // Settings is created fourth but added last, so it appears at the bottom.
        list.add(setting);
        return list;
    }

    private List<GameDetail> getHistoryGames() {
        List<GameDetail> gameList = new ArrayList<>();
        GameDetail item = new GameDetail();
        item.setLogo("");
        item.setGame_name("");
        item.setPlayersNo("12345");
        gameList.add(item);

        item = new GameDetail();
        item.setLogo("");
        item.setGame_name("");

        gameList.add(item);

        item = new GameDetail();
        item.setLogo("");
        item.setGame_name("");

        gameList.add(item);


        return gameList;
    }

    /**
     * A missing service block throws inside the try. kePhone is assigned before updateQQ runs, so
     * phone and QQ may end up only partly updated, and the InitInfo is cached in either case.
     */
    private void updateInitInfo(InitInfo data) {
        try {
            kePhone = data.getService().getPhone();
            updateQQ(data.getService().getQq());
        } catch (Exception e) {
            e.printStackTrace();
        }

        InitInfoHelper.cache(getContext(), data);
    }

    /**
     * 是否有打电话的权限
     */
    private boolean hasCallPhonePermission() {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            return true;
        }

        return false;
    }

    /**
     * 足迹
     */
    private void getGameHistory() {
        // Fetches the game history for this device. The request sends device id, app id and
        // millisecond timestamp together with an MD5 sign built from exactly those three values
        // and the host app key.
        String appKey = Config.getHostAppKey();
        String appId = Config.getHostAppId();
        String deviceCode = Config.getDeviceCode();
        // When no device code is configured, a pseudo-unique id from the device is used; the same
        // value goes into the sign and the request.
        if (TextUtils.isEmpty(deviceCode)) {
            deviceCode = DeviceUtil.getUniquePsuedoID(getActivity());
        }
        String time = "" + System.currentTimeMillis();

        Map<String, Object> params = new HashMap<>();
        params.put("dev_id", deviceCode);
        params.put("app_id", appId);
        params.put("timestamp", time);

        String sign = STApiUtil.buildMd5Sign(params, appKey);

        RetrofitSTApiUtil.getInstance(getActivity())
                .getApiServices(GameApi.class)
                .getHistoryList(deviceCode, appId, time, sign)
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
                    public void onNext(GameListResponse value) {
                        // A success response goes to updateHistory, which ignores empty data. A
                        // failure response hides the row. Network errors are only logged, so the
                        // row keeps its current state.
                        if (value.isSuccess()) {
                            updateHistory(value.getData());
                        } else {
                            histtoryLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // The subscription is disposed after completion, or in onDestroyView when
                        // the view goes away first.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    private void getInitInfo() {

        // Loads app init info, which supplies the support phone and QQ, and tracks its
        // subscription in the same composite as the history request. Unlike the history call it is
        // sent without a sign.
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
                    public void onNext(InitInfoResponse value) {
                        if (value.isSuccess()) {
                            // Only a success response updates the QQ row, kePhone and the cache; a
                            // failure or network error leaves them as before.
                            updateInitInfo(value.getData());
                        }
                        System.out.print(value);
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

    private void autoLogin() {
        String time = "" + System.currentTimeMillis();
        String hostAppId = Config.getHostAppId();
        String hostAppKey = Config.getHostAppKey();

        Map<String, Object> params = new HashMap<>();
        params.put("app_id", hostAppId);
        params.put("timestamp", time);

        String sign = STApiUtil.buildMd5Sign(params, hostAppKey);
        RetrofitSTApiUtil.getInstance(getContext())
                .getApiServices(AccountApi.class)
                .autoLogin(hostAppId, time, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<LoginResultResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(LoginResultResponse value) {
                        if (value.isSuccess() && value.getData() != null) {
                            value.getData().setLoginType("自动登录");
                            EventBus.getDefault().post(value.getData());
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
     * 拨打电话
     */
    private void callPhoneTask() {
        // ACTION_CALL places the call without a dialer confirmation and needs CALL_PHONE, which
        // itemClick checks before calling this; "tel:" plus kePhone forms the URI.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + kePhone);
        intent.setData(data);
        startActivity(intent);
    }

    private void toSetting() {
        // Shows a rationale dialog whose positive button opens the app's system settings page;
        // returning from there arrives in onActivityResult with the library's default request
        // code.
        new AppSettingsDialog.Builder(this)
                .setRationale("联系客服功能需要使用电话权限,请在设置中开启电话权限")
                .setTitle("权限申请")
                .setPositiveButton("设置")
                .build().show();
    }

    /**
     * On return from settings the permission state is only logged; the user has to tap "联系客服"
     * again to call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 从系统设置页返回
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Log.i("permisstion", String.format("是否有权限:%s", hasCallPhonePermission() ? "有" : "没有"));
        }
    }


    float downX = 0.0f;
    float downY = 0.0f;


    /**
     * Masks the middle four digits of a run of eleven digits. If the input does not match, it is
     * returned unchanged.
     */
    private String formateHidePhoneNo(String phone) {
        try {
            // For example, "12345678901" becomes "123****8901".
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when phone is null and replaceAll throws; the null goes back to the caller, and
        // setPhoneNo treats it as no bound phone.
        return phone;
    }
}
