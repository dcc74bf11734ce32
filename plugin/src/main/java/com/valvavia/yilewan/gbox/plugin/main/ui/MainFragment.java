/*
 * Builds and runs the game-lobby home screen. It shows a banner of ads with its own dot indicator,
 * a daily recommended game card, a "liked or recently played" strip, horizontal recommended and
 * leaderboard strips, and a vertical list fed by paged game stories or leftover leaderboard
 * entries. The fetch helpers come from MainDataFragment, and the protected update methods override
 * its hooks to push the returned lists into adapters. The view hierarchy is inflated once and kept
 * in rootView, so the adapters, listeners and data survive view recreation. Clicks route to a
 * detail screen, a web view or phone login, depending on game type and whether a token exists.
 */
package com.valvavia.yilewan.gbox.plugin.main.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;
import com.ms.banner.listener.OnBannerClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.Config;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.base.helper.PostGameHelper;
import com.valvavia.yilewan.gbox.plugin.game.modle.GameDetail;
import com.valvavia.yilewan.gbox.plugin.game.modle.LikeGame;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameDetailActivity;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.init.helper.InitInfoHelper;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfo;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfoResponse;
import com.valvavia.yilewan.gbox.plugin.init.modle.ShareApp;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.login.ui.QQLoginActivity;
import com.valvavia.yilewan.gbox.plugin.main.adapter.GameHistoryAdapterIndex;
import com.valvavia.yilewan.gbox.plugin.main.adapter.GameStoraryAdapter;
import com.valvavia.yilewan.gbox.plugin.main.adapter.GameStoraryAdapter2;
import com.valvavia.yilewan.gbox.plugin.main.adapter.LeaderBoardCardAdapter;
import com.valvavia.yilewan.gbox.plugin.main.adapter.RecomentCardAdapter;
import com.valvavia.yilewan.gbox.plugin.main.holder.AdViewHolder;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameStory;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameStoryData;
import com.valvavia.yilewan.gbox.plugin.main.modle.HotAd;
import com.valvavia.yilewan.gbox.plugin.main.modle.LeaderBoardGame;
import com.valvavia.yilewan.gbox.plugin.main.modle.RecommendDay;
import com.valvavia.yilewan.gbox.plugin.main.modle.RecommendGame;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.HomeApi;
import com.valvavia.yilewan.gbox.plugin.share.ShareConfig;
import com.valvavia.yilewan.gbox.plugin.share.ShareImageObject;
import com.valvavia.yilewan.gbox.plugin.share.ShareManager;
import com.valvavia.yilewan.gbox.plugin.share.ShareUtilV2;
import com.valvavia.yilewan.gbox.plugin.share.intance.ShareBuilder;
import com.obveno.utilslibrary.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Home fragment whose UI fields are all filled in initUi before bindEvent attaches listeners to
 * them, so initUi must run first.
 */
public class MainFragment extends MainDataFragment {
    private final String TAG = "MainFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled from the arguments bundle in onCreate and not read anywhere else in this class.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Only ever cleared in onDetach; nothing in this class assigns it.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Owns both pull-to-refresh and load-more; load-more starts disabled in initUi.
     */
    SmartRefreshLayout refreshLayout;
    RecyclerView latestPlayRecyclerView;
    RecyclerView recommendRecyclerView;
    RecyclerView leaderRecyclerView;
    RecyclerView gameStorageRecylerView;
    GameHistoryAdapterIndex gameHistoryAdapter;
    RecomentCardAdapter recomentCardAdapter;
    LeaderBoardCardAdapter leaderBoradCardAdapter;
    GameStoraryAdapter gameStoraryAdapter;
    GameStoraryAdapter2 leaderBoradCardAdapter2;
    ImageView leftIv;
    ImageView shareIv;
    TextView youjiangTv;
    TextView titleView;
    TextView everyDayGameStart;
    TextView everyGameName;
    TextView everyGameIntro;
    TextView historyTitleTv;
    LinearLayout indicator;
    ImageView everyDayIcon;
    ImageView everyDayGameAd;
    LinearLayout everyLayout;
    View latsedContainer;
    View rootView;
    Banner headBanner;
    /**
     * Last page of game stories received. Null means the next page replaces the list rather than
     * appending, and load-more stops at once.
     */
    private GameStoryData gameStoryData;

    /**
     * Fetched in onActivityCreated; its LiveData decides whether the reward label next to the
     * share button is shown.
     */
    private InitInfoViewModle initInfoViewModle;

    /**
     * Ads currently in the banner, set by initIndicator; banner click positions index into this
     * list.
     */
    List<HotAd> mAdList;
    LinearLayoutManager mLayoutManager;

    /**
     * One dot per ad, in the same order as mAdList, rebuilt on every banner update.
     */
    private List<ImageView> indicatorImages = new ArrayList<ImageView>();
    private int mIndicatorSelectedResId = R.drawable.indicator_select;
    private int mIndicatorUnselectedResId = R.drawable.indicator_normal;
    /**
     * Banner position whose dot is currently selected, so onPageSelected can unselect it before
     * selecting the new one.
     */
    private int lastPosition = 0;


    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static MainFragment newInstance(String param1, String param2) {
        // Both strings travel in the arguments bundle, so they survive the system recreating the
        // fragment, unlike constructor fields.
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was created with the bare constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Returns the cached root view when one exists, so setup and the first data load happen only
     * once per fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
            initUi(rootView);
            initShare();
            bindEvent();
            // In test mode the sections are filled from the local sample builders and no network
            // helper is called.
            if (Config.isTest) {
                updateAdBanner(getDataTest());
                updateRecommendGame(getRecommendGameTest());
                updateLeaderGame(getLeaderBoardGameTest());
                updateGameStoryList(getGameStoryListTest());
            } else {
                getData();
            }

        }
        // A reused root view may still be attached to the old container; it is detached first,
        // because Android throws if a view that already has a parent is added to another.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Starts every section's fetch except the game-story pages; results arrive through the
     * overridden update methods.
     */
    private void getData() {
        getAdList();
        getLikeGameList();
        getReommentDayList();
        getRecomendList();
        getLeaderBoardGameList();
    }

    /**
     * Every listener here touches views, so this must follow initUi.
     */
    private void bindEvent() {
        bindBannerPagerEvent();
        bindRefreshLayoutEvent();
        bindShareEvent();
        bindEveryDayEvent();
        bindSercheEvent();
    }

    private void bindSercheEvent() {
    }

    /**
     * Both listeners read the RecommendDay stored as the start button's tag by updateRecommendDay;
     * before that tag exists, clicks do nothing.
     */
    private void bindEveryDayEvent() {
        everyDayGameStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start button and the card share one tag, so both always open the same game.
                RecommendDay recommendDay = (RecommendDay) everyDayGameStart.getTag();
                if (recommendDay != null) {
                    AppTrackerHelper.trackClick(v.getContext(), "游戏大厅_每日推荐", "开玩",
                            recommendDay.getGame_code());
                    // The game is posted via PostGameHelper only from the start button and only
                    // when it has a code; a tap on the card just tracks and opens.
                    if (!TextUtils.isEmpty(recommendDay.getGame_code())) {
                        PostGameHelper.postGame(v.getContext(), recommendDay.getGame_code());
                    }

                    everyDayGameStart(v.getContext(), recommendDay);
                }
            }
        });
        // Tapping the card area does the same as the start button, but under a different tracking
        // label and without posting the game.
        everyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendDay recommendDay = (RecommendDay) everyDayGameStart.getTag();
                if (recommendDay != null) {
                    AppTrackerHelper.trackClick(v.getContext(), "游戏大厅_每日推荐", "游戏卡片",
                            recommendDay.getGame_code());
                    everyDayGameStart(v.getContext(), recommendDay);
                }
            }
        });
    }

    /**
     * Chooses where to send the user. A phone game opens the detail screen with its code as
     * "data"; anything else opens the web view, unless it needs login and no token is stored.
     */
    private void everyDayGameStart(Context context, RecommendDay recommendDay) {
        if (recommendDay.isPhoneGame()) {
            Intent intent = new Intent(context, GameDetailActivity.class);
            intent.putExtra("data", recommendDay.getGame_code());
            startActivity(intent);
        } else {
            // The login flag passed to the web view is "1" for games that need login and "-1" for
            // games that don't.
            String isLogin = "1";
            // An empty or null token sends the user to phone login with the game's code, url and
            // name instead. The return keeps the web view from also opening.
            if (recommendDay.hasLogin()) {
                String token = com.obveno.gboxbridge.Config.getToken();
                if (TextUtils.isEmpty(token)) {
                    LoginByPhoneActivity.toLoginByPhone(context, recommendDay.getGame_code(),
                            recommendDay.getUrl(), recommendDay.getGame_name(), "1");
                    return;
                }
            } else {
                isLogin = "-1";
            }
            // Uses the start button's context, not the passed one; both belong to this fragment's
            // views.
            GameWebViewActivity.start(everyDayGameStart.getContext(), recommendDay.getUrl(),
                    recommendDay.getGame_code(), recommendDay.getGame_name(), isLogin);
        }
    }

    /**
     * Share data comes from the cached init info. When none is cached, the tap triggers
     * getInitInfo, which fetches it, shows the share sheet itself and caches it.
     */
    private void bindShareEvent() {
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppTrackerHelper.trackClick(v.getContext(), "游戏大厅_顶部", "分享");

                    // The share rules may be null here; showShare passes them on unchanged.
                    ShareApp shareApp = InitInfoHelper.getInitInfoShareApp(getContext());
                    List<String> sharRules = InitInfoHelper.getInitShareRule(getContext());
                    // Any exception from reading the cache or building the share is caught below,
                    // so a bad tap cannot crash the screen.
                    if (shareApp != null) {
                        showShare(shareApp, sharRules);
                    } else {
                        getInitInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * A refresh drops the paging state and refetches every section; load-more pages through game
     * stories.
     */
    private void bindRefreshLayoutEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.i(TAG, "onRefresh");
                // Clearing this makes the next game-story page replace the list instead of
                // appending to it.
                gameStoryData = null;
                getData();

                Log.i(TAG, "onRefresh222");
                // Ends the refresh animation after 5 ms without waiting for the fetches started
                // above.
                refreshLayout.finishRefresh(5);

            }
        });
        // Stops at once when no story page has been received, and stops with a toast when the last
        // page has been reached.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // finishLoadMore(500) ends the footer animation after half a second.
                if (gameStoryData == null) {
                    refreshLayout.finishLoadMore(500);
                } else {
                    // Example: current_page 2 and last_page 5 requests page 3; at current_page 5
                    // the toast branch runs instead.
                    if (gameStoryData.getCurrent_page() < gameStoryData.getLast_page()) {
                        // The fetch is posted to run after this callback returns. Its result ends
                        // the footer through updateGameStory.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                getGameStoryList(gameStoryData.getCurrent_page() + 1);
                            }
                        });
                    } else {
                        ToastUtil.showToast(getContext(), "没有更多数据");
                        refreshLayout.finishLoadMore(500);
                    }
                }
            }
        });
    }

    /**
     * Keeps the dots in step with the banner and dispatches banner taps by ad type.
     */
    private void bindBannerPagerEvent() {
        headBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The modulo keeps the index inside the dot list. With 3 dots, position 4
                    // gives (4+3)%3 = 1 and position 0 gives 0. An empty list divides by zero,
                    // which the catch below absorbs.
                    indicatorImages.get((lastPosition + indicatorImages.size()) % indicatorImages.size())
                            .setImageResource(mIndicatorUnselectedResId);
                    indicatorImages.get((position + indicatorImages.size()) % indicatorImages.size())
                            .setImageResource(mIndicatorSelectedResId);
                    // Recorded so the next page change knows which dot to clear.
                    lastPosition = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The position indexes mAdList; a missing list or index throws and is caught, so the tap
        // is ignored.
        headBanner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                try {
                    // Routing depends on type and game_type. A combination matching none of the
                    // three branches, such as type 2 with game_type 3, does nothing.
                    HotAd hotAd = mAdList.get(position);

                    Intent intent = new Intent();
                    // type 1, or any game_type 2, opens the detail screen with the game code as
                    // "data".
                    if (hotAd.getType() == 1 || hotAd.getGame_type() == 2) {
                        AppTrackerHelper.trackClick(getContext(), "游戏大厅_banner", "banner",
                                hotAd.getGame_code());
                        intent.setClass(getContext(), GameDetailActivity.class);
                        intent.putExtra("data", hotAd.getGame_code());
                        startActivity(intent);
                    } else if (hotAd.getType() == 2 && hotAd.getGame_type() == 1) {
                        AppTrackerHelper.trackClick(getContext(), "游戏大厅_banner", "banner",
                                hotAd.getUrl());

                        String isLogin = "1";
                        // sdk_type "1" needs a stored token. Without one the user goes to phone
                        // login with an empty game name, and the return stops the web view from
                        // opening.
                        if ("1".equals(hotAd.getSdk_type())) {
                            String token = com.obveno.gboxbridge.Config.getToken();
                            if (TextUtils.isEmpty(token)) {
                                LoginByPhoneActivity.toLoginByPhone(headBanner.getContext(), hotAd.getGame_code(), hotAd.getUrl()
                                        , "", "1");
                                return;
                            }
                        } else {
                            // Any other sdk_type opens the web view with flag "2".
                            isLogin = "2";
                        }
                        GameWebViewActivity.start(headBanner.getContext(), hotAd.getUrl(), hotAd.getGame_code(), "",
                                isLogin);
                    } else if (hotAd.getType() == 3) {
                        AppTrackerHelper.trackClick(getContext(), "游戏大厅_banner", "banner",
                                hotAd.getUrl());
                        intent.setClass(getContext(), GameWebViewActivity.class);
                        intent.putExtra("data", hotAd.getUrl());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up every view, sets the title bar, and gives each strip a horizontal
     * LinearLayoutManager and an empty adapter. The bottom list is vertical and starts with
     * GameStoraryAdapter2.
     */
    private void initUi(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new YlwHeader(getContext()));
        // Load-more is off from the start, and nothing in this class turns it back on.
        refreshLayout.setEnableLoadMore(false);
        historyTitleTv = rootView.findViewById(R.id.latest_play_title);
        shareIv = rootView.findViewById(R.id.head_right_iv);
        shareIv.setVisibility(View.VISIBLE);
        youjiangTv = rootView.findViewById(R.id.me_youjiang);
        // The return value is dropped; visibility of the reward label is decided later by the
        // LiveData observer.
        InitInfoHelper.getInitShareRule(getContext());
        youjiangTv.setVisibility(View.VISIBLE);

        leftIv = rootView.findViewById(R.id.head_left_iv);
        leftIv.setVisibility(View.INVISIBLE);

        titleView = rootView.findViewById(R.id.head_title_tv);
        titleView.setText("游戏大厅");
        ((ClassicsFooter) refreshLayout.getRefreshFooter()).setProgressResource(R.mipmap.logo_gray);
        //headBanner
        headBanner = rootView.findViewById(R.id.head_banner);
        indicator = rootView.findViewById(R.id.indicator);
        //everyDay
        everyDayGameAd = rootView.findViewById(R.id.recommend_every_day_game_ad_image);
        everyDayIcon = rootView.findViewById(R.id.recommend_every_day_game_icon);
        everyGameName = rootView.findViewById(R.id.recommend_every_day_game_name);
        everyGameIntro = rootView.findViewById(R.id.recommend_every_day_game_sub_title);
        everyDayGameStart = rootView.findViewById(R.id.game_storage_item_start);
        everyLayout = rootView.findViewById(R.id.recommend_every_day_layout);

        //latestPlay
        latsedContainer = rootView.findViewById(R.id.latest_play_container);
        latestPlayRecyclerView = rootView.findViewById(R.id.latest_play_list);
        // Each strip gets its own layout manager, since a RecyclerView can't share one.
        latestPlayRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()
                , LinearLayoutManager.HORIZONTAL, false));
        gameHistoryAdapter = new GameHistoryAdapterIndex();
        latestPlayRecyclerView.setAdapter(gameHistoryAdapter);
        //recommend
        recommendRecyclerView = rootView.findViewById(R.id.recommend_list);
        mLayoutManager = new LinearLayoutManager(getActivity()
                , LinearLayoutManager.HORIZONTAL, false);
        recommendRecyclerView.setLayoutManager(mLayoutManager);
        recomentCardAdapter = new RecomentCardAdapter();
        recommendRecyclerView.setAdapter(recomentCardAdapter);
        //leaderBoard
        leaderRecyclerView = rootView.findViewById(R.id.leader_broad_list);
        leaderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()
                , LinearLayoutManager.HORIZONTAL, false));
        leaderBoradCardAdapter = new LeaderBoardCardAdapter();
        leaderRecyclerView.setAdapter(leaderBoradCardAdapter);

        //bottomView
        gameStorageRecylerView = rootView.findViewById(R.id.game_storage_list);
        gameStorageRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()
                , LinearLayoutManager.VERTICAL, false));
        leaderBoradCardAdapter2 = new GameStoraryAdapter2();
        gameStorageRecylerView.setAdapter(leaderBoradCardAdapter2);

    }

    /**
     * Banner auto-play runs only while the fragment is resumed, and onPause stops it.
     */
    @Override
    public void onResume() {
        super.onResume();
        headBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        headBanner.stopAutoPlay();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Gets the view model scoped to this fragment and shows the reward label only when init info
     * carries share rules.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initInfoViewModle = ViewModelProviders.of(this).get(InitInfoViewModle.class);
        LiveData<InitInfo> initInfoLiveData = initInfoViewModle.getInitInfo();
        // Because the fragment keeps its view, this can run again; clearing earlier observers
        // first stops callbacks from stacking.
        initInfoLiveData.removeObservers(this);
        initInfoLiveData.observe(this, new Observer<InitInfo>() {
            @Override
            public void onChanged(@Nullable InitInfo data) {
                try {
                    // A null data object throws here and is caught, leaving the label as it was.
                    List<String> sharRules = data.getShare();
                    if (sharRules == null || sharRules.size() == 0) {
                        youjiangTv.setVisibility(View.INVISIBLE);
                        return;
                    }
                    youjiangTv.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Drops the listener reference once the fragment is no longer attached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Rebuilds the dot indicator and restarts the banner with the new ads; an empty or null list
     * leaves the current banner untouched.
     */
    @Override
    protected void updateAdBanner(List<HotAd> homeList) {
        if (homeList == null || homeList.size() == 0) {
            return;
        }
        try {
            // Must run before the banner starts, since it sets mAdList, which the click listener
            // indexes.
            initIndicator(homeList);
            // Pages change every 5000 ms, and every page is kept alive offscreen because the limit
            // equals the ad count.
            headBanner.setAutoPlay(true)
                    .setDelayTime(5000)
                    .setOffscreenPageLimit(homeList.size())
                    .setPages(homeList, new HolderCreator<BannerViewHolder>() {
                        @Override
                        public BannerViewHolder createViewHolder() {
                            return new AdViewHolder();
                        }
                    })
                    .setBannerStyle(0)
                    .setBannerAnimation(Transformer.Default)
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the daily card with fixed text and two fixed images, loaded with Picasso using
     * placeholder and error drawables.
     */
    private void updateEveryRecommendGame() {
        everyGameName.setText("英雄联盟");
        everyGameIntro.setText("《王者荣耀》是腾讯天美工作室推出的英雄竞技手游，不是");
        Picasso.with(everyDayGameAd.getContext())
                .load("http://res.gamebox.example/uploads/file/20190515/dn2HE1I2lANGhfARZeqf.jpeg")
                .placeholder(R.drawable.load_image_banner_default)
                .error(R.drawable.load_image_banner_default)
                .into(everyDayGameAd);
        Picasso.with(everyDayIcon.getContext())
                .load("http://res.gamebox.example//uploads/tmp/20190515/gYlJnjqA3FFgRLolhzSs.png")
                .placeholder(R.drawable.load_image_default_small)
                .error(R.drawable.load_image_default_small)
                .into(everyDayIcon);
    }

    /**
     * Ignores empty results so a failed refresh keeps the previous cards. It reuses the adapter
     * made in initUi, so the null branch only runs if that adapter is missing.
     */
    @Override
    protected void updateRecommendGame(List<RecommendGame> recommendGameList) {
        if (recommendGameList == null || recommendGameList.size() == 0) {
            return;
        }
        // When the adapter already exists, setGameList is trusted to redraw; no notify call
        // follows here.
        if (recomentCardAdapter == null) {
            recomentCardAdapter = new RecomentCardAdapter(recommendGameList);
            recommendRecyclerView.setAdapter(recomentCardAdapter);
        } else {
            recomentCardAdapter.setGameList(recommendGameList);
        }
    }

    /**
     * Splits the leaderboard between the top strip and the bottom list. For example, 10 games show
     * 3 on top and 7 below, while 3 or fewer all go to the top strip.
     */
    @Override
    protected void updateLeaderGame(List<LeaderBoardGame> leaderBoardGameList) {
        if (leaderBoardGameList == null || leaderBoardGameList.size() == 0) {
            return;
        }
        // the first three go to the leader board, the rest to the list below
        if (leaderBoardGameList.size() > 3) {
            // subList returns views backed by the incoming list, not copies.
            updateLeaderGame2Ui(leaderBoardGameList.subList(0, 3));
            if (leaderBoradCardAdapter2 == null) {
                leaderBoradCardAdapter2 = new GameStoraryAdapter2(leaderBoardGameList.subList(3, leaderBoardGameList.size()));
                gameStorageRecylerView.setAdapter(leaderBoradCardAdapter2);
            } else {
                leaderBoradCardAdapter2.setGameList(leaderBoardGameList.subList(3, leaderBoardGameList.size()));
                leaderBoradCardAdapter2.notifyDataSetChanged();

            }
        } else {
            updateLeaderGame2Ui(leaderBoardGameList);
        }
    }

    /**
     * Fills the horizontal leaderboard strip, creating its adapter only when missing and otherwise
     * swapping the list and notifying.
     */
    private void updateLeaderGame2Ui(List<LeaderBoardGame> leaderBoardGameList) {
        if (leaderBoardGameList == null || leaderBoardGameList.size() == 0) {
            return;
        }
        if (leaderBoradCardAdapter == null) {
            leaderBoradCardAdapter = new LeaderBoardCardAdapter(leaderBoardGameList);
            leaderRecyclerView.setAdapter(leaderBoradCardAdapter);
        } else {
            leaderBoradCardAdapter.setGameList(leaderBoardGameList);
            leaderBoradCardAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Handles one page of game stories: the first page after a refresh replaces the list and later
     * pages append. The load-more footer is always finished.
     */
    @Override
    protected void updateGameStory(GameStoryData gameStoryData) {
        // An empty or null page still ends the footer animation, so load-more does not spin
        // forever, and it keeps the stored paging state.
        if (gameStoryData == null || gameStoryData.getData() == null || gameStoryData.getData().size() == 0) {
            refreshLayout.finishLoadMore(500);
            return;
        }


        // The check reads the stored page before it is overwritten below; that order is what tells
        // a first page from a later one.
        if (this.gameStoryData == null) {
            updateGameStoryList(gameStoryData.getData());
        } else {
            addGameStoryList(gameStoryData.getData());
        }
        // Stored after the list update so the next load-more reads this page's current_page and
        // last_page.
        this.gameStoryData = gameStoryData;
        refreshLayout.finishLoadMore(500);

    }

    /**
     * Appends only when a story adapter exists. Without one the page is dropped, though
     * updateGameStory still records it as received.
     */
    private void addGameStoryList(List<GameStory> gameStoryList) {
        if (gameStoraryAdapter != null) {
            gameStoraryAdapter.addGameList(gameStoryList);
            gameStoraryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creating the adapter also swaps it onto the shared bottom list, replacing the leaderboard
     * adapter there.
     */
    private void updateGameStoryList(List<GameStory> gameStoryList) {
        if (gameStoraryAdapter == null) {
            gameStoraryAdapter = new GameStoraryAdapter(gameStoryList);
            gameStorageRecylerView.setAdapter(gameStoraryAdapter);
        } else {
            gameStoraryAdapter.setGameList(gameStoryList);
            gameStoraryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * History updates are ignored; the strip is driven by updateLikeOrHistory.
     */
    @Override
    protected void updateHistory(List<GameDetail> gameDetailList) {
    }

    /**
     * Sets the strip title from is_like and fills the strip. A null result changes nothing, and a
     * null is_like throws.
     */
    @Override
    protected void updateLikeOrHistory(LikeGame likeGame) {
        if (likeGame != null) {
            // "1" selects the first title and any other value the second.
            if (likeGame.getIs_like().equals("1")) {
                historyTitleTv.setText("猜你喜欢");
            } else {
                historyTitleTv.setText("最近在玩");
            }
            // The adapter from initUi usually exists, so the else branch is the normal path; a new
            // adapter here gets no label.
            if (gameHistoryAdapter == null) {
                gameHistoryAdapter = new GameHistoryAdapterIndex(likeGame.getGames());
                latestPlayRecyclerView.setAdapter(gameHistoryAdapter);
            } else {
                // The label is the title text just set above, so the adapter sees whichever of the
                // two titles was chosen.
                gameHistoryAdapter.setLabel(historyTitleTv.getText().toString());
                gameHistoryAdapter.setGameList(likeGame.getGames());
                latestPlayRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the daily card and stores the RecommendDay as the start button's tag for both click
     * listeners; a null result leaves the card as it was.
     */
    @Override
    protected void updateRecommendDay(RecommendDay recommendDay) {
        if (recommendDay != null) {
            everyGameName.setText(recommendDay.getGame_name());
            everyGameIntro.setText(recommendDay.getDescription());
            // The tag is set before any image work, so the card is clickable even when the images
            // are skipped below.
            everyDayGameStart.setTag(recommendDay);
            // Image loads are skipped when the fragment has no activity or its activity is
            // destroyed.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                // A url ending in ".gif" loads through Glide as an animation, skipping the memory
                // cache and caching only the resized result on disk. Other images load through
                // Picasso.
                if (recommendDay.getImg().endsWith(".gif")) {
                    Glide.with(everyDayGameAd.getContext())
                            .load(recommendDay.getImg())
                            .asGif()
                            .skipMemoryCache(true)
                            .placeholder(R.drawable.load_image_banner_default)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(everyDayGameAd);
                } else {

                    // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving memory
                    // for this large image at the cost of alpha.
                    Picasso.with(everyDayGameAd.getContext())
                            .load(recommendDay.getImg())
                            .config(Bitmap.Config.RGB_565)
                            .placeholder(R.drawable.load_image_banner_default)
                            .error(R.drawable.load_image_banner_default)
                            .into(everyDayGameAd);
                }

                    Picasso.with(everyDayIcon.getContext())
                            .load(recommendDay.getLogo())
                            .placeholder(R.drawable.load_image_default_small)
                            .error(R.drawable.load_image_default_small)
                            .into(everyDayIcon);

            }
        }
    }


    /**
     * 初始化指示器
     */
    private void initIndicator(List<HotAd> datas) {
        // Kept here so banner click positions map onto the same list the dots were built from.
        this.mAdList = datas;
        indicatorImages.clear();
        indicator.removeAllViews();
        int count = datas.size();
        // Builds one dot per ad, with the first selected; a failure on one dot is caught and that
        // dot is left out.
        for (int i = 0; i < count; i++) {
            try {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // LayoutParams margins are in pixels, so the dots sit 8 px apart whatever the
                // screen density.
                params.leftMargin = 4;
                params.rightMargin = 4;
                // Only index 0 starts selected, matching the banner's first page.
                if (i == 0) {
                    imageView.setImageResource(mIndicatorSelectedResId);
                } else {
                    imageView.setImageResource(mIndicatorUnselectedResId);
                }
                indicatorImages.add(imageView);
                indicator.addView(imageView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sample data for test mode: three cards, each with only an image and a name.
     */
    private List<RecommendGame> getRecommendGameTest() {
        List<RecommendGame> recommendGameList = new ArrayList<>();
        RecommendGame recommendGame = new RecommendGame();
        recommendGame.setImg("https://photo.tuchong.com/243731/f/2963293.jpg");
        recommendGame.setName("测试图片1测试图片1测试图片1测试图片1测试图片1测试图片1测试图片1");
        recommendGameList.add(recommendGame);

        RecommendGame recommendGame2 = new RecommendGame();
        recommendGame2.setImg("https://photo.tuchong.com/1173267/f/17251976.jpg");
        recommendGame2.setName("测试图片2");
        recommendGameList.add(recommendGame2);

        RecommendGame recommendGame3 = new RecommendGame();
        recommendGame3.setImg("https://photo.tuchong.com/1371320/f/14636127.jpg");
        recommendGame3.setName("测试图片3");
        recommendGameList.add(recommendGame3);
        return recommendGameList;
    }

    private List<LeaderBoardGame> getLeaderBoardGameTest() {
        List<LeaderBoardGame> recommendGameList = new ArrayList<>();
        LeaderBoardGame recommendGame = new LeaderBoardGame();
        recommendGame.setImg("https://photo.tuchong.com/243731/f/2963293.jpg");
        recommendGame.setName("测试图片1测试图片1测试图片1测试图片1测试图片1测试图片1测试图片1");
        recommendGame.setNo("12345");
        recommendGameList.add(recommendGame);

        LeaderBoardGame recommendGame2 = new LeaderBoardGame();
        recommendGame2.setImg("https://photo.tuchong.com/1173267/f/17251976.jpg");
        recommendGame2.setName("测试图片2");
        recommendGameList.add(recommendGame2);

        LeaderBoardGame recommendGame3 = new LeaderBoardGame();
        recommendGame3.setImg("https://photo.tuchong.com/1371320/f/14636127.jpg");
        recommendGame3.setName("测试图片3");
        recommendGameList.add(recommendGame3);
        return recommendGameList;
    }

    /**
     * Sample stories for test mode: three hand-built entries plus 60 copies of a third-style
     * entry, 63 in all, enough to scroll the bottom list.
     */
    private List<GameStory> getGameStoryListTest() {
        List<GameStory> stageGames = new ArrayList<GameStory>();
        List<String> playerList = new ArrayList<>();
        playerList.add("http://www.icosky.com/icon/png/System/Green%20Ville/Network.png");
        playerList.add("https://img.zcool.cn/community/01e86d55f2f5666ac7251df8889f0a.png@1280w_1l_2o_100sh.png");
        playerList.add("https://img0.sc115.com/uploads2/sc/png/5095/16.png");

        List<String> playerList2 = new ArrayList<>();
        playerList2.add(
                "https://img.zcool.cn/community/01e86d55f2f5666ac7251df8889f0a.png@1280w_1l_2o_100sh.png");
        playerList2.add(
                "https://img0.sc115.com/uploads2/sc/png/5095/16.png");

        GameStory stageGame = new GameStory();
        stageGame.setLogo("https://photo.tuchong.com/243731/f/2963293.jpg");
        stageGame.setGame_name("测试图片1测试图片1测试图片2测试图片3测试图片4测");
        stageGame.setShow_players("12345");
        stageGame.setGame_category("角色扮演");
        stageGame.setPlayers(playerList);

        stageGames.add(stageGame);

        GameStory stageGame2 = new GameStory();
        stageGame2.setLogo("https://photo.tuchong.com/1173267/f/17251976.jpg");
        stageGame2.setGame_name("测试图片2");
        stageGame2.setShow_players("123");
        stageGame2.setGame_category("休闲益智");
        stageGame2.setPlayers(playerList2);
        stageGames.add(stageGame2);

        GameStory stageGame3 = new GameStory();
        stageGame3.setLogo("https://photo.tuchong.com/1371320/f/14636127.jpg");
        stageGame3.setGame_name("测试图片3");
        stageGame3.setGame_category("棋牌");
        stageGame3.setPlayers(playerList2);
        stageGames.add(stageGame3);

        // Each pass makes a new GameStory, but all of them share the same playerList2 list.
        for (int i = 0; i < 60; i++) {
            GameStory stageGame4 = new GameStory();
            stageGame4.setLogo("https://photo.tuchong.com/1371320/f/14636127.jpg");
            stageGame4.setGame_name("测试图片3");
            stageGame4.setGame_category("棋牌");
            stageGame4.setPlayers(playerList2);
            stageGames.add(stageGame4);
        }
        return stageGames;
    }

    /**
     * Three sample banner ads with only image and title. Their type fields keep default values, so
     * a tap on them matches none of the routing branches unless those defaults happen to match.
     */
    private List<HotAd> getDataTest() {
        List<HotAd> homeList = new ArrayList<>();

        HotAd home = new HotAd();
        home.setImg("https://photo.tuchong.com/243731/f/2963293.jpg");
        home.setTitle("测试图片1");
        homeList.add(home);

        HotAd home2 = new HotAd();
        home2.setImg("https://photo.tuchong.com/1173267/f/17251976.jpg");
        home2.setTitle("测试图片2");
        homeList.add(home2);

        HotAd home3 = new HotAd();
        home3.setImg("https://photo.tuchong.com/1371320/f/14636127.jpg");
        home3.setTitle("测试图片3");
        homeList.add(home3);
        return homeList;
    }

    /**
     * Configures ShareManager with the QQ login activity's APPID and the bridge Config's WX_APPID;
     * this runs on each view creation.
     */
    private void initShare() {
        ShareManager.init(ShareConfig.instance().qqId(QQLoginActivity.APPID).wxId(com.obveno.gboxbridge.Config.WX_APPID));
    }


    /**
     * Builds a share with the app's title, detail and url (used as both target and copy link), the
     * launcher icon as image, and the given rules. The share only runs while the fragment has an
     * activity.
     */
    private void showShare(ShareApp shareApp, List<String> shareRules) throws Exception {

        ShareBuilder builder = ShareBuilder.build()
                .shareDescription(shareApp.getDetail())
                .shareTitle(shareApp.getTitle())
                .shareTargetUrl(shareApp.getUrl())
                .shareCopyUrl(shareApp.getUrl())
                .shareImage(new ShareImageObject(R.drawable.ic_launcher))
                .trackSource("首页_分享")
                .shareRule(shareRules);
        // Without an activity the builder is dropped silently; no error is raised.
        if (getActivity() != null) {
            ShareUtilV2.instance().share(getActivity(), builder);
        }


    }

    /**
     * Fetches init info on an io thread and handles it on the main thread, showing the share sheet
     * and caching the data on success. A loading indicator covers the call.
     */
    private void getInitInfo() {
        // The cast fails when the host is not MainActivity; the catch lets the request go ahead
        // without a loading indicator.
        try {
            ((MainActivity) getActivity()).showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The api is built with this fragment's activity each time the method runs.
        HomeApi api = RetrofitSTApiUtil.getInstance(getActivity()).getApiServices(HomeApi.class);
        api.init()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<InitInfoResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(InitInfoResponse value) {
                        // Only a successful response opens the share and is cached; the share
                        // comes first, so if it throws, caching is skipped too.
                        if (value.isSuccess()) {
                            try {
                                showShare(value.getData().getApp_share(), value.getData().getShare());
                                InitInfoHelper.cache(getActivity(), value.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        System.out.print(value);

                        // Loading is dismissed on every emitted response, successful or not, and
                        // again in onError, so the indicator never stays up after the call ends.
                        try {
                            ((MainActivity) getActivity()).dismissLoding();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Only dismisses loading and prints the stack trace; the user sees no message,
                    // and a later tap retries because nothing was cached.
                    @Override
                    public void onError(Throwable e) {
                        try {
                            ((MainActivity) getActivity()).dismissLoding();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        e.printStackTrace();
                    }

                    // Disposes the stored subscription once the single response has completed.
                    @Override
                    public void onComplete() {

                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Callback type for the host activity; the mListener field holds one, though nothing here
     * assigns or calls it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
