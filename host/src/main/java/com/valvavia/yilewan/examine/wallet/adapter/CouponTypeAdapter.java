/*
 * Lists coupon categories by name and marks the row at selectPosition as selected. A tap on a row
 * goes to an optional listener with the category and its position. A tap does not change the
 * selection here. The caller moves it with setSelectPosition and then refreshes the rows. The
 * selection starts at 0, so the first row is marked until the caller changes it.
 */
package com.valvavia.yilewan.examine.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.wallet.bean.CouponType;

import java.util.List;

public class CouponTypeAdapter extends RecyclerView.Adapter {
    private List<CouponType> mCouponTypeList;
    private Context mContex;
    private OnItemClickListener itemClickListener;
    /**
     * Index of the highlighted row. It is compared with each bound position.
     */
    private int selectPosition = 0;

    //构造方法，参数是数据源
    public CouponTypeAdapter(Context context, List<CouponType> couponTypeList) {
        this.mCouponTypeList = couponTypeList;
        this.mContex = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, CouponType data, int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_coupon_type_item, parent, false);
        return new MViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MViewHolder mViewHolder = (MViewHolder) holder;
        data2Ui(mViewHolder, getItem(position), position);
    }

    private void data2Ui(MViewHolder holder, final CouponType data, final int position) {
        if (data == null) {
            return;
        }
        // Both branches are needed because a recycled row view keeps its earlier selected state.
        if (position == getSelectPosition()) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prints the current listener, or null, to standard output on every tap.
                System.out.println("wallet itemClickListener:" + itemClickListener);
                if (itemClickListener != null) {
                    // The position passed on is the one captured when this row was last bound.
                    itemClickListener.onItemClick(v, data, position);
                }
            }
        });
        holder.nameTv.setText(data.getName());
    }

    /**
     * Returns null when no list was given, and data2Ui then skips the row.
     */
    private CouponType getItem(int position) {
        if (mCouponTypeList == null) {
            return null;
        }
        return mCouponTypeList.get(position);
    }

    @Override
    public int getItemCount() {
        return mCouponTypeList == null ? 0 : mCouponTypeList.size();
    }

    class MViewHolder extends RecyclerView.ViewHolder {

        public TextView nameTv;

        public MViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.category_name);
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the index. Rows show the new selection after the caller notifies the adapter.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
