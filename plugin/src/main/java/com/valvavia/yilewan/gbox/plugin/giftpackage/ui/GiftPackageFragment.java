/*
 * Shows one paged list of gift packages for the GameType in the fragment's arguments.
 * onActivityCreated asks GiftPackageViewModel for page 1 and observes the LiveData it returns.
 * Each response either fills the adapter or shows an error on the empty view. Pull-to-refresh asks
 * the view model for page 1 and load-more for the next page. The isRefresh flag set by the refresh
 * listener tells the observer whether to replace the rows or append to them, and
 * currentGiftPackageList keeps the last page's paging numbers for the next load-more.
 */
package com.valvavia.yilewan.gbox.plugin.giftpackage.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.empty.EmptyView;
import com.valvavia.yilewan.gbox.plugin.giftpackage.adapter.MyGiftPackageCodeAdapter;
import com.valvavia.yilewan.gbox.plugin.giftpackage.bean.GameType;
import com.valvavia.yilewan.gbox.plugin.giftpackage.bean.GiftPackage;
import com.valvavia.yilewan.gbox.plugin.giftpackage.bean.GiftPackageList;
import com.valvavia.yilewan.gbox.plugin.giftpackage.bean.GiftPackageListRespone;
import com.valvavia.yilewan.gbox.plugin.main.ui.YlwHeader;

import java.util.List;

public class GiftPackageFragment extends Fragment {

    private static final String KEY_GAME_TYPE = "key_game_type";

    private GiftPackageViewModel mViewModel;

    /**
     * Used only for the first request; later pages come from
     * currentGiftPackageList.getCurrent_page() + 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set true by the refresh listener and cleared by the observer when a response arrives,
     * whether it succeeded or failed.
     */
    private boolean isRefresh = false;
    /**
     * Last page that loaded successfully; while it is null, load-more finishes at once without a
     * request.
     */
    private GiftPackageList currentGiftPackageList;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private SmartRefreshLayout smartRefreshLayout;
    private GameType gameType;
    private MyGiftPackageCodeAdapter giftPackageCodeAdapter;

    /**
     * The GameType goes into the arguments as a Serializable, so it is still there when the
     * framework re-creates the fragment.
     */
    public static GiftPackageFragment newInstance(GameType gameType) {
        GiftPackageFragment tempFragment = new GiftPackageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GAME_TYPE, gameType);
        tempFragment.setArguments(bundle);
        return tempFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_package_list_fragment, container, false);
        initUi(view);
        bindRefreshLayoutEvent();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (emptyView != null) {
            emptyView.startAnimation();
        }

        // The refresh and load-more listeners bound in onCreateView read this field and
        // mViewModel, and both are assigned only here.
        gameType = (GameType) getArguments().getSerializable(KEY_GAME_TYPE);

        mViewModel = ViewModelProviders.of(this).get(GiftPackageViewModel.class);

        // The observer is tied to the view's lifecycle, so it stops with the view and is added
        // again if the view is re-created.
        mViewModel.getGiftPackageList(pageIndex, pageSize, gameType.getName()).observe(getViewLifecycleOwner(), new Observer<GiftPackageListRespone>() {
            @Override
            public void onChanged(@Nullable GiftPackageListRespone giftPackageResponse) {
                // A success that carries no data page takes the error branch.
                if (giftPackageResponse.isSuccess() && giftPackageResponse.getData() != null) {
                    currentGiftPackageList = giftPackageResponse.getData();
                    if (emptyView != null) {
                        emptyView.hide();
                    }
                    if (currentGiftPackageList != null) {
                        updateGiftPackageListUi(giftPackageResponse.getData().getData());
                    }
                    // After a successful load-more, the footer is finished in
                    // updateGiftPackageListUi rather than here.
                    if (isRefresh) {
                        smartRefreshLayout.finishRefresh();
                        isRefresh = false;
                    }
                } else {
                    // The error is shown on the empty view for any failed load, including the first.
                    if (emptyView != null) {
                        emptyView.setError(giftPackageResponse.getMsg(), R.drawable.logo_gray);
                    }
                    if (isRefresh) {
                        smartRefreshLayout.finishRefresh();
                        isRefresh = false;
                    } else {
                        // For a failed first load or load-more, this ends any running load-more
                        // animation.
                        smartRefreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }

    private void initUi(View view) {

        // Exceptions during setup are printed and swallowed, and fields assigned before the
        // failing step stay set.
        try {
            recyclerView = view.findViewById(R.id.recycler_view);
            emptyView = view.findViewById(R.id.empty_view);
            smartRefreshLayout = view.findViewById(R.id.refreshLayout);
            smartRefreshLayout.setEnableRefresh(true);
            smartRefreshLayout.setRefreshHeader(new YlwHeader(getContext()));
            ClassicsFooter classicsFooter = (ClassicsFooter) smartRefreshLayout.getRefreshFooter();
            classicsFooter.setProgressResource(R.mipmap.logo_gray);

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            giftPackageCodeAdapter  = new MyGiftPackageCodeAdapter();
            recyclerView.setAdapter(giftPackageCodeAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces or appends according to isRefresh. The first load has isRefresh false, so it goes
     * through addData and is adopted whole because the adapter holds no list yet.
     */
    private void updateGiftPackageListUi(List<GiftPackage> giftPackageList) {
        if (giftPackageCodeAdapter == null) {
            giftPackageCodeAdapter  = new MyGiftPackageCodeAdapter();
            giftPackageCodeAdapter.setData(giftPackageList);
        } else {

            if (isRefresh) {
                giftPackageCodeAdapter.setData(giftPackageList);
            } else {
                giftPackageCodeAdapter.addData(giftPackageList);
                smartRefreshLayout.finishLoadMore(500);
            }

            giftPackageCodeAdapter.notifyDataSetChanged();
        }
    }

    private void bindRefreshLayoutEvent() {

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The flag is set before the request so that, when the page-1 response reaches the
                // observer, the rows are replaced rather than appended.
                isRefresh = true;
                mViewModel.getGiftPackageList(1, pageSize, gameType.getName());
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                if (currentGiftPackageList == null) {
                    refreshLayout.finishLoadMore(100);
                } else {
                    // With current_page 2 and last_page 5 the next request asks for page 3; once
                    // current_page reaches last_page the footer shows that there is no more data.
                    if (currentGiftPackageList.getCurrent_page() < currentGiftPackageList.getLast_page()) {
                        // 请求下一页数据
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                mViewModel.getGiftPackageList(currentGiftPackageList.getCurrent_page() + 1, pageSize, gameType.getName());
                            }
                        });
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }

}
