/*
 * Shows the user's two balances and a paged, filterable list of coupons with pull-to-refresh and
 * load-more. View setup wires a type panel, the refresh layout and the status label;
 * onActivityCreated then gets WalletViewModel and observes the balances and the coupon list. The
 * fields isRefresh, couponStatus and currentCouponList are shared between the listeners and the
 * list observer. Refresh and type selection set isRefresh and request page 1, and load-more
 * requests the page after the last response; the observer then replaces or appends items and
 * closes the matching indicator. The status label toggles a four-entry type panel whose selection
 * follows the label text.
 */
package com.valvavia.yilewan.examine.wallet.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.empty.EmptyView;
import com.valvavia.yilewan.examine.wallet.adapter.CouponAdapter;
import com.valvavia.yilewan.examine.wallet.adapter.CouponTypeAdapter;
import com.valvavia.yilewan.examine.wallet.bean.Coupon;
import com.valvavia.yilewan.examine.wallet.bean.CouponList;
import com.valvavia.yilewan.examine.wallet.bean.CouponResponse;
import com.valvavia.yilewan.examine.wallet.bean.CouponType;
import com.valvavia.yilewan.examine.wallet.bean.EBiBean;
import com.valvavia.yilewan.examine.wallet.bean.EDou;

import java.util.ArrayList;
import java.util.List;

public class WalletFragment extends Fragment {

    private WalletViewModel mViewModel;
    /**
     * 可用易币
     */
    private TextView eCoinValue;
    /**
     * 可用易豆
     */
    private TextView eDouValue;
    /**
     * 可用抵扣券
     */
    private TextView couponValue;
    private RecyclerView recyclerView;
    private TextView couponStatusTv;
    private View couponTypeContainer;
    private RecyclerView couponTypeLv;
    private EmptyView emptyView;
    SmartRefreshLayout mSmartRefreshLayout;
    private CouponAdapter adapter;

    /**
     * Only the first request uses this value; later requests pass 1 or the next page number
     * directly.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * True while a page-1 request is pending, so the next response replaces the list instead of
     * appending to it and closes the refresh header.
     */
    private boolean isRefresh = false;
    /**
     * Holds the last successful response, which is used for paging and to decide whether a failure
     * shows the error state.
     */
    CouponList currentCouponList = null;
    /**
     * The type used by refresh and load-more requests; it starts as NO_USE to match the first
     * request and the panel's default position 1.
     */
    private CouponType couponStatus = CouponType.NO_USE;
    CouponTypeAdapter couponTypeAdapter = null;

    public static WalletFragment newInstance() {
        return new WalletFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallet_fragment, container, false);
        initUi(view);
        initCouponType();
        bindRefreshLayoutEvent();
        bindStatusClickEvent();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty view animates as a loading indicator until the first coupon response arrives.
        if(null != emptyView){
            emptyView.startAnimation();
        }
        mViewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
        mViewModel.getEdou().observe(this, new Observer<EDou>() {
            @Override
            public void onChanged(EDou eDou) {
                updateEdou(eDou.getAvailable());
            }
        });
        mViewModel.getEBi().observe(this, new Observer<EBiBean>() {
            @Override
            public void onChanged(EBiBean eBiBean) {
                updateEBi(eBiBean.getAccount_num());
            }
        });

        // Only the first page of unused coupons is requested here; later page and type requests go
        // through the same view model.
        mViewModel.getCouponList(pageIndex, pageSize,CouponType.NO_USE.getType()).observe(this, new Observer<CouponResponse>() {
            @Override
            public void onChanged(CouponResponse couponList) {
                System.out.println("wallet currentCouponList:"+currentCouponList);
                if(couponList.isSuccess() && couponList.getData()!=null){
                    emptyView.hide();
                    currentCouponList = couponList.getData();
                    updateCouponList(couponList.getData().getData());
                    updateCouponTotal(couponList.getData().getTotal());
                    // isRefresh is cleared only after replaceData has used it.
                    if(isRefresh){
                        isRefresh = false;
                        mSmartRefreshLayout.finishRefresh();
                    }
                }else{
                    // A failure closes whichever indicator is active: the refresh header if a
                    // page-1 request was pending, otherwise the load-more footer.
                    if(isRefresh){
                        isRefresh = false;
                        mSmartRefreshLayout.finishRefresh(false);
                    }else{
                        mSmartRefreshLayout.finishLoadMore(false);
                    }
                    // Once any page has loaded, a later failure keeps the items already shown
                    // instead of replacing them with the error.
                    if(currentCouponList==null) {
                        emptyView.stopAnimation();
                        emptyView.setError(couponList.getMsg(), R.drawable.logo_gray);
                    }
                }
            }
        });
    }

    private void initUi(View view) {
        eCoinValue = view.findViewById(R.id.e_coin_value);
        eDouValue = view.findViewById(R.id.e_dou_value);
        couponValue = view.findViewById(R.id.my_wallet_coupon_value);
        recyclerView = view.findViewById(R.id.recycler_view);
        couponStatusTv = view.findViewById(R.id.my_wallet_coupon_status);
        couponTypeContainer = view.findViewById(R.id.coupon_type_container);
        couponTypeLv = view.findViewById(R.id.coupon_type_recycler_view);
        couponTypeLv.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        emptyView = view.findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setEnableRefresh(true);
        // The footer from the layout is cast to ClassicsFooter so its progress icon can be set.
        ClassicsFooter classicsFooter = (ClassicsFooter)mSmartRefreshLayout.getRefreshFooter();
        classicsFooter.setProgressResource(R.mipmap.logo_gray);
    }

    private void initCouponType() {
        if (couponTypeAdapter == null) {
            couponTypeAdapter = new CouponTypeAdapter(getContext(), getCouponTypeList());
            couponTypeAdapter.setItemClickListener(new CouponTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, CouponType data, int position) {
                    System.out.println("wallet onItemClick position:"+position);
                    // Tag 1 marks the panel as closed for the status label's toggle.
                    couponStatusTv.setTag(1);
                    couponStatus = data;
                    // Set before the request so that the response replaces the current list.
                    isRefresh = true;
                    couponStatusTv.setText(data.getName());
                    setDrawable(R.drawable.icon_arrow_down);
                    couponStatus = data;
                    // Always requests page 1 for the newly chosen type.
                    mViewModel.getCouponList(1, pageSize,couponStatus.getType());
                    couponTypeContainer.setVisibility(View.GONE);
                }
            });
            // Position 1 is NO_USE in getCouponTypeList, which is the type the first request
            // loads.
            couponTypeAdapter.setSelectPosition(1);
            couponTypeLv.setAdapter(couponTypeAdapter);
        }
    }

    private void updateEdou(String edouValue) {
        eDouValue.setText(edouValue);
    }


    private void updateEBi(String eBiValue) {
        eCoinValue.setText(eBiValue);
    }

    private void updateCouponTotal(int size) {
        // For example, a total of 12 becomes "12 张".
        couponValue.setText(String.format("%s 张", size + ""));
    }

    private void updateCouponList(List<Coupon> couponList) {
        // The first successful response creates the adapter with its items, whether or not it came
        // from a refresh.
        if (adapter == null) {
            adapter = new CouponAdapter();
            adapter.setData(couponList);
            recyclerView.setAdapter(adapter);
        } else {
            // isRefresh is still true at this point because the observer clears it only after this
            // call.
            if(isRefresh){
                adapter.setData(couponList);
                adapter.notifyDataSetChanged();
            }else{
                adapter.addData(couponList);
                // Appends close the load-more footer after a 500 ms delay.
                mSmartRefreshLayout.finishLoadMore(500);
                adapter.notifyDataSetChanged();
            }

        }
    }

    private void bindStatusClickEvent(){
        couponStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = couponStatusTv.getTag();
                // Tag 0 means the panel is open and 1 or no tag means closed, so the first tap
                // opens it.
                int tagInt = tag == null ? 1 : Integer.parseInt(String.valueOf(tag));
                if (tagInt == 0) {
                    couponStatusTv.setTag(1);
                    setDrawable(R.drawable.icon_arrow_down);
                    couponTypeContainer.setVisibility(View.GONE);
                } else {
                    couponStatusTv.setTag(0);
                    setDrawable(R.drawable.icon_arrow_up);
                    couponTypeContainer.setVisibility(View.VISIBLE);
                    int selectPosition;
                    // The selected cell is derived from the label text. A label equal to USED's
                    // name gives position 2, which matches its index in getCouponTypeList, and
                    // unmatched text falls back to 1, NO_USE.
                    String couponStatus = couponStatusTv.getText().toString();
                    if(CouponType.ALL.getName().equals(couponStatus)){
                        selectPosition = 0;
                    }else if(CouponType.NO_USE.getName().equals(couponStatus)){
                        selectPosition = 1;
                    }else if(CouponType.USED.getName().equals(couponStatus)){
                        selectPosition = 2;
                    }else if(CouponType.OUT_TIME.getName().equals(couponStatus)){
                        selectPosition = 3;
                    }else{
                        selectPosition = 1;
                    }
                    if(couponTypeAdapter!=null){
                        couponTypeAdapter.setSelectPosition(selectPosition);
                        couponTypeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void bindRefreshLayoutEvent(){
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefresh = true;
                // Reloads page 1 for the type currently chosen.
                mViewModel.getCouponList(1, pageSize,couponStatus.getType());
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // With no successful response yet there is no page count, so the footer is closed
                // after 500 ms and no request is made.
                if(currentCouponList==null){
                    refreshLayout.finishLoadMore(500);
                    return;
                }
                // For example, current page 2 of last page 5 requests page 3; on the last page the
                // footer shows that there is no more data.
                if (currentCouponList.getCurrent_page() < currentCouponList.getLast_page()) {
                    // The request is posted to the current thread's looper, so it runs after this
                    // listener returns rather than inside it.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mViewModel.getCouponList(currentCouponList.getCurrent_page() + 1, pageSize,couponStatus.getType());
                        }
                    });
                }else{
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * The order of this list fixes the panel positions 0 to 3 that bindStatusClickEvent relies on.
     */
    private List<CouponType> getCouponTypeList() {
        List<CouponType> list = new ArrayList<>();
        list.add(CouponType.ALL);
        list.add(CouponType.NO_USE);
        list.add(CouponType.USED);
        list.add(CouponType.OUT_TIME);
        return list;
    }

    private void setDrawable(int resourseid) {
        try {
            Drawable drawable = getResources().getDrawable(resourseid);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            couponStatusTv.setCompoundDrawables(null, null, drawable, null);
        } catch (Exception e) {
            // If the drawable fails to load, the label's current icon stays unchanged.
            e.printStackTrace();
        }
    }
}
