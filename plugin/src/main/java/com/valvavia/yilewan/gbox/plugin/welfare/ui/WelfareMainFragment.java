/*
 * Shows the welfare screen: a header with a share button, a two-page ViewPager, and a TabLayout
 * whose labels come from WelfareMainViewModel. onCreateView wires views and listeners first, so
 * tab and page listeners exist before onActivityCreated receives the tab list and adds the tabs.
 * Tab selection and page selection drive each other, and both restyle the tab custom views. The
 * share button uses share data cached by InitInfoHelper; if there is none, it fetches it with
 * HomeApi.init, shares, and caches it. InitInfoViewModle's LiveData decides whether the reward
 * badge stays visible.
 */
package com.valvavia.yilewan.gbox.plugin.welfare.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.init.helper.InitInfoHelper;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfo;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfoResponse;
import com.valvavia.yilewan.gbox.plugin.init.modle.ShareApp;
import com.valvavia.yilewan.gbox.plugin.main.ui.InitInfoViewModle;
import com.valvavia.yilewan.gbox.plugin.main.ui.MainActivity;
import com.valvavia.yilewan.gbox.plugin.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.plugin.net.apiservices.HomeApi;
import com.valvavia.yilewan.gbox.plugin.share.ShareImageObject;
import com.valvavia.yilewan.gbox.plugin.share.ShareUtilV2;
import com.valvavia.yilewan.gbox.plugin.share.intance.ShareBuilder;
import com.valvavia.yilewan.gbox.plugin.welfare.adapter.WelfareFragmentAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WelfareMainFragment extends Fragment {
    private WelfareMainViewModel mViewModel;
    //头布局
    private ImageView leftIv;
    private TextView titleView;
    private ImageView shareIv; //分享
    private TextView youjiangTv; //有奖励
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Comes from ViewModelProviders with this fragment as owner, so it keeps its LiveData across
     * fragment view rebuilds.
     */
    private InitInfoViewModle initInfoViewModle;

    public static WelfareMainFragment newInstance() {
        return new WelfareMainFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welfare_main_fragment, container, false);
        initUi(view);
        bindTabListener();
        bindViewPageEvent();
        updateViewPager();
        bindShareEvent();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getTabList builds its list only on the first call, so the observer gets it at once when
        // this fragment is started and adds one tab per label.
        mViewModel = ViewModelProviders.of(this).get(WelfareMainViewModel.class);
        mViewModel.getUserName().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {


            }
        });

        mViewModel.getTabList().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(@Nullable List<String> strings) {
                initTab(strings);
            }
        });

        initInfoViewModle = ViewModelProviders.of(this).get(InitInfoViewModle.class);
        LiveData<InitInfo> initInfoLiveData = initInfoViewModle.getInitInfo();
        // Drops observers this fragment owner registered earlier, so a repeated onActivityCreated
        // does not leave two observers toggling the badge.
        initInfoLiveData.removeObservers(this);
        initInfoLiveData.observe(this, new Observer<InitInfo>() {
            @Override
            public void onChanged(@Nullable InitInfo initInfo) {
                // A null InitInfo throws inside this block and lands in the catch, so the badge
                // keeps its current visibility.
                try {
                    List<String> rules = initInfo.getShare();
                    if (rules == null || rules.size() == 0) {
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

    private void initUi(View view) {
        leftIv = view.findViewById(R.id.head_left_iv);
        leftIv.setVisibility(View.INVISIBLE);
        titleView = view.findViewById(R.id.head_title_tv);
        titleView.setText("福利");
        youjiangTv = view.findViewById(R.id.me_youjiang);
        InitInfoHelper.getInitShareRule(getContext());
        // The badge starts visible and is hidden later only when the init info reports an empty or
        // null share rule list.
        youjiangTv.setVisibility(View.VISIBLE);
        shareIv = view.findViewById(R.id.head_right_iv);
        shareIv.setVisibility(View.VISIBLE);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.viewpager);
    }

    //绑定分享事件
    private void bindShareEvent() {
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AppTrackerHelper.trackClick(view.getContext(), "福利页_顶部", "分享");
                    ShareApp shareApp = InitInfoHelper.getInitInfoShareApp(getContext());
                    List<String> shareRule = InitInfoHelper.getInitShareRule(getContext());
                    // With cached share data the sheet opens at once. Otherwise getInitInfo
                    // fetches, shares and caches it, so a later tap takes this branch.
                    if (shareApp != null) {
                        showShare(shareApp, shareRule);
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
     * Adds one tab per label, in list order, so tab i matches pager page i. Only tab 0 is given
     * 14sp here. The other tabs keep the size from the tab layout until the selection listeners
     * restyle them.
     */
    private void initTab(List<String> tabList) {
        for (int i = 0; i < tabList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.view_welfare_tab));
            // The custom view is set on the tab before addTab, so getTabAt(i) here already returns
            // it.
            View view = tabLayout.getTabAt(i).getCustomView();
            TextView textView = view.findViewById(R.id.tab_label);
            int selectedTextSize = 14;
            if(i ==0){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,selectedTextSize);
            }

            textView.setText(tabList.get(i));
        }
    }

    /**
     * The page order here must match the label order in WelfareMainViewModel.loadTabList: welfare
     * first, gift packages second.
     */
    private void updateViewPager() {

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(WelfareFragment.newInstance());
        fragments.add(WelfareGiftPackageFragment.newInstance());

        WelfareFragmentAdapter adapter = new WelfareFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    private void bindViewPageEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restyles every tab before selecting one. Selecting it fires onTabSelected, which
                // calls setCurrentItem with the page already shown.
                setSelctTabSize(position);
                tabLayout.getTabAt(position).select();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void bindTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab gets the 14sp label, the select color and a visible indicator,
                // and then the pager moves to the same index. This is how a tap on a tab changes
                // the page.
                View view = tabLayout.getTabAt(tab.getPosition()).getCustomView();
                if (view != null) {
                    TextView t = view.findViewById(R.id.tab_label);
                    ImageView indicator = view.findViewById(R.id.indicator);
                    indicator.setVisibility(View.VISIBLE);
                    t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    t.setTextColor(getResources().getColor(R.color.color_main_tab_select));
                }
                viewPager.setCurrentItem(tab.getPosition());
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // Reverses the selected style: 12sp, title color, hidden indicator.
                View view = tabLayout.getTabAt(tab.getPosition()).getCustomView();

                if (null != view) {
                    TextView t = view.findViewById(R.id.tab_label);
                    t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    t.setTextColor(getResources().getColor(R.color.color_main_title));
                    ImageView indicator = view.findViewById(R.id.indicator);
                    indicator.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Loops over the adapter's page count, which is 2, and skips tabs not yet added or without a
     * custom view. For example, position 1 sets tab 0 to 12sp with a hidden indicator and tab 1 to
     * 14sp with a visible indicator.
     */
    private void setSelctTabSize(int postion) {
        int stackCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < stackCount; i++) {
            if (tabLayout.getTabAt(i) == null) {
                continue;
            }
            View view = tabLayout.getTabAt(i).getCustomView();
            if (view == null) {
                continue;
            }
            TextView t = view.findViewById(R.id.tab_label);
            ImageView indicator = view.findViewById(R.id.indicator);
            if (i == postion) {
                indicator.setVisibility(View.VISIBLE);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                t.setTextColor(getResources().getColor(R.color.color_main_tab_select));
            } else {
                t.setTextColor(getResources().getColor(R.color.color_main_title));
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The share URL is used both as the target link and as the copy link. The image is always the
     * launcher icon. Nothing is shown while the fragment is detached from an activity.
     */
    private void showShare(ShareApp shareApp, List<String> shareRule) throws Exception {

        ShareBuilder shareBuilder = ShareBuilder.build()
                .shareDescription(shareApp.getDetail())
                .shareTitle(shareApp.getTitle())
                .shareTargetUrl(shareApp.getUrl())
                .shareCopyUrl(shareApp.getUrl())
                .shareImage(new ShareImageObject(R.drawable.ic_launcher))
                .trackSource("首页_分享")
                .shareRule(shareRule);

        if (getActivity() != null) {
            ShareUtilV2.instance().share(getActivity(), shareBuilder);
        }

    }

    /**
     * The loading indicator is shown only when the host is MainActivity. For any other host the
     * cast throws, the exception is caught, and the request still goes out.
     */
    private void getInitInfo() {

        try {
            ((MainActivity) getActivity()).showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The request runs on the IO scheduler, and its result is handled on the main thread,
        // where the views and the share UI are touched.
        RetrofitSTApiUtil.getInstance(getActivity()).getApiServices(HomeApi.class)
                .init()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<InitInfoResponse>() {


                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(InitInfoResponse initInfoResponse) {
                        if (initInfoResponse.isSuccess()) {
                            try {
                                // The share sheet is shown before the data is cached. If showShare
                                // throws, the catch skips the cache call, and the next tap fetches
                                // again.
                                ShareApp shareApp = initInfoResponse.getData().getApp_share();
                                List<String> shareRule = initInfoResponse.getData().getShare();
                                showShare(shareApp, shareRule);

                                InitInfoHelper.cache(getActivity(), initInfoResponse.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        System.out.print(initInfoResponse);
                        // The loading indicator is dismissed whether or not the response reports
                        // success.
                        try {
                            ((MainActivity) getActivity()).dismissLoding();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            ((MainActivity) getActivity()).dismissLoding();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Disposes the subscription kept in onSubscribe once the single init
                        // response has completed.
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Converts sp to whole pixels through the display metrics and truncates the fraction. For
     * example, with a scaled density of 2.0, 14sp becomes 28 px.
     */
    public static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }
}
