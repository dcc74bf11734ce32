/*
 * Shows the gift packages of one game type as a paged list with pull-to-refresh and load-more.
 * onActivityCreated reads the type from the arguments, requests page 1 and observes the single
 * LiveData that GiftPackageViewModel returns. Refresh and load-more call getGiftPackageList again,
 * which pushes results into that same LiveData, so one observer handles every response. isRefresh
 * tells the observer whether to replace or append the adapter's rows and which refresh-layout
 * animation to end. currentGiftPackageList keeps the last page's paging info for load-more.
 */
package com.valvavia.yilewan.examine.giftpackage.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.empty.EmptyView;
import com.valvavia.yilewan.examine.giftpackage.adapter.MyGiftPackageCodeAdapter;
import com.valvavia.yilewan.examine.giftpackage.bean.GameType;
import com.valvavia.yilewan.examine.giftpackage.bean.GiftPackage;
import com.valvavia.yilewan.examine.giftpackage.bean.GiftPackageList;
import com.valvavia.yilewan.examine.giftpackage.bean.GiftPackageListRespone;

import java.util.List;

public class GiftPackageFragment extends Fragment {

    private static final String KEY_GAME_TYPE = "key_game_type";
    private RecyclerView recyclerView;
    private MyGiftPackageCodeAdapter giftPackageCodeAdapter;
    private GiftPackageViewModel mViewModel;
    private EmptyView emptyView;
    private SmartRefreshLayout smartRefreshLayout;

    private GameType gameType;
    /**
     * Used only for the first request; load-more computes the next page from
     * currentGiftPackageList instead.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Null until the first successful response. It decides whether errors go to the empty view and
     * whether load-more has anything to page from.
     */
    private GiftPackageList currentGiftPackageList;
    /**
     * Set by pull-to-refresh and cleared once its response is handled; every other response counts
     * as an append.
     */
    private boolean isRefresh = false;

    public GiftPackageFragment() {
    }

    public static GiftPackageFragment newInstance(GameType gameType) {
        GiftPackageFragment fragment = new GiftPackageFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_GAME_TYPE, gameType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_package_list_fragment, container, false);
        initUi(view);
        bindRefreshLayoutEvent();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (emptyView != null) {
            emptyView.startAnimation();
        }

        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        gameType = (GameType) getArguments().getSerializable(KEY_GAME_TYPE);
        mViewModel = ViewModelProviders.of(this).get(GiftPackageViewModel.class);
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed even
        // though the ViewModel lives on.
        mViewModel.getGiftPackageList(pageIndex, pageSize, gameType.getName()).observe(getViewLifecycleOwner(), new Observer<GiftPackageListRespone>() {
            @Override
            public void onChanged(GiftPackageListRespone giftPackageList) {
                if (giftPackageList.isSuccess() && giftPackageList.getData() != null) {
                    currentGiftPackageList = giftPackageList.getData();
                    if (emptyView != null) {
                        emptyView.hide();
                    }

                    if (currentGiftPackageList != null) {
                        updateGiftPackageListUi(giftPackageList.getData().getData());
                    }

                    // The first load also lands in the else branch, because isRefresh is false
                    // then; finishLoadMore(100) ends the footer after a 100 ms delay.
                    if (isRefresh) {
                        smartRefreshLayout.finishRefresh();
                        isRefresh = false;
                    } else {
                        smartRefreshLayout.finishLoadMore(100);
                    }
                } else {
                    // The error goes on the empty view only when nothing has loaded yet; otherwise
                    // the rows already shown stay and only the animation fails.
                    if (currentGiftPackageList == null && emptyView != null) {
                        emptyView.setError(giftPackageList.getMsg(), R.drawable.logo_gray);
                    }
                    if (isRefresh) {
                        smartRefreshLayout.finishRefresh(false);
                        isRefresh = false;
                    } else {
                        smartRefreshLayout.finishLoadMore(false);
                    }
                }
            }
        });
    }

    /**
     * Any exception is only printed. For example, if the footer is not a ClassicsFooter, the cast
     * throws and the remaining steps are skipped, including setting the adapter.
     */
    private void initUi(View rootView) {
        try {
            recyclerView = rootView.findViewById(R.id.recycler_view);
            emptyView = rootView.findViewById(R.id.empty_view);
            smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
            smartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
            ClassicsFooter refreshFooter = ((ClassicsFooter) smartRefreshLayout.getRefreshFooter());
            refreshFooter.setProgressResource(R.mipmap.logo_gray);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            giftPackageCodeAdapter = new MyGiftPackageCodeAdapter();
            recyclerView.setAdapter(giftPackageCodeAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the rows on refresh and appends them otherwise, then redraws the whole list. On the
     * first load isRefresh is false, so addData runs on the still empty adapter and simply adopts
     * page 1's list.
     */
    private void updateGiftPackageListUi(List<GiftPackage> giftPackageList) {

        if (giftPackageCodeAdapter == null) {
            giftPackageCodeAdapter = new MyGiftPackageCodeAdapter();
            giftPackageCodeAdapter.setData(giftPackageList);
            return;
        } else {
            // A refresh brings page 1 back, so the new list must replace the rows; appending it
            // would show page 1 twice.
            if (isRefresh) {
                giftPackageCodeAdapter.setData(giftPackageList);
            } else {
                giftPackageCodeAdapter.addData(giftPackageList);
            }
        }
        giftPackageCodeAdapter.notifyDataSetChanged();

    }

    private void bindRefreshLayoutEvent() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Asks for page 1 and ignores the return value, because the result arrives at the
                // observer registered in onActivityCreated.
                isRefresh = true;
                mViewModel.getGiftPackageList(1, pageSize, gameType.getName());
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {

                // With no page loaded yet there is nothing to page from, so the footer is just
                // closed.
                if (currentGiftPackageList == null) {
                    refreshLayout.finishLoadMore(100);
                } else if (currentGiftPackageList.getCurrent_page() < currentGiftPackageList.getLast_page()) {
                    // Example: with current_page 2 and last_page 5, page 3 is requested; with 5 of
                    // 5, the footer shows no more data. The request is posted to the current
                    // thread's looper and not issued inside the callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            mViewModel.getGiftPackageList(currentGiftPackageList.getCurrent_page() + 1, pageSize, gameType.getName());
                        }
                    });
                } else {
                    // Reached when current_page is not below last_page, which marks the list as
                    // complete.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

}
