/*
 * Shows welfare items in a list with pull-to-refresh and load-more, backed by WelfareViewModel.
 * onCreateView builds the views and listeners. onActivityCreated then observes the LiveData
 * returned for the first request. Only that one LiveData is observed: the refresh and load-more
 * calls ignore their return values, so their results appear only if they are delivered through it.
 * Each result is stored in currentWelfareList, and its page number decides whether the adapter's
 * list is replaced or appended.
 */
package com.valvavia.yilewan.gbox.plugin.welfare.ui;

import android.arch.lifecycle.LiveData;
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
import com.valvavia.yilewan.gbox.plugin.main.ui.YlwHeader;
import com.valvavia.yilewan.gbox.plugin.welfare.adapter.WelfareAdapter;
import com.valvavia.yilewan.gbox.plugin.welfare.bean.Welfare;
import com.valvavia.yilewan.gbox.plugin.welfare.bean.WelfareList;
import com.obveno.utilslibrary.ToastUtil;

import java.util.List;

public class WelfareFragment extends Fragment {

    private WelfareViewModel mViewModel;

    private WelfareAdapter welfareAdapter;

    /**
     * Page used for the first load and for refresh; load-more takes its page from
     * currentWelfareList instead.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private RecyclerView recyclerView;

    /**
     * Set by the refresh listener and cleared in the observer, which also stops the refresh
     * animation.
     */
    private boolean isRefresh = false;

    SmartRefreshLayout smartRefreshLayout;
    /**
     * Latest page received; its current_page and last_page drive the paging decisions.
     */
    WelfareList currentWelfareList;
    public static WelfareFragment newInstance() {
        return new WelfareFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.welfare_fragment, container, false);
        init(v);
        bindRefreshLayoutEvent();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(WelfareViewModel.class);
        LiveData<WelfareList> welfareLiveData = mViewModel.getWelfareList(pageIndex, pageSize);
        // Removing observers first keeps a repeated onActivityCreated from stacking a second
        // observer on the same LiveData.
        welfareLiveData.removeObservers(this);
        welfareLiveData.observe(this, new Observer<WelfareList>() {
            @Override
            public void onChanged(@Nullable WelfareList welfareList) {
                currentWelfareList = welfareList;
                // Expects a non-null value, since getData is called on it directly.
                updateWelfareList(welfareList.getData());
                if(isRefresh){
                    isRefresh = false;
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    private void init(View view){
        recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setRefreshHeader(new YlwHeader(getContext()));
        ((ClassicsFooter) smartRefreshLayout.getRefreshFooter()).setProgressResource(R.mipmap.logo_gray);
        // The empty adapter is attached at once, so the list has an adapter before any data
        // arrives.
        welfareAdapter = new WelfareAdapter();
        recyclerView.setAdapter(welfareAdapter);
    }

    private void updateWelfareList(List<Welfare> welfareList){
        System.out.println("福利数量:"+welfareList.size());
        if(welfareAdapter == null){
            welfareAdapter = new WelfareAdapter(welfareList);
            recyclerView.setAdapter(welfareAdapter);
        }else{
            // A refresh, or a page whose current_page is 1, replaces the data. Any later page is
            // appended: page 2 with 10 rows after page 1 gives 20, and the load-more footer closes
            // after 500 ms.
            if(isRefresh || currentWelfareList.getCurrent_page() == 1){
                welfareAdapter.setWelfareList(welfareList);
            }else{
                welfareAdapter.addWelfareList(welfareList);
                smartRefreshLayout.finishLoadMore(500);
            }
            // Neither adapter setter notifies, so the whole list is redrawn here.
            welfareAdapter.notifyDataSetChanged();
        }
    }

    private void bindRefreshLayoutEvent(){
        //智能刷新框架的刷新监听
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Requests pageIndex again; isRefresh makes the observer replace the list and
                // finish the refresh.
                isRefresh = true;
                mViewModel.getWelfareList(pageIndex, pageSize);
            }
        });

        //智能刷新框架的加载更多监听
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no page received yet there is nothing to page past, so the footer is just
                // closed.
                if(currentWelfareList == null){
                    refreshLayout.finishLoadMore(500);
                }else{
                    // For example, current_page 2 with last_page 5 requests page 3; at
                    // current_page 5 a toast is shown instead.
                    if(currentWelfareList.getCurrent_page() < currentWelfareList.getLast_page()){
                        //请求数据
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                mViewModel.getWelfareList(currentWelfareList.getCurrent_page() + 1, pageSize);
                            }
                        });
                    }else{
                        ToastUtil.showToast(getContext(), "没有更多数据");
                        refreshLayout.finishLoadMore(500);
                    }
                }

            }
        });

    }

}
