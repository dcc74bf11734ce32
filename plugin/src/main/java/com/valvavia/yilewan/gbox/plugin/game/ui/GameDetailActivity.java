/*
 * Shows one game's details, loaded by the game code passed in the launch intent, and lets the user
 * play, download or share that game. onCreate wires views and listeners, then getGameDetail
 * fetches the data on an IO thread, and data2UI fills the views and stores gameDetail; the start
 * button does nothing until gameDetail is set. The start button launches the installed package
 * when it can. Otherwise it downloads the APK for game type "2", or opens the game in a web view,
 * sending the user to phone login first when the game needs login and no token is stored. Sharing
 * fetches share data once, caches it in shareGame, and pairs it with a share rule from init info,
 * which may arrive later through a LiveData observer.
 */
package com.valvavia.yilewan.gbox.plugin.game.ui;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.Config;
import com.valvavia.yilewan.gbox.plugin.base.checknet.NetworkUtils;
import com.valvavia.yilewan.gbox.plugin.base.empty.EmptyView;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.base.helper.PostGameHelper;
import com.valvavia.yilewan.gbox.plugin.base.progress.ProgressDialog;
import com.valvavia.yilewan.gbox.plugin.download.sysdownload.DownloadManagerUtil;
import com.valvavia.yilewan.gbox.plugin.game.dapter.GameDetailImageAdapter;
import com.valvavia.yilewan.gbox.plugin.game.modle.GameDetail;
import com.valvavia.yilewan.gbox.plugin.game.modle.GameDetailResponse;
import com.valvavia.yilewan.gbox.plugin.game.modle.ShareGame;
import com.valvavia.yilewan.gbox.plugin.game.modle.ShareGameResponse;
import com.valvavia.yilewan.gbox.plugin.init.helper.InitInfoHelper;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfo;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.login.ui.QQLoginActivity;
import com.valvavia.yilewan.gbox.plugin.main.adapter.PlayerIconAdapter;
import com.valvavia.yilewan.gbox.plugin.main.ui.InitModel;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.BandListApi;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.HomeApi;
import com.valvavia.yilewan.gbox.plugin.share.ShareConfig;
import com.valvavia.yilewan.gbox.plugin.share.ShareImageObject;
import com.valvavia.yilewan.gbox.plugin.share.ShareManager;
import com.valvavia.yilewan.gbox.plugin.share.ShareUtilV2;
import com.valvavia.yilewan.gbox.plugin.share.intance.ShareBuilder;
import com.utils.android.library.misc.QqChatHelper;
import com.obveno.utilslibrary.FileSizeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The class is its own click listener, but only the start button is routed to onClick; the header
 * icons, the empty view and the app bar get anonymous listeners in bindEvent and bindShareEvent.
 */
public class GameDetailActivity extends DownloadActivity implements View.OnClickListener {

    /**
     * Shows loading and error states for the detail request; tapping it runs the request again.
     */
    EmptyView emptyView;
    // 顶部view
    TextView titleTv;
    ImageView leftIv;
    ImageView rightIv;
    RelativeLayout headLayout;

    ImageView gameAdIv;

    AppBarLayout appBarLayout;

    TextView youjiangTv;

    // 游戏详情
    ImageView gameIconIv;
    TextView gameNameTv;
    TextView packageSizeTv;
    TextView gameCategoryTv;
    TextView gamePlayerNosTv;
    RecyclerView gamePlayerIco;
    RecyclerView gameImageList;
    TextView introTv;

    private TextView startBtnTv;

    /**
     * Appended to the player count; data2UI colours only this suffix grey.
     */
    private final String PLAYER_SUFFIX = "人在玩";
    /**
     * Id returned by the download manager for the current download; 0 means no download has
     * started in this activity, so there is no earlier task to clear.
     */
    private long downloadId = 0;
    /**
     * Read from the "data" extra that launchDetailActivity puts in the intent; used as the key for
     * the detail request, the share request and every tracking call.
     */
    private String gameCode;
    /**
     * Null until the first successful share request; after that, share taps reuse it instead of
     * fetching again.
     */
    private ShareGame shareGame;
    /**
     * Activity-scoped ViewModel whose init info LiveData supplies the share rule when
     * InitInfoHelper has none yet.
     */
    InitModel initInfoModel;
    /**
     * Replaced on every showLoading call, so dismissLoding only closes the most recently created
     * dialog.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_detail);
        QMUIStatusBarHelper.translucent(this);

        gameCode = getIntent().getStringExtra("data");
        initInfoModel = ViewModelProviders.of(this).get(InitModel.class);

        // initShare runs first so the share manager has its QQ and WeChat ids before any share
        // tap.
        initShare();
        // initUi must run before bindEvent and bindShareEvent, which attach listeners to the views
        // it looks up.
        initUi();
        bindEvent();
        bindShareEvent();
        // The request starts before the test data is applied, so when the response arrives on the
        // main thread it replaces the test data shown by data2UI.
        getGameDetail(gameCode);
        if (Config.isTest) {
            GameDetail detail = getTestGameData();
            data2UI(detail);
        }
    }

    /**
     * Looks up every view once and keeps it in a field; both player icons and screenshots scroll
     * horizontally.
     */
    private void initUi() {

        emptyView = (EmptyView) findViewById(R.id.empty_view);
        titleTv = (TextView) findViewById(R.id.head_title_tv);
        leftIv = (ImageView) findViewById(R.id.head_left_iv);
        rightIv = (ImageView) findViewById(R.id.head_right_iv);
        headLayout = (RelativeLayout) findViewById(R.id.head_layout);

        gameAdIv = (ImageView) findViewById(R.id.game_ad_image);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        youjiangTv = (TextView) findViewById(R.id.me_youjiang);
        youjiangTv.setVisibility(View.VISIBLE);

        // 游戏详情
        gameIconIv = (ImageView) findViewById(R.id.game_icon);
        gameNameTv = (TextView) findViewById(R.id.game_name);
        packageSizeTv = (TextView) findViewById(R.id.game_package_size);
        gameCategoryTv = (TextView) findViewById(R.id.game_category);
        gamePlayerNosTv = (TextView) findViewById(R.id.game_players_no);

        gamePlayerIco = (RecyclerView) findViewById(R.id.game_players_icon);
        gamePlayerIco.setLayoutManager(new LinearLayoutManager(GameDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));

        gameImageList = (RecyclerView) findViewById(R.id.game_intro_images);
        gameImageList.setLayoutManager(new LinearLayoutManager(GameDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));

        introTv = (TextView) findViewById(R.id.game_intro_detail);

        startBtnTv = (TextView) findViewById(R.id.game_start_btn);
        startBtnTv.setOnClickListener(GameDetailActivity.this);
    }

    /**
     * Only the start button is handled; any other id falls to the default case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_start_btn:
                // gameDetail stays null until data2UI runs, so taps before the detail has loaded
                // are ignored.
                if (gameDetail != null) {
                    if (!TextUtils.isEmpty(gameCode)) {
                        // The game code is posted before any launch or download branch, so it is
                        // sent even when the tap ends in a login screen or a permission dialog.
                        PostGameHelper.postGame(this, gameCode);
                    }

                    //判断apk是否安装
                    try {
                        // If the package is installed and has a launch intent, the game starts and
                        // the break leaves the switch, skipping the network check and download
                        // below. An installed package with no launch intent, or an exception here,
                        // falls through to the download or web path.
                        if (QqChatHelper.isPackageInstalled(GameDetailActivity.this, gameDetail.getApk_name())) {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(gameDetail.getApk_name());
                            if (launchIntent != null) {
                                // NEW_TASK starts the other app in its own task rather than on top
                                // of this activity's task.
                                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(launchIntent);
                                AppTrackerHelper.trackClick(GameDetailActivity.this, "游戏详情_底部", "开始游戏", gameCode);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Refreshes the shared network type from the current connection; only the
                    // value 0 causes a confirmation dialog first.
                    com.obveno.gboxbridge.Config.setNetType(NetworkUtils.checkNetWorkState(this));
                    if (com.obveno.gboxbridge.Config.getNetType() == 0) {
                        NetTipDialog dialog = new NetTipDialog(GameDetailActivity.this);
                        dialog.setDialogListener(new NetTipDialog.CallDialogListener() {

                            @Override
                            public void continueClick(AlertDialog dialog) {
                                // The listener repeats the same decision as the else branch below,
                                // so both branches must be changed together.
                                if (gameDetail.getGame_type().equals("2")) {
                                    download(gameDetail.getApk_url(), gameDetail.getGameName());
                                } else {
                                    if (gameDetail.needLogin()) {
                                        if (TextUtils.isEmpty(com.obveno.gboxbridge.Config.getToken())) {
                                            // The trailing "1" is the same login flag that
                                            // startGame passes on; the login screen receives the
                                            // game code, URL and name so it can continue to the
                                            // game.
                                            LoginByPhoneActivity.toLoginByPhone(GameDetailActivity.this, gameCode, gameDetail.getUrl(), gameDetail.getGameName(), "1");
                                        } else {
                                            startGame("1");
                                        }
                                    } else {
                                        startGame("-1");
                                    }
                                }
                            }
                        });
                        dialog.showDialog();
                    } else {
                        // Game type "2" downloads the APK; any other type is opened in a web view.
                        if (gameDetail.getGame_type().equals("2")) {
                            download(gameDetail.getApk_url(), gameDetail.getGameName());
                        } else {
                            // Login-required games pass "1" to startGame and other games pass
                            // "-1"; GameWebViewActivity receives this as its login argument.
                            if (gameDetail.needLogin()) {
                                if (TextUtils.isEmpty(com.obveno.gboxbridge.Config.getToken())) {
                                    LoginByPhoneActivity.toLoginByPhone(GameDetailActivity.this, gameCode, gameDetail.getUrl(), gameDetail.getGameName(), "1");
                                } else {
                                    startGame("1");
                                }
                            } else {
                                startGame("-1");
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Removes earlier observers before adding a new one, so repeated share taps while init info is
     * missing do not stack observers and open the share sheet several times when the data arrives.
     */
    private void getInitInfor(final ShareGame share) {
        initInfoModel.getInitInfor().removeObservers(this);
        initInfoModel.getInitInfor().observe(this, new Observer<InitInfo>() {
            @Override
            public void onChanged(@Nullable InitInfo initInfo) {

                try {
                    if (initInfo != null) {
                        // A null init info still opens the share sheet, with a null rule.
                        showShare(share, initInfo.getShare());
                    } else {
                        showShare(share, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The message and context arguments are not used; every call builds and shows a new dialog.
     */
    public void showLoading(String message, Context context) {
        progressDialog = new ProgressDialog(GameDetailActivity.this);
        progressDialog.showDialog();
    }

    public void showLoading(Context context) {
        showLoading("正在加载", context);
    }

    public void showLoading() {
        showLoading(this);
    }

    /**
     * Null-checked because the share request can finish before any dialog was created.
     */
    public void dismissLoding() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * login is "1" for a game that needs login and has a token, or "-1" for a game that needs
     * none; it is passed to GameWebViewActivity unchanged.
     */
    private void startGame(String login) {
        AppTrackerHelper.trackClick(GameDetailActivity.this, "游戏详情_底部", "开始游戏", gameCode);

        // Checked again because startGame is also reached from the dialog listener, which runs
        // after the tap.
        if (gameDetail != null) {
            GameWebViewActivity.start(this, gameDetail.getUrl(), gameCode, gameDetail.getGame_name(), login);
        }
    }

    /**
     * Uses the cached share data when it exists; otherwise getShareInfo fetches it and opens the
     * share sheet when it arrives.
     */
    private void bindShareEvent() {

        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    AppTrackerHelper.trackClick(v.getContext(), "游戏详情_顶部", "分享", gameCode);

                    if (shareGame != null) {
                        showShare(shareGame);
                    } else {
                        getShareInfo(gameCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ties header colours and status bar mode to how far the app bar has collapsed, and sets up
     * the back and retry taps.
     */
    private void bindEvent() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully expanded: the header background and title are fully transparent over the
                // banner image, and the status bar uses dark mode.
                if (0 == verticalOffset) {   //expanded，完全展开
                    headLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    titleTv.setTextColor(Color.argb(0, 0, 0, 0));
                    leftIv.setImageResource(R.mipmap.ic_back_white);
                    rightIv.setImageResource(R.drawable.ic_share);
                    QMUIStatusBarHelper.setStatusBarDarkMode(GameDetailActivity.this);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {   //collapsed，完全折叠
                    headLayout.setBackgroundColor(Color.parseColor("#f3931f"));
                    titleTv.setTextColor(Color.argb(255, 255, 255, 255));
                    leftIv.setImageResource(R.mipmap.ic_back_white);
                    rightIv.setImageResource(R.drawable.ic_share);
                    QMUIStatusBarHelper.setStatusBarLightMode(GameDetailActivity.this);
                } else {   //中间状态
                    int mAlpha;
                    // Here 0 < |offset| < range, so alpha stays between 0 and 255; with a range of
                    // 300 and an offset of -150, alpha is 0.5 * 255 = 127 after the int
                    // cast.
                    mAlpha = (int) (((float) Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange()) * 255);
                    // Only the header background and title alpha change in between; the icons and
                    // status bar mode stay as the last end state set them.
                    headLayout.setBackgroundColor(Color.argb(mAlpha, 255, 255, 255));
                    titleTv.setTextColor(Color.argb(mAlpha, 0, 0, 0));
                }
            }
        });

        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTrackerHelper.trackClick(v.getContext(), "游戏详情_顶部", "返回", gameCode);
                GameDetailActivity.this.finish();
            }
        });

        // Tapping the empty view retries the detail request, which restarts its loading animation.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGameDetail(gameCode);
            }
        });
    }

    /**
     * Stores the detail first so the start button works even if a later step throws, then fills
     * every view; getGameDetail catches those exceptions, and the empty view then stays up because
     * hide is skipped.
     */
    private void data2UI(GameDetail detail) {
        gameDetail = detail;
        //设置下载状态
        updateDownloadButton(detail);

        // GIF banners go through Glide's asGif so they animate; other images load as static
        // pictures, with the same placeholder in both cases.
        if (detail.getGameAdImage().endsWith(".gif")) {
            Glide.with(GameDetailActivity.this).load(detail.getGameAdImage())
                    .asGif()
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.load_image_banner_default)
                    .into(gameAdIv);
        } else {
            Glide.with(GameDetailActivity.this).load(detail.getGameAdImage())
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.load_image_banner_default)
                    .into(gameAdIv);
        }

        // The icon loads with Picasso, not Glide, with no placeholder.
        Picasso.with(GameDetailActivity.this).load(detail.getGameIcon()).into(gameIconIv);

        titleTv.setText(detail.getGameName());
        gameNameTv.setText(detail.getGameName());
        packageSizeTv.setText(getFileSizeM(detail.getPackageSize()));
        packageSizeTv.setVisibility(View.VISIBLE);
        gameCategoryTv.setText(detail.getGame_category_name());
        gameCategoryTv.setVisibility(View.VISIBLE);
        try {
            gamePlayerNosTv.setVisibility(View.VISIBLE);
            String gamePlayerNo = detail.getPlayersNo() + PLAYER_SUFFIX;
            SpannableString nos = new SpannableString(gamePlayerNo);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#808080"));

            // The grey span starts where the number ends. For playersNo "1234", the text is "1234"
            // plus the three-character suffix, 7 characters, so characters 4 to 7 are grey and the
            // number keeps the default colour.
            nos.setSpan(span, detail.getPlayersNo().length(), gamePlayerNo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            gamePlayerNosTv.setText(nos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gamePlayerIco.setAdapter(new PlayerIconAdapter(detail.getPlayersIcon()));
        gameImageList.setAdapter(new GameDetailImageAdapter(detail.getGameImageList()));
        introTv.setText(detail.getGameIntroDetail());
    }

    GameDetail gameDetail = null;

    /**
     * Web games (type "1") always read as play. Other types read as play only when the package is
     * installed, and then the package name is stored as the button's tag; otherwise they read as
     * download.
     */
    private void updateDownloadButton(GameDetail detail) {
        if (detail.getGame_type().equals("1")){
            startBtnTv.setText("开玩");
        }else {
            if (QqChatHelper.isPackageInstalled(GameDetailActivity.this, detail.getApk_name())) {
                startBtnTv.setText("开玩");
                startBtnTv.setTag(detail.getApk_name());
            } else {
                startBtnTv.setText("下载");
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Closes any open share panel before the activity is finished.
        ShareUtilV2.instance().dismiss();
        super.onBackPressed();
    }

    /**
     * Builds a fixed sample detail with placeholder text and image links, used only when
     * Config.isTest is set. It sets neither game type nor package name, which updateDownloadButton
     * reads.
     */
    private GameDetail getTestGameData() {
        GameDetail detail = new GameDetail();
        detail.setGameName("刺激战场");
        detail.setGameCategory("角色扮演");
        detail.setGameIcon("http://www.zhaodanji.com/uploadfile/2018/0317/20180317103858198.png");
        detail.setGameAdImage("http://www.zhaodanji.com/uploadfile/2018/0312/20180312102147281.png");
        detail.setPackageSize("666M");
        detail.setPlayersNo("1234人在玩");
        List<String> imgUrls = new ArrayList<>();
        imgUrls.add("http://www.icosky.com/icon/png/System/Green%20Ville/Network.png");
        imgUrls.add("https://img.zcool.cn/community/01e86d55f2f5666ac7251df8889f0a.png@1280w_1l_2o_100sh.png");
        imgUrls.add("https://img0.sc115.com/uploads2/sc/png/5095/16.png");
        detail.setPlayersIcon(imgUrls);
        List<String> images = new ArrayList<>();
        images.add("http://www.zhaodanji.com/uploadfile/2019/0321/20190321105314201.jpg");
        images.add("http://www.zhaodanji.com/uploadfile/2019/0321/20190321105313185.jpg");
        images.add("http://www.zhaodanji.com/uploadfile/2019/0321/20190321105313559.jpg");
        detail.setGameImageList(images);
        detail.setGameIntroDetail("刺激战场极寒模式版本是一款让千万玩家们感受到热血爆发的策略射击战斗类手机游戏。在这个无限制的吃鸡世界之中，玩家们需要选择自己喜欢的英雄职业角色与皮肤，你需要策略组合最强的杀死武器，在各种随机的冒险的关卡之中，展现出英雄的战斗本色。极具现代化的射击武器，广阔的世界地图，如果你是一个枪战爱好者，你怎么能错过这次全新的狙击比赛呢。在各种随机的冒险的关卡之中，展现出英雄的战斗本色。极具现代化的射击武器，广阔的世界地图，如果你是一个枪战爱好者，你怎么能错过这次全新的狙击比赛呢!");
        return detail;
    }

    /**
     * Subscribes on an IO thread and observes on the main thread, so data2UI and the empty view
     * updates run on the UI thread.
     */
    private void getGameDetail(String gameCode) {
        emptyView.startAnimation();
        RetrofitSTApiUtil.getInstance(this)
                .getApiServices(BandListApi.class)
                .gameDetail(gameCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<GameDetailResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(GameDetailResponse response) {
                        // A response that is not successful shows a data error; the empty view
                        // stays visible, so tapping it retries.
                        if (response.isSuccess()) {
                            try {
                                GameDetailActivity.this.data2UI(response.getData());
                                GameDetailActivity.this.emptyView.hide();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            GameDetailActivity.this.emptyView.setError("数据错误", R.drawable.logo_gray);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A state of -1 from NetworkUtils, or a failed host lookup, shows the
                        // retry message; any other failure shows the data error message.
                        if (-1 == NetworkUtils.checkNetWorkState(GameDetailActivity.this.getApplicationContext())
                                || e instanceof UnknownHostException) {
                            GameDetailActivity.this.emptyView.setError("网络发生错误,点击重试", R.drawable.logo_gray);
                        } else {
                            GameDetailActivity.this.emptyView.setError("数据错误", R.drawable.logo_gray);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The disposable is only released on completion; errors end the stream
                        // without reaching this.
                        if (disposable != null)
                            disposable.dispose();
                    }
                });
    }

    /**
     * Treats a numeric size as units of 1024 bytes: "2048" becomes 2048 × 1024 = 2097152, which
     * FileSizeUtil formats. A non-numeric value such as "666M", or null, throws in parseLong and
     * the raw string is returned.
     */
    private String getFileSizeM(String size) {
        String result = size;
        try {
            long sizeLong = Long.parseLong(size);
            sizeLong *= 1024;
            result = FileSizeUtil.formatSize(sizeLong);
        } catch (Exception e) {
            // not a number: show the raw value
        }
        return result;
    }

    /**
     * Tracks the tap, then either starts a system download or, without storage permission, opens
     * the settings dialog; no runtime permission request is made here.
     */
    private void download(String url, String title) {
        AppTrackerHelper.trackClick(GameDetailActivity.this, "游戏详情_底部", "下载游戏", gameCode);
        if (hasSDCardPermission()) {
            // Clears the previous task before starting a new one, so repeated taps leave only the
            // latest download for this screen.
            if (downloadId != 0) {
                DownloadManagerUtil.getInstance(GameDetailActivity.this).clearCurrentTask(downloadId);
            }
            // The title is passed for all three text arguments of the download call.
            downloadId = DownloadManagerUtil.getInstance(GameDetailActivity.this).download(url, title, title, title);
        } else {
            toSetting();
        }
    }

    /**
     * Both read and write storage permission must be granted; either missing sends the user to
     * settings.
     */
    private boolean hasSDCardPermission() {
        return EasyPermissions.hasPermissions(
                GameDetailActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Shows an EasyPermissions dialog that leads to the app's system settings page, where the user
     * grants storage access by hand.
     */
    private void toSetting() {
        new AppSettingsDialog.Builder(GameDetailActivity.this)
                .setRationale("下载游戏需要使用存储权限")
                .setTitle("权限申请")
                .setPositiveButton("设置")
                .build()
                .show();
    }

    /**
     * 初始化分享
     */
    private void initShare() {
        // The QQ id comes from the QQ login screen and the WeChat id from the bridge Config.
        ShareManager.init(
                ShareConfig.instance()
                        .qqId(QQLoginActivity.APPID)
                        .wxId(com.obveno.gboxbridge.Config.WX_APPID));
    }

    /**
     * With no init info cached, the share waits for the ViewModel's LiveData; otherwise it opens
     * at once with the rule from InitInfoHelper.
     */
    private void showShare(ShareGame share) throws Exception {
        if (InitInfoHelper.getInitInfo() == null) {
            getInitInfor(share);
        } else {
            showShare(share, InitInfoHelper.getInitShareRule(GameDetailActivity.this));
        }
    }

    /**
     * The QQ share URL is used both as the QQ target and as the general target; WeChat has its own
     * URL, and the copy action has its own.
     */
    private void showShare(ShareGame share, List<String> shareRule) throws Exception {
        ShareBuilder builder = ShareBuilder.build()
                .shareDescription(share.getDescription())
                .shareTitle(share.getTitle())
                .shareQQTargetUrl(share.getQqShareUrl())
                .shareWXTargetUrl(share.getWxShareUrl())
                .shareTargetUrl(share.getQqShareUrl())
                .shareCopyUrl(share.getCopyUrl())
                .shareImage(new ShareImageObject(share.getImage()))
                .trackSource("游戏详情_分享")
                .trackValue(gameCode)
                .shareRule(shareRule)
                .shareGameCode(gameCode);

        // Opens the share panel that onBackPressed closes and whose results onActivityResult
        // forwards.
        ShareUtilV2.instance().share(GameDetailActivity.this, builder);
    }

    /**
     * An empty game code makes this a no-op, with no loading dialog and no request.
     */
    private void getShareInfo(String gameCode) {
        if (!TextUtils.isEmpty(gameCode)) {
            try {
                // Shows a new progress dialog that both onNext and onError close.
                showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }

            RetrofitSTApiUtil.getInstance(this)
                    .getApiServices(HomeApi.class)
                    .gameShare(gameCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<ShareGameResponse>() {
                        Disposable disposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            this.disposable = d;
                        }

                        @Override
                        public void onNext(ShareGameResponse response) {

                            if (response.isSuccess()) {
                                // Caches the data so later share taps skip the request; a failed
                                // response caches nothing and opens nothing, so the next tap tries
                                // again.
                                GameDetailActivity.this.shareGame = response.getData();
                                try {
                                    GameDetailActivity.this.showShare(shareGame);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            System.out.print(response);

                            try {
                                // The dialog is closed after the share sheet is opened, whatever
                                // the success flag was.
                                GameDetailActivity.this.dismissLoding();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            try {
                                // On error the dialog closes and nothing is shown to the user;
                                // shareGame stays null, so the next tap fetches again.
                                GameDetailActivity.this.dismissLoding();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                            // Released only when the stream completes normally.
                            if (disposable != null) disposable.dispose();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every returned intent to the share utility so share callbacks reach it,
        // whatever the request code.
        ShareUtilV2.handleResult(data);
    }

    /**
     * The game code goes under the "data" extra that onCreate reads; the context starts the
     * activity directly, without setting NEW_TASK.
     */
    public static void launchDetailActivity(Context ctx, String gameCode) {
        Intent intent = new Intent(ctx, GameDetailActivity.class);
        intent.putExtra("data", gameCode);
        ctx.startActivity(intent);
    }

}
