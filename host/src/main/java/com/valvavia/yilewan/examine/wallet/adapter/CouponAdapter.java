/*
 * Shows coupons in a RecyclerView, filling each row with the coupon's value, tag, a three-line
 * description and its expiry text. The row is styled by validity_flag, and tapping it opens a
 * dialog that lists the coupon's extra game names. One list backs the adapter: setData replaces
 * it, addData extends it, and getItem and getItemCount treat a null list as empty. The two static
 * helpers convert between px and sp. No row binding uses them.
 */
package com.valvavia.yilewan.examine.wallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.wallet.bean.Coupon;
import com.valvavia.yilewan.examine.wallet.ui.WalletMoreGameDialog;

import java.util.List;

/**
 * 优惠券adapter
 */
public class CouponAdapter extends RecyclerView.Adapter {
    /**
     * Null until setData or addData is called. The list passed in is kept as is, not copied.
     */
    private List<Coupon> couponList;

    /**
     * Replaces the list reference. Neither this method nor addData calls a notify method, so the
     * caller must tell the RecyclerView to refresh.
     */
    public void setData(List<Coupon> list) {
        this.couponList = list;
    }

    public void addData(List<Coupon> list) {
        // With no list yet, the first list passed becomes the backing list. Later calls then
        // append into that same caller-owned object.
        if (couponList == null) {
            couponList = list;
        } else {
            couponList.addAll(list);
        }
    }

    public CouponAdapter() {
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_coupon_item, parent, false);
        return new CouponViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponViewHolder cvh = (CouponViewHolder) holder;
        data2Ui(cvh, position);
    }

    /**
     * Builds the row from the coupon at this position. It returns early only when getItem yields
     * null, which happens when no list has been set.
     */
    private void data2Ui(final CouponViewHolder holder, int position) {
        final Coupon coupon = getItem(position);
        if (coupon == null) {
            return;
        }
        holder.couponValueTv.setText(coupon.getDes_show());
        holder.couponTagTv.setText(coupon.getTitle());
        // Joins ticket name, description and limit onto three lines. A null field prints as the
        // text "null", so {"A", null, "C"} shows "A", "null", "C".
        String limitDes = String.format("%s\n%s\n%s", coupon.getTicket_name(), coupon.getDescription(), coupon.getLimit());
        holder.couponDescriptionTv.setText(limitDes);
        holder.coupotOutTimeTv.setText(String.format("有效期:%s 到期", coupon.getValidity_date()));
        // "1" shows the coupon as usable, "0" adds the expired icon and "2" adds the used icon.
        // Any other flag changes none of these views, so the row keeps whatever state a recycled
        // holder had.
        if ("1".equals(coupon.getValidity_flag())) {
            // INVISIBLE hides the stamp but keeps its space in the layout, so the row does not
            // shift between states.
            holder.outTimeIv.setVisibility(View.INVISIBLE);
            holder.couponTagTv.setEnabled(true);
            holder.couponTagTv.setBackgroundResource(R.drawable.bg_category);
            holder.couponValueTv.setEnabled(true);
        } else if ("0".equals(coupon.getValidity_flag())) {
            holder.outTimeIv.setImageResource(R.drawable.ic_coupon_out_time);
            holder.outTimeIv.setVisibility(View.VISIBLE);
            holder.couponTagTv.setEnabled(false);
            holder.couponTagTv.setBackgroundResource(R.drawable.bg_round_border_gray);
            holder.couponValueTv.setEnabled(false);
        } else if ("2".equals(coupon.getValidity_flag())) {
            holder.outTimeIv.setImageResource(R.drawable.ic_coupon_used);
            holder.outTimeIv.setVisibility(View.VISIBLE);
            holder.couponTagTv.setEnabled(false);
            holder.couponTagTv.setBackgroundResource(R.drawable.bg_round_border_gray);
            holder.couponValueTv.setEnabled(false);
        }
        // A new listener is set on each bind, replacing the one left by the coupon this reused
        // holder showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dialog opens when there are no extra names. If every name is empty, the
                // dialog still opens with an empty string.
                if (coupon.getMore_limit() == null || coupon.getMore_limit().size() == 0) {
                    return;
                }
                // Empty names are skipped, and a comma separates the names that remain.
                // ["A", "", "B"] gives "A,B".
                StringBuilder gameName = new StringBuilder();
                for (int i = 0; i < coupon.getMore_limit().size(); i++) {
                    if (TextUtils.isEmpty(coupon.getMore_limit().get(i))) {
                        continue;
                    }
                    if (gameName.length() > 0) {
                        gameName.append(",");
                    }
                    gameName.append(coupon.getMore_limit().get(i));
                }
                WalletMoreGameDialog dialog = new WalletMoreGameDialog(v.getContext(), gameName.toString());
                dialog.showDialog();
            }
        });
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside a non-null list.
     */
    private Coupon getItem(int position) {
        if (couponList == null) {
            return null;
        }
        return couponList.get(position);
    }

    @Override
    public int getItemCount() {
        return couponList == null ? 0 : couponList.size();
    }

    /**
     * Divides by scaledDensity and adds 0.5 before truncating, which rounds half up for positive
     * values. With 31 px and scaledDensity 2.0: 15.5 + 0.5 = 16 sp.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Multiplies by scaledDensity and rounds the same way. With 15 sp and scaledDensity 1.5: 22.5
     * + 0.5 = 23 px.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Looks up each child view once when the row is inflated, so binding does no findViewById
     * calls.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {
        ImageView outTimeIv;
        TextView couponValueTv, couponTagTv, couponDescriptionTv, coupotOutTimeTv;

        public CouponViewHolder(View itemView) {
            super(itemView);
            outTimeIv = itemView.findViewById(R.id.coupon_out_time);
            couponValueTv = itemView.findViewById(R.id.coupon_value);
            couponTagTv = itemView.findViewById(R.id.coupon_tag);
            couponDescriptionTv = itemView.findViewById(R.id.coupon_description);
            coupotOutTimeTv = itemView.findViewById(R.id.coupon_out_time_tv);
        }
    }
}
