/*
 * Binds a list of Coupon objects to rows inflated from view_coupon_item and styles each row from
 * the coupon's validity flag. The fragment that owns the adapter calls setData for a first load or
 * a refresh, addData to append a page, and then calls notifyDataSetChanged itself. Tapping a row
 * that has extra limits opens a WalletMoreGameDialog with those limits joined by commas.
 */
package com.valvavia.yilewan.gbox.plugin.wallet.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.wallet.bean.Coupon;
import com.valvavia.yilewan.gbox.plugin.wallet.ui.WalletMoreGameDialog;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first setData or addData call, and getItemCount reports 0 while it is null;
     * the list object the caller passes in is held directly, not copied.
     */
    private List<Coupon> couponList;

    public void setData(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    /**
     * When nothing is held yet, the incoming list is adopted as-is; otherwise its items are
     * appended into the held list, so page 1 (10 items) plus page 2 (10 items) gives 20 rows.
     */
    public void addData(List<Coupon> couponList) {
        if (this.couponList == null) {
            this.couponList = couponList;
        } else {
            this.couponList.addAll(couponList);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_coupon_item, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        data2Ui((CouponViewHolder) holder, position);
    }

    private void data2Ui(CouponViewHolder holder, int position) {
        // getItem returns null only when no list is held, and the row is then left unbound.
        final Coupon coupon = getItem(position);
        if (coupon == null)
            return;
        holder.couponValueTv.setText(coupon.getDes_show());
        holder.couponTagTv.setText(coupon.getTitle());
        // Joins ticket name, description and limit on three separate lines of the description
        // view.
        holder.couponDescriptionTv.setText(String.format("%s\n%s\n%s", coupon.getTicket_name(), coupon.getDescription(), coupon.getLimit()));
        holder.coupotOutTimeTv.setText(String.format("有效期:%s 到期", coupon.getValidity_date()));

        // Flag "1" enables the tag and value views and hides the out-of-date image; "0" disables
        // them, swaps in a gray-border background and shows the image; any other value changes
        // none of these four views.
        if ("1".equals(coupon.getValidity_flag())) {
            holder.outTimeIv.setVisibility(View.INVISIBLE);
            holder.couponTagTv.setEnabled(true);
            holder.couponTagTv.setBackgroundResource(R.drawable.bg_category);
            holder.couponValueTv.setEnabled(true);
        } else if ("0".equals(coupon.getValidity_flag())) {
            holder.outTimeIv.setVisibility(View.VISIBLE);
            holder.couponTagTv.setEnabled(false);
            holder.couponTagTv.setBackgroundResource(R.drawable.bg_round_border_gray);
            holder.couponValueTv.setEnabled(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty more_limit list makes the tap do nothing; otherwise blank
                // entries are skipped and the rest joined with commas, so ["A", "", "B"] produces
                // "A,B".
                if (coupon.getMore_limit() != null && coupon.getMore_limit().size() != 0) {
                    StringBuilder str = new StringBuilder();
                    for (int i = 0; i < coupon.getMore_limit().size(); i++) {
                        if (TextUtils.isEmpty(coupon.getMore_limit().get(i))) {
                            continue;
                        }
                        if (str.length() > 0) {
                            str.append(",");
                        }
                        str.append(coupon.getMore_limit().get(i));
                    }
                    WalletMoreGameDialog dialog = new WalletMoreGameDialog(v.getContext(), str.toString());
                    dialog.showDialog();
                }
            }
        });
    }

    /**
     * Uses the adapter position directly as the list index.
     */
    private Coupon getItem(int position) {
        return couponList == null ? null : couponList.get(position);
    }

    @Override
    public int getItemCount() {
        return couponList == null ? 0 : couponList.size();
    }

    /**
     * Caches the five row views looked up once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView couponValueTv;
        TextView couponTagTv;
        TextView couponDescriptionTv;
        TextView coupotOutTimeTv;
        ImageView outTimeIv;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);

            outTimeIv = itemView.findViewById(R.id.coupon_out_time);
            couponValueTv = itemView.findViewById(R.id.coupon_value);
            couponTagTv = itemView.findViewById(R.id.coupon_tag);
            couponDescriptionTv = itemView.findViewById(R.id.coupon_description);
            coupotOutTimeTv = itemView.findViewById(R.id.coupon_out_time_tv);
        }
    }
}
