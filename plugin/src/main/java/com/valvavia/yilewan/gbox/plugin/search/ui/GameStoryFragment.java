/*
 * Builds a tabbed game library screen: onCreateView creates a GameCategoryPresenter, registers its
 * callback, binds the listeners and asks it for categories. updateTabAndFragment then puts two
 * fixed categories in front of the result and builds one custom tab and one GameListFragment page
 * per category. Tab taps and page swipes each drive the other, with the selected tab's text at 18
 * and the rest at 12. mCategoryList is shared with the "more" popup, whose positions match tab and
 * page indexes. The share icon shares from cached ShareApp data, or else fetches init info over
 * the network, shares it and caches it, while a LiveData observer shows or hides the reward label.
 */
package com.valvavia.yilewan.gbox.plugin.search.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.game.hepler.CategoryWindowHelper;
import com.valvavia.yilewan.gbox.plugin.game.presenter.GameCategoryPresenter;
import com.valvavia.yilewan.gbox.plugin.game.ui.AllCategoryWindow;
import com.valvavia.yilewan.gbox.plugin.init.helper.InitInfoHelper;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfo;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfoResponse;
import com.valvavia.yilewan.gbox.plugin.init.modle.ShareApp;
import com.valvavia.yilewan.gbox.plugin.login.ui.QQLoginActivity;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameCategory;
import com.valvavia.yilewan.gbox.plugin.main.ui.InitInfoViewModle;
import com.valvavia.yilewan.gbox.plugin.main.ui.MainActivity;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.HomeApi;
import com.valvavia.yilewan.gbox.plugin.search.adapter.GamseListFragmentAdapter;
import com.valvavia.yilewan.gbox.plugin.share.ShareConfig;
import com.valvavia.yilewan.gbox.plugin.share.ShareImageObject;
import com.valvavia.yilewan.gbox.plugin.share.ShareManager;
import com.valvavia.yilewan.gbox.plugin.share.ShareUtilV2;
import com.valvavia.yilewan.gbox.plugin.share.intance.ShareBuilder;
import com.obveno.gboxbridge.Config;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GameStoryFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    TabLayout tabLayout;
    ViewPager viewPager;
    TextView moreCategory;

    private String mParam1;
    private String mParam2;

    /**
     * Checked for null in onButtonPressed, so forwarding does nothing while it is unset; onDetach
     * clears it.
     */
    private OnFragmentInteractionListener mListener;

    ImageView shareIv;
    private TextView titleTv;
    private TextView youjiangTv;

    private InitInfoViewModle initInfoViewModle;

    public GameStoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GameStoryFragment.
     */
    public static GameStoryFragment newInstance(String param1, String param2) {
        GameStoryFragment fragment = new GameStoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Values go in the arguments Bundle rather than fields, so onCreate can read them again
        // after the system recreates the fragment with the empty constructor.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the constructor directly, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_game_story, container, false);
        initUi(view);
        // The presenter must exist before its callback is set and getCategory is called below.
        mGameCategoryPresenter = new GameCategoryPresenter(getActivity());
        titleTv.setText("游戏库");
        initShare();

        mGameCategoryPresenter.setCategoryCallback(new GameCategoryPresenter.CategoryCallback() {
            @Override
            public void onSuccess(List<GameCategory> data) {
                // This list gets two entries inserted at its front in updateTabAndFragment, so it
                // must be mutable.
                updateTabAndFragment(data);
            }

            // On failure the screen still gets the two fixed tabs and their pages.
            @Override
            public void onError(Throwable e, String errorMeaasge) {
                updateTabAndFragment(null);
            }
        });

        // The callback is already registered, so the category request below has a receiver
        // whenever it answers.
        bindEvent();
        bindShareEvent();
        bindMoreEvent();
        mGameCategoryPresenter.getCategory();
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same ViewModel instance is returned across configuration
        // changes.
        initInfoViewModle = ViewModelProviders.of(this).get(InitInfoViewModle.class);
        LiveData<InitInfo> initInfoLiveData = initInfoViewModle.getInitInfo();
        // Clears any observers this fragment already holds on the LiveData, so a repeated
        // onActivityCreated doesn't stack a second one.
        initInfoLiveData.removeObservers(this);
        initInfoLiveData.observe(this, new Observer<InitInfo>() {
            @Override
            public void onChanged(@Nullable InitInfo initInfo) {
                // A null InitInfo throws inside this try and is only logged, leaving the label as
                // it was.
                try {
                    List list = initInfo.getShare();
                    // INVISIBLE rather than GONE keeps the label's space in the layout when there
                    // are no share entries.
                    if (list != null && list.size() != 0) {
                        youjiangTv.setVisibility(View.VISIBLE);
                    } else {
                        youjiangTv.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initUi(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.viewpager);

        titleTv = view.findViewById(R.id.head_title_tv);
        moreCategory = view.findViewById(R.id.more);
        shareIv = view.findViewById(R.id.head_share_iv);
        youjiangTv = view.findViewById(R.id.me_youjiang);
        InitInfoHelper.getInitShareRule(getContext());
        // Starts visible; the InitInfo observer may hide it later.
        youjiangTv.setVisibility(View.VISIBLE);
    }

    private void bindEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // "手游下载" is tracked under "手游", the same name the all-category window uses for
                // gameType "2".
                String tabName = viewPager.getAdapter().getPageTitle(position).toString();
                if ("手游下载".equals(tabName)) {
                    tabName = "手游";
                }
                AppTrackerHelper.trackClick(getContext(), "游戏库_分类tab", tabName);
                // Swiping changes the page without a tab tap, so text sizes and the selected tab are
                // synced here.
                setSelctTabSize(position);
                // Selecting the tab runs onTabSelected, whose setCurrentItem then targets the page
                // already shown.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is the TextView inflated from view_search_tab in
                // updateTabAndFragment.
                View tabView = tabLayout.getTabAt(tab.getPosition()).getCustomView();
                System.out.println("111111:onTabSelected1111:" + tabView);
                if (tabView != null) {
                    System.out.println("111111:onTabSelected");
                    TextView text = (TextView) tabView;
                    text.setTextSize(18);
                }
                // A tab tap moves the pager, and onPageSelected then resizes every tab's text.
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tabLayout.getTabAt(tab.getPosition()).getCustomView();
                System.out.println("111111:onTabUnselected1111:" + tabView);
                if (tabView != null) {
                    System.out.println("111111:onTabUnselected");
                    TextView text = (TextView) tabView;
                    text.setTextSize(12);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void bindShareEvent() {
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AppTrackerHelper.trackClick(getContext(), "游戏库_顶部", "分享");
                    // With ShareApp data cached, it shares at once; otherwise getInitInfo fetches
                    // it, shares and caches it, so the next click takes the cached path.
                    ShareApp app = InitInfoHelper.getInitInfoShareApp(getContext());
                    List<String> param = InitInfoHelper.getInitShareRule(getContext());
                    if (app != null) {
                        showShare(app, param);
                    } else {
                        getInitInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindMoreEvent() {
        moreCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppTrackerHelper.trackClick(getContext(), "游戏库_全部分类", "查看更多");
                // Until categories have loaded, a click is only tracked and no window opens.
                if (mCategoryList == null || mCategoryList.size() == 0) {
                    return;
                }

                CategoryWindowHelper.instance().setItemClickListener(new AllCategoryWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, GameCategory tab, int position) {
                        try {
                            String tabName;
                            // GameType "2" is the fixed category inserted at index 1, tracked as
                            // "手游" like in onPageSelected.
                            if ("2".equals(tab.getGameType())) {
                                tabName = "手游";
                            } else {
                                tabName = tab.getGame_category_name();
                            }
                            AppTrackerHelper.trackClick(getContext(), "游戏库_全部分类", tabName);
                            // The window's position indexes mCategoryList, which matches tab and
                            // page order because all three come from the same list.
                            View v = tabLayout.getTabAt(position).getCustomView();
                            if (v != null) {
                                TextView text = (TextView) v;
                                text.setTextSize(18);

                            }
                            viewPager.setCurrentItem(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).showCategoryWindow(view, getActivity(), mCategoryList, viewPager.getCurrentItem());
            }
        });

    }

    private void initShare() {
        // Registers QQLoginActivity.APPID and Config.WX_APPID with ShareManager before any share
        // is started from this screen.
        ShareManager.init(ShareConfig.instance()
                .qqId(QQLoginActivity.APPID)
                .wxId(Config.WX_APPID));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter reference that onCreateView set.
        mGameCategoryPresenter = null;
    }

    GameCategoryPresenter mGameCategoryPresenter;


    /**
     * Fixed categories first, then the server's; index i is tab i and page i. Null until the first
     * callback.
     */
    List<GameCategory> mCategoryList;

    private void updateTabAndFragment(List<GameCategory> categories) {
        // An error passes null, which becomes an empty list so only the two fixed tabs are built.
        if (categories == null) {
            categories = new ArrayList<>();
        }

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // the two fixed categories always come first
        GameCategory smallGame = new GameCategory();
        smallGame.setGameType("1");
        smallGame.setGame_category_name("小游戏");

        GameCategory h5Mobile = new GameCategory();
        h5Mobile.setGameType("2");
        h5Mobile.setGame_category_name("手游下载");
        // Example: server returns [A, B], giving [小游戏, 手游下载, A, B], four tabs and four pages; with
        // null there are two.
        categories.add(0, smallGame);
        categories.add(1, h5Mobile);

        mCategoryList = categories;
        for (GameCategory category : categories) {
            fragments.add(GameListFragment.newInstance(category));
            titles.add(category.getGame_category_name());
        }

        for (int i = 0; i < titles.size(); i++) {
            // Tab 0 starts at size 18 to match page 0 being shown first; the others keep the
            // layout's default size until a selection resizes them.
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.view_search_tab));
            if (i == 0) {
                ((TextView) tabLayout.getTabAt(i).getCustomView()).setTextSize(18);
            }
            ((TextView) tabLayout.getTabAt(i).getCustomView()).setText(titles.get(i));
        }


        // getChildFragmentManager throws when the fragment is not attached, and the callback may
        // arrive after detaching.
        if (isAdded()) {
            GamseListFragmentAdapter searchFragmentAdapter = new GamseListFragmentAdapter(getChildFragmentManager(), fragments, titles);
            viewPager.setAdapter(searchFragmentAdapter);
        }

    }

    /**
     * Callback for interactions in this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void showShare(ShareApp shareApp, List<String> param) throws Exception {
        // The ShareApp's url serves as both target and copy url, with the launcher icon as the
        // image and param as the share rule.
        final ShareBuilder builder = ShareBuilder.build()
                .shareDescription(shareApp.getDetail())
                .shareTitle(shareApp.getTitle())
                .shareTargetUrl(shareApp.getUrl())
                .shareCopyUrl(shareApp.getUrl())
                .shareImage(new ShareImageObject(R.drawable.ic_launcher))
                .trackSource("游戏库_分享")
                .shareRule(param);
        // Skipped when the fragment is detached and no Activity is available.
        if (getActivity() != null) {
            ShareUtilV2.instance().share(getActivity(), builder);
        }
    }

    private void setSelctTabSize(int selctPosition) {
        // Loops over the adapter's page count; tabs and pages come from one list, so each index
        // has a tab.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            View tabView = tabLayout.getTabAt(i).getCustomView();
            // The instanceof test also skips a tab with no custom view.
            if (tabView instanceof TextView) {
                TextView textView = (TextView) tabView;
                if (i == selctPosition) {
                    textView.setTextSize(18);
                } else {
                    textView.setTextSize(12);
                }
            }
        }
    }

    private void getInitInfo() {
        try {
            ((MainActivity) getActivity()).showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RetrofitSTApiUtil.getInstance(getActivity()).getApiServices(HomeApi.class)
                .init()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<InitInfoResponse>() {

                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(InitInfoResponse body) {
                        if (body.isSuccess()) {
                            try {
                                // Sharing comes before caching in one try, so if showShare throws
                                // the data is not cached.
                                showShare(body.getData().getApp_share(), body.getData().getShare());
                                InitInfoHelper.cache(getActivity(), body.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        System.out.print(body);
                        try {
                            ((MainActivity) getActivity()).dismissLoding();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the loading is dismissed and the error only logged; nothing
                        // is shared.
                        try {
                            ((MainActivity) getActivity()).dismissLoding();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the subscription saved in onSubscribe once the single response
                        // has completed.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

}
