/*
 * Shows the E-bi and E-dou balances, the coupon count and a paged coupon list with pull-to-refresh
 * and load-more. Views are found in onCreateView; onActivityCreated then gets WalletViewModel and
 * observes three LiveData. The coupon LiveData is shared: every later getCouponList call, from
 * refresh or load-more, only starts another fetch whose result reaches the same observer. That
 * observer uses isRefresh to tell a refresh result from a load-more result, and currentCouponList
 * keeps the last successful page for paging and error display.
 */
package com.valvavia.yilewan.gbox.plugin.wallet.ui;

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
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.empty.EmptyView;
import com.valvavia.yilewan.gbox.plugin.main.ui.YlwHeader;
import com.valvavia.yilewan.gbox.plugin.wallet.adapter.CouponAdapter;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.Coupon;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.CouponList;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.CouponResponse;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.EBiBean;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.EDou;

import java.util.List;

public class WalletFragment extends Fragment {

    private WalletViewModel mViewModel;
    private TextView eCoinValue;
    private TextView eDouValue;
    private TextView couponValue;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private CouponAdapter adapter;
    /**
     * Used only for the first request; later page numbers come from currentCouponList.
     */
    private int pageIndex=1;
    private int pageSize=10;
    /**
     * Set by the refresh listener and cleared by the coupon observer once the refresh result
     * arrives.
     */
    private boolean isRefresh=false;
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Null until the first successful page; while it stays null, errors show in the empty view and
     * load-more is refused.
     */
    CouponList currentCouponList=null;

    public static WalletFragment newInstance() {
        return new WalletFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallet_fragment, container, false);
        initUi(view);
        bindRefreshLayoutEvent();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the empty view's loading animation while the first request is in flight; it is
        // later hidden on success or stopped on error.
        if (emptyView != null){
            emptyView.startAnimation();
        }

        // The refresh and load-more listeners use mViewModel, so they depend on it being set here.
        mViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
        mViewModel.getEdou().observe(this, new Observer<EDou>() {
            @Override
            public void onChanged(@Nullable EDou eDou) {
                updateEdou(eDou.getAvailable());
            }
        });
        mViewModel.getEBi().observe(this, new Observer<EBiBean>() {
            @Override
            public void onChanged(@Nullable EBiBean response) {
                updateEBi(response.getAccount_num());
            }
        });

        // This first call both registers the only coupon observer and starts the page-1 fetch.
        mViewModel.getCouponList(pageIndex,pageSize).observe(this, new Observer<CouponResponse>() {
            @Override
            public void onChanged(@Nullable CouponResponse couponResponse) {
                // Success path: updateCouponList runs before isRefresh is cleared so it can tell a
                // refresh from an appended page.
                if (couponResponse.isSuccess() && couponResponse.getData() != null){
                    emptyView.hide();
                    currentCouponList=couponResponse.getData();
                    updateCouponList(couponResponse.getData().getData());
                    updateCouponTotal(couponResponse.getData().getTotal());
                    if(isRefresh){
                        isRefresh=false;
                        mSmartRefreshLayout.finishRefresh();
                    }

                }else {
                    // Failure path: ends whichever gesture is pending, and a failed first load
                    // goes through the load-more branch because isRefresh is still false.
                    if(isRefresh){
                        isRefresh=false;
                        mSmartRefreshLayout.finishRefresh();
                    }else {
                        mSmartRefreshLayout.finishLoadMore();
                    }
                    // Already-loaded rows stay on screen after a later failure; only when nothing
                    // has loaded does the empty view show the response message, for example the
                    // network-error text WalletViewModel builds.
                    if (currentCouponList==null){
                        emptyView.stopAnimation();
                        emptyView.setError(couponResponse.getMsg(),R.drawable.logo_gray);
                    }
                }
            }
        });

    }

    private void initUi(View parent) {
        eCoinValue = parent.findViewById(R.id.e_coin_value);
        eDouValue = parent.findViewById(R.id.e_dou_value);
        couponValue = parent.findViewById(R.id.my_wallet_coupon_value);

        recyclerView = parent.findViewById(R.id.recycler_view);
        emptyView = parent.findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mSmartRefreshLayout = parent.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableRefresh(true);//启用下拉刷新
        mSmartRefreshLayout.setRefreshHeader(new YlwHeader(getContext()));

        // The layout's footer must be a ClassicsFooter, or this cast throws ClassCastException.
        ClassicsFooter classicsFooter= (ClassicsFooter) mSmartRefreshLayout.getRefreshFooter();
        classicsFooter.setProgressResource(R.mipmap.logo_gray);

    }

    private void updateEdou(String edou) {
        eDouValue.setText(edou);
    }

    private void updateEBi(String eb) {
        eCoinValue.setText(eb);
    }

    private void updateCouponTotal(int coupon) {
        // A total of 3 is shown as "3 张".
        couponValue.setText(String.format("%s 张", "" +coupon));
    }

    /**
     * The first result creates the adapter; after that a refresh replaces the rows and a load-more
     * appends them, so two pages of 10 give 20 rows.
     */
    private void updateCouponList(List<Coupon> couponList) {
        if (adapter == null) {
            adapter = new CouponAdapter();
            adapter.setData(couponList);
            recyclerView.setAdapter(adapter);
        } else {
            if (isRefresh){
                adapter.setData(couponList);
                adapter.notifyDataSetChanged();
            }else {
                adapter.addData(couponList);
                // Ends the load-more gesture with a 500 ms delay before the list is redrawn.
                mSmartRefreshLayout.finishLoadMore(500);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void bindRefreshLayoutEvent() {

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //刷新
                isRefresh=true;
                // A refresh always asks for page 1; the result is handled by the observer
                // registered in onActivityCreated.
                mViewModel.getCouponList(1,pageSize);

            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // With no successful page yet there is nothing to page from, so the gesture just
                // ends after 500 ms.
                if (currentCouponList==null){
                    refreshlayout.finishLoadMore(500);
                    return;
                }
                // For example current_page 2 of last_page 3 requests page 3; at 3 of 3 the footer
                // switches to its no-more-data state.
                if(currentCouponList.getCurrent_page()<currentCouponList.getLast_page()) {
                    //加载更多
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted through a Handler on this thread's looper, so the request
                            // starts on a later pass of the message loop and not inside the
                            // listener callback.
                            mViewModel.getCouponList(currentCouponList.getCurrent_page()+1,pageSize);
                        }
                    });
                }else {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

    }
}
