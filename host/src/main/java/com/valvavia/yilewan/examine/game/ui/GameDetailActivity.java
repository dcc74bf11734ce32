/*
 * Shows one game's details, loaded by the game code passed in the "data" extra, and makes the
 * bottom button either open the installed package, download the APK through DownloadManager or
 * open the game's web page. onCreate finds the views first, then wires listeners and an InitInfo
 * observer, then requests the details. data2UI stores the result in gameDetail, which onClick and
 * startGame depend on, so taps before a successful load do nothing. Sharing reuses the cached
 * shareGame or fetches it first. Collapsing the app bar fades a white header in and ends on a
 * solid orange one.
 */
package com.valvavia.yilewan.examine.game.ui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.Config;
import com.valvavia.yilewan.examine.base.checknet.NetworkUtils;
import com.valvavia.yilewan.examine.base.empty.EmptyView;
import com.valvavia.yilewan.examine.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.examine.base.progress.ProgressDialog;
import com.valvavia.yilewan.examine.game.modle.GameDetail;
import com.valvavia.yilewan.examine.game.modle.GameDetailResponse;
import com.valvavia.yilewan.examine.game.modle.GamseReportResponse;
import com.valvavia.yilewan.examine.game.modle.ShareGame;
import com.valvavia.yilewan.examine.game.modle.ShareGameResponse;
import com.valvavia.yilewan.examine.init.helper.InitInfoHelper;
import com.valvavia.yilewan.examine.init.modle.InitInfo;
import com.valvavia.yilewan.examine.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.examine.main.ui.InitInfoViewModle;
import com.valvavia.yilewan.examine.main.ui.InitModel;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.BandListApi;
import com.valvavia.yilewan.examine.net.apiservices.GameApi;
import com.valvavia.yilewan.examine.net.apiservices.HomeApi;
import com.utils.android.library.utils.AppUtils;
import com.utils.android.library.utils.DeviceUtil;
import com.utils.android.library.utils.STApiUtil;
import com.utils.android.library.utils.FileSizeFormate;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @Description: 游戏详情
 */

public class GameDetailActivity extends DownloadActivity implements View.OnClickListener {
    private final String PLAYER_SUFFIX = "人在玩";
    /**
     * 页头标题
     */
    TextView titleTv;
    /**
     * 左上角返回
     */
    ImageView leftIv;
    /**
     * 右上角分享
     */
    ImageView rightIv;
    /**
     * 可移动页头
     */
    RelativeLayout headLayout;
    /*
     * 游戏广告图
     * */
    ImageView gameAdIv;
    /*
     * appbarlayout
     * */
    AppBarLayout appBarLayout;

    /*游戏Icon*/
    ImageView gameIconIv;
    /*游戏名称*/
    TextView gameNameTv;
    /*游戏包大小*/
    TextView packageSizeTv;
    /*游戏分类*/
    TextView gameCategoryTv;
    /*游戏玩家*/
    TextView gamePlayerNosTv;
    /*软著*/
    TextView youjiangTv;
    /*游戏玩家头像*/
    RecyclerView gamePlayerIco;
    /*游戏截图*/
    RecyclerView gameImageList;
    /*游戏描述*/
    TextView introTv;
    /**
     * 底部启动按钮
     */
    private TextView startBtnTv;
    /**
     * 下载任务的id
     */
    private long downloadId = 0;
    /**
     * 游戏code
     */
    private String gameCode;
    /**
     * 游戏详情
     */
    GameDetail gameDetail = null;
    /**
     * 空布局
     */
    EmptyView emptyView;

    /***
     * 初始化数据
     */
    InitModel initInfoModel;

    /**
     * 加载对话框
     */
    ProgressDialog progressDialog;

    /**
     * 分享游戏
     */
    private ShareGame shareGame;
    /**
     * Set in tagVisible; its LiveData drives whether youjiangTv is shown.
     */
    private InitInfoViewModle initInfoViewModle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_game_detail);

        QMUIStatusBarHelper.translucent(this);

        // May be null when the extra is missing; getShareInfo then returns early, while
        // getGameDetail still sends the request with it.
        gameCode = getIntent().getStringExtra("data");

        initInfoModel = ViewModelProviders.of(this).get(InitModel.class);
        // Must run before bindEvent, bindShareEvent, tagVisible and getGameDetail, because all of
        // them use the views initUi looks up.
        initUi();

        bindEvent();

        bindShareEvent();

        //软著
        tagVisible();

        getGameDetail(gameCode);
        // When Config.isTest is set, placeholder data is drawn at once; a successful network
        // response arrives later on the main thread and redraws through data2UI.
        if (Config.isTest) {
            GameDetail testData = getTestGameData();
            data2UI(testData);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initUi() {
        emptyView = findViewById(R.id.empty_view);
        titleTv = findViewById(R.id.head_title_tv);
        leftIv = findViewById(R.id.head_left_iv);
        rightIv = findViewById(R.id.head_right_iv);
        headLayout = findViewById(R.id.head_layout);
        gameAdIv = findViewById(R.id.game_ad_image);
        appBarLayout = findViewById(R.id.appbarlayout);
        youjiangTv = findViewById(R.id.me_youjiang);
        // Visible by default until the InitInfo observer in tagVisible decides from the share
        // list.
        youjiangTv.setVisibility(View.VISIBLE);


        gameIconIv = findViewById(R.id.game_icon);
        gameNameTv = findViewById(R.id.game_name);
        packageSizeTv = findViewById(R.id.game_package_size);
        gameCategoryTv = findViewById(R.id.game_category);
        gamePlayerNosTv = findViewById(R.id.game_players_no);
        gamePlayerIco = findViewById(R.id.game_players_icon);
        gamePlayerIco.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gameImageList = findViewById(R.id.game_intro_images);
        gameImageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        introTv = findViewById(R.id.game_intro_detail);
        startBtnTv = findViewById(R.id.game_start_btn);
        // The activity itself handles start-button clicks; every other view here gets an anonymous
        // listener.
        startBtnTv.setOnClickListener(this);
    }

    /*
     * 开始游戏
     *
     * */
    @Override
    public void onClick(View v) {
        // Nothing can start until getGameDetail or the test data has filled gameDetail.
        if (gameDetail == null) {
            return;
        }
        // Reports every start tap, before the code decides whether to launch, download or open the
        // web game.
        postGame();

        try {
            // An installed package is launched directly in a new task. If no launch intent exists,
            // or the check throws, the code falls through to the download or web path below.
            boolean isInstall = AppUtils.isInstall(this, gameDetail.getApk_name());
            if (isInstall) {
                PackageManager packageManager = getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(gameDetail.getApk_name());
                if (intent != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    AppTrackerHelper.trackClick(this, "游戏详情_底部", "开始游戏", gameCode);
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //网络类型设置
        com.obveno.gboxbridge.Config.setNetType(NetworkUtils.checkNetWorkState(this));

        // A net type of 0 shows NetTipDialog first. The launch then happens only from its continue
        // callback, and the return below stops the direct path.
        if (com.obveno.gboxbridge.Config.getNetType() == 0) {
            //网络提示弹框
            NetTipDialog tipDialog = new NetTipDialog(this);
            tipDialog.setDialogListener(new NetTipDialog.CallDialogListener() {

                @Override
                public void continueClick(AlertDialog dialog) {
                    dialog.dismiss();
                    // Same branching as the direct path below. The one difference is that the
                    // login screen here gets an extra "1" argument.
                    if(gameDetail.getGame_type().equals("2")){
                        //下载
                        download(gameDetail.getApk_url(), gameDetail.getGameName());
                    }else{

                        // Games that need login open the phone login screen with the game's url
                        // and name when the token is empty. Otherwise they start with tag "1".
                        // Games without login start with "-1".
                        if (gameDetail.needLogin()) {
                            String userToken = com.obveno.gboxbridge.Config.getToken();
                            if (TextUtils.isEmpty(userToken)) {
                                LoginByPhoneActivity.toLoginByPhone(GameDetailActivity.this, gameCode, gameDetail.getUrl(), gameDetail.getGameName(), "1");
                                return;
                            }
                            startGame("1");
                            return;
                        }

                        startGame("-1");
                    }

                }
            });
            tipDialog.showDialog();

            return;
        }

        // Type "2" downloads the APK; any other type is treated as a web game.
        if(gameDetail.getGame_type().equals("2")){
            //下载
            download(gameDetail.getApk_url(), gameDetail.getGameName());
        }else{

            if (gameDetail.needLogin()) {
                String userToken = com.obveno.gboxbridge.Config.getToken();
                if (TextUtils.isEmpty(userToken)) {
                    LoginByPhoneActivity.toLoginByPhone(GameDetailActivity.this, gameCode, gameDetail.getUrl(), gameDetail.getGameName());
                    return;
                }
                startGame("1");
                return;
            }

            startGame("-1");
        }

    }

    /**
     * 显示加载
     *
     * @param mMessage
     * @param context
     */
    public void showLoading(String mMessage, Context context) {
        // Each call builds a new ProgressDialog and overwrites the field, so dismissLoding only
        // closes the most recent one.
        progressDialog = new ProgressDialog(GameDetailActivity.this);
        progressDialog.showDialog();
    }

    /**
     * 显示加载
     */
    public void showLoading(Context context) {
        showLoading("正在加载", context);
    }

    /**
     * 显示加载
     */
    public void showLoading() {
        showLoading(this);
    }

    /**
     * 取消加载
     */
    public void dismissLoding() {
        // Safe to call before any loading dialog was shown.
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }

    /**
     * The click is tracked before the null check, so it is logged even when no detail is loaded.
     * loginTag is "1" when a logged-in user starts a login-only game and "-1" otherwise.
     */
    private void startGame(String loginTag) {
        AppTrackerHelper.trackClick(this, "游戏详情_底部", "开始游戏", gameCode);
        if (gameDetail == null) {
            return;
        }
        GameWebViewActivity.start(this, gameDetail.getUrl(), gameCode, gameDetail.getGame_name(), loginTag);
    }

    private void bindShareEvent() {
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppTrackerHelper.trackClick(v.getContext(), "游戏详情_顶部", "分享", gameCode);

                    // The first tap fetches share data; getShareInfo's success callback caches it
                    // in shareGame and shows it, so later taps skip the request.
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

    private void bindEvent() {
        //设置导航栏透明度
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // An offset of 0 means fully expanded: transparent header, invisible title, dark
                // status bar.
                if (verticalOffset == 0) {//展开
                    headLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    titleTv.setTextColor(Color.argb(0, 0, 0, 0));
                    leftIv.setImageResource(R.mipmap.ic_back_white);
                    rightIv.setImageResource(R.drawable.ic_share);
                    QMUIStatusBarHelper.setStatusBarDarkMode(GameDetailActivity.this);
                } else {

                    // Fully collapsed, when the offset reaches the total scroll range: solid
                    // orange header, white title and light status bar.
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        headLayout.setBackgroundColor(Color.parseColor("#f3931f"));
                        titleTv.setTextColor(Color.argb(255, 255, 255, 255));
                        leftIv.setImageResource(R.mipmap.ic_back_white);
                        rightIv.setImageResource(R.drawable.ic_share);
                        QMUIStatusBarHelper.setStatusBarLightMode(GameDetailActivity.this);
                    } else {
                        // Between the two states, alpha grows linearly with scroll. For example,
                        // an offset of -150 with a range of 300 gives 0.5 * 255 = 127 after
                        // truncation. The icons keep whatever the last full state set.
                        int alpha =
                                (int) ((float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange() * 255);

                        headLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        titleTv.setTextColor(Color.argb(alpha, 0, 0, 0));


                    }
                }
            }
        });

        //返回键
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTrackerHelper.trackClick(v.getContext(), "游戏详情_顶部", "返回", gameCode);

                finish();
            }
        });

        //空布局点击重新加载
        emptyView.setOnClickListener(new View.OnClickListener() {
            // Shown as a retry target after load errors; tapping it reruns the whole detail
            // request.
            @Override
            public void onClick(View v) {
                //开始旋转
                getGameDetail(gameCode);
            }
        });
    }


    /*加载UI
     * */
    private void data2UI(GameDetail gameDetail) {
        // Stored first, so the start button works even if a later step throws. getGameDetail
        // catches that exception, and emptyView.hide is then skipped.
        this.gameDetail = gameDetail;

        //设置是否是开玩还是下载
        updateDownloadButton(gameDetail);

        // The GIF test is a case-sensitive check on the URL suffix. Only a matching URL is loaded
        // with asGif, so it animates.
        if (gameDetail.getGameAdImage().endsWith(".gif")) {
            Glide.with(this)
                    .load(gameDetail.getGameAdImage())
                    .asGif()
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.load_image_banner_default)
                    .into(gameAdIv);
        } else {
            Glide.with(this)
                    .load(gameDetail.getGameAdImage())
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.load_image_banner_default)
                    .into(gameAdIv);
        }


        // The icon is loaded with Picasso, while the banner uses Glide.
        Picasso.with(this)
                .load(gameDetail.getGameIcon())
                .into(gameIconIv);

        titleTv.setText(gameDetail.getGameName());
        gameNameTv.setText(gameDetail.getGameName());
        // A numeric size is formatted, and any other string is shown unchanged; see getFileSizeM.
        packageSizeTv.setText(getFileSizeM(gameDetail.getPackageSize()));
        packageSizeTv.setVisibility(View.VISIBLE);

        gameCategoryTv.setText(gameDetail.getGame_category_name());
        gameCategoryTv.setVisibility(View.VISIBLE);
        try {
            //游戏玩家人数
            gamePlayerNosTv.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 游戏类型
     *
     * @param gameDetail
     */
    private void updateDownloadButton(GameDetail gameDetail) {
        // Type "1" always reads 开玩 without an install check. Other types read 开玩 only when the APK
        // package is installed, and then also carry its name as the tag. The label does not decide
        // the action: onClick checks installation again itself.
        if (gameDetail.getGame_type().equals("1")) {
            startBtnTv.setText("开玩");

        } else {
            //判断是否安装，如果安装则显示开玩,否则显示下载
            boolean isInstall = AppUtils.isInstall(this, gameDetail.getApk_name());
            if (isInstall) {
                startBtnTv.setText("开玩");
                startBtnTv.setTag(gameDetail.getApk_name());
            } else {
                startBtnTv.setText("下载");

            }
        }


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /***
     * 根据初始化信息中的分享数据显示或隐藏软著标签
     */
    private void tagVisible() {
        //初始化ViewMode
        initInfoViewModle = ViewModelProviders.of(this).get(InitInfoViewModle.class);

        //标签显示
        initInfoViewModle.getInitInfo().observe(this, new Observer<InitInfo>() {
            @Override
            public void onChanged(InitInfo initInfo) {
                // The observer runs on each InitInfo change while the activity is active. A null
                // or empty share list hides the tag. An exception, such as a null InitInfo, is
                // caught and leaves the visibility as it was.
                try {
                    List<?> share = initInfo.getShare();
                    if (share == null || share.size() == 0) {//软著
                        youjiangTv.setVisibility(View.INVISIBLE);
                    } else {
                        youjiangTv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Builds a fixed GameDetail for Config.isTest. Only display fields such as name, images, size
     * and intro are filled here.
     */
    private GameDetail getTestGameData() {
        GameDetail gameDetail = new GameDetail();

        gameDetail.setGameName("刺激战场");
        gameDetail.setGameCategory("角色扮演");
        gameDetail.setGameIcon("http://www.zhaodanji.com/uploadfile/2018/0317/20180317103858198.png");
        gameDetail.setGameAdImage("http://www.zhaodanji.com/uploadfile/2018/0312/20180312102147281.png");
        gameDetail.setPackageSize("666M");
        gameDetail.setPlayersNo("1234人在玩");
        List<String> iconList = new ArrayList<>();
        iconList.add("http://www.icosky.com/icon/png/System/Green%20Ville/Network.png");
        iconList.add("https://img.zcool.cn/community/01e86d55f2f5666ac7251df8889f0a.png@1280w_1l_2o_100sh.png");
        iconList.add("https://img0.sc115.com/uploads2/sc/png/5095/16.png");
        gameDetail.setPlayersIcon(iconList);

        List<String> imageList = new ArrayList<>();
        imageList.add("http://www.zhaodanji.com/uploadfile/2019/0321/20190321105314201.jpg");
        imageList.add("http://www.zhaodanji.com/uploadfile/2019/0321/20190321105313185.jpg");
        imageList.add("http://www.zhaodanji.com/uploadfile/2019/0321/20190321105313559.jpg");
        gameDetail.setGameImageList(imageList);

        gameDetail.setGameIntroDetail("刺激战场极寒模式版本是一款让千万玩家们感受到热血爆发的策略射击战斗类手机游戏。" +
                "在这个无限制的吃鸡世界之中，玩家们需要选择自己喜欢的英雄职业角色与皮肤，你需要策略组合最强的杀死力武器，" +
                "在各种随机的冒险的关卡之中，展现出英雄的战斗本色。" +
                "极具现代化的射击武器，广阔的世界地图，如果你是一个枪战爱好者，你怎么能错过这次全新的狙击比赛呢。" +
                "在各种随机的冒险的关卡之中，展现出英雄的战斗本色。" +
                "极具现代化的射击武器，广阔的世界地图，如果你是一个枪战爱好者，你怎么能错过这次全新的狙击比赛呢!");

        return gameDetail;
    }

    /**
     * 获取游戏详情
     *
     * @param gameCode
     */
    private void getGameDetail(String gameCode) {
        // The empty view shows its loading animation until onNext hides it or an error message
        // replaces it.
        emptyView.startAnimation();
        RetrofitSTApiUtil
                .getInstance(this)
                .getApiServices(BandListApi.class)
                .gameDetail(gameCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<GameDetailResponse>() {

                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(GameDetailResponse response) {
                        // A response that is not successful shows the data-error state and leaves
                        // gameDetail unchanged.
                        if (response.isSuccess()) {
                            try {
                                data2UI(response.getData());

                                //隐藏加载
                                emptyView.hide();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            emptyView.setError("数据错误", R.drawable.logo_gray);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A net state of -1 or an unknown host counts as a network failure, and
                        // its message invites a tap, which retries through the emptyView listener.
                        // Any other error shows the data-error text.
                        if (-1 == NetworkUtils.checkNetWorkState(getApplicationContext()) || e instanceof UnknownHostException) {
                            emptyView.setError("网络发生错误,点击重试", R.drawable.logo_gray);
                        } else {
                            emptyView.setError("数据错误", R.drawable.logo_gray);
                        }

                    }

                    @Override
                    public void onComplete() {
                        // Disposes the subscription once the single response has completed.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * 获取大小
     *
     * @param packageSize
     * @return
     */
    private String getFileSizeM(String packageSize) {

        // The value is read as kilobytes: "2048" becomes 2048 * 1024 = 2097152 bytes for the
        // formatter. A value that does not parse, like "666M", or a null value, is returned as is.
        try {
            long fileSize = Long.parseLong(packageSize);
            return FileSizeFormate.getNetFileSizeDescription(fileSize * 1024);
        } catch (Exception e) {

        }

        return packageSize;
    }

    /**
     * 下载游戏
     *
     * @param url
     * @param fileName
     */

    private void download(String url, String fileName) {
        AppTrackerHelper.trackClick(this, "游戏详情_底部", "下载游戏", gameCode);

        // Both storage permissions are required. Without them the code only shows the settings
        // dialog, and the user must tap again after granting them.
        if (!hasSDCardPermission()) {
            toSetting();
        } else {
            // The game name becomes the download title; the returned id is kept in downloadId.
            downloadId = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(new DownloadManager.Request(Uri.parse(url)).setTitle(fileName));
        }
    }

    /**
     * Posts this start to account/played/store, signed over dev_id, app_id, game_code and timestamp with the
     * host app key. The answer is only printed.
     */
    private void postGame() {
        String deviceCode = com.obveno.gboxbridge.Config.getDeviceCode();
        // Falls back to a pseudo ID from DeviceUtil when the bridge has no device code.
        if (TextUtils.isEmpty(deviceCode)) {
            deviceCode = DeviceUtil.getUniquePsuedoID(this);
        }
        String appId = com.obveno.gboxbridge.Config.getHostAppId();
        // Millisecond timestamp sent as a string.
        String timestamp = System.currentTimeMillis() + "";
        Map<String, Object> params = new HashMap<>();
        params.put("dev_id", deviceCode);
        params.put("app_id", appId);
        params.put("game_code", gameCode);
        params.put("timestamp", timestamp);
        // The sign covers exactly the four map entries. Those same values go to rcord next, so any
        // change to the request fields must be made in both places.
        String sign = STApiUtil.buildMd5Sign(params, com.obveno.gboxbridge.Config.getHostAppKey());
        RetrofitSTApiUtil.getInstance(this).getApiServices(GameApi.class)
                .rcord(deviceCode, appId, gameCode, timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<GamseReportResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(GamseReportResponse response) {
                        // The response has no effect on the UI, and errors are only printed.
                        System.out.println(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 判断是否授予权限
     *
     * @return
     */
    private boolean hasSDCardPermission() {
        // Returns true only when both READ and WRITE external storage are granted.
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void toSetting() {

        // Opens EasyPermissions' settings dialog, which points the user to the app's system
        // settings instead of requesting the permission at runtime.
        new AppSettingsDialog.Builder(this)
                .setRationale("下载游戏需要使用存储权限")
                .setTitle("权限申请")
                .setPositiveButton("设置").build().show();
    }


    /**
     * 分享
     *
     * @param shareGame
     */
    private void showShare(ShareGame shareGame) throws Exception {
        // Branches on the locally saved InitInfo. The shareGame argument is passed on only when
        // that InitInfo is missing; the other branch gets just the activity.
        InitInfo initInfo = InitInfoHelper.getInitInfo();

        //如果本地保存的初始化信息是空，则获取初始化信息
        if (initInfo == null) {
            getInitInfor(shareGame);
        } else {
            //获取初始化分享内容
            InitInfoHelper.getInitShareRule(this);
        }
    }


    private void getInitInfor(final ShareGame shareGame) {
    }


    private void getShareInfo(String gameCode) {

        // An empty code sends no request and shows no loading dialog.
        if (TextUtils.isEmpty(gameCode)) return;


        try {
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
                        // On an unsuccessful response, shareGame stays null, so the next share tap
                        // requests again.
                        if (response.isSuccess()) {
                            shareGame = response.getData();
                            try {
                                showShare(shareGame);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        System.out.print(response);
                        //隐藏dialog
                        try {
                            // The loading dialog is closed in both onNext and onError, so it does
                            // not stay open after either outcome.
                            dismissLoding();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //隐藏dialog
                        try {
                            dismissLoding();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {
                        // Disposes the subscription after the single response.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }


    public static void launchDetailActivity(Context context, String gameCode) {
        Intent intent = new Intent(context, GameDetailActivity.class);
        // The game code goes under the "data" key, which onCreate reads back.
        intent.putExtra("data", gameCode);
        context.startActivity(intent);
    }


}
