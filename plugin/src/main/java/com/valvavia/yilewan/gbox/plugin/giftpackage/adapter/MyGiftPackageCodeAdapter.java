/*
 * Backs a RecyclerView of gift-package codes held in one list. setData replaces that list and
 * addData appends a page to it, but neither notifies the view, so callers must call
 * notifyDataSetChanged afterwards. Each bound row shows the game icon, name and code. The row's
 * copy button puts the code on the clipboard and opens CopyGiftPackageCodeSuccessDialog for that
 * package.
 */
package com.valvavia.yilewan.gbox.plugin.giftpackage.adapter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.giftpackage.bean.GiftPackage;
import com.valvavia.yilewan.gbox.plugin.giftpackage.ui.CopyGiftPackageCodeSuccessDialog;
import com.obveno.utilslibrary.ClipboardUtil;

import java.util.List;

public class MyGiftPackageCodeAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference: setData stores the caller's list object itself, and later addData calls
     * append into that same object.
     */
    List<GiftPackage> giftPackageList;

    public void setData(List<GiftPackage> giftPackageList) {
        this.giftPackageList = giftPackageList;
    }

    /**
     * When no list is held yet, the given list is adopted as is; otherwise its items go on the
     * end, so pages 1 and 2 of ten items each give 20 rows.
     */
    public void addData(List<GiftPackage> giftPackageList) {
        if (this.giftPackageList == null) {
            this.giftPackageList = giftPackageList;
        } else {
            this.giftPackageList.addAll(giftPackageList);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.view_my_gift_package_item, parent, false);

        return new GiftPackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        data2Ui((GiftPackageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return giftPackageList==null?0:giftPackageList.size();
    }

    static class GiftPackageViewHolder extends RecyclerView.ViewHolder {

        ImageView gameIconIv;

        TextView gameNameTv;

        TextView exchangeCodeLabelTv;
        TextView exchangeCodeValueTv;
        TextView copyTv;



        public GiftPackageViewHolder(@NonNull View itemView) {
            super(itemView);
            gameIconIv = itemView.findViewById(R.id.gift_package_item_icon);
            gameNameTv = itemView.findViewById(R.id.gift_package_item_name);
            exchangeCodeLabelTv = itemView.findViewById(R.id.gift_package_code_label);
            exchangeCodeValueTv = itemView.findViewById(R.id.gift_package_code_value);
            copyTv = itemView.findViewById(R.id.gift_package_item_copy);

        }
    }

    /**
     * Returns null only when no list is held; otherwise an out-of-range position throws from
     * List.get.
     */
    public GiftPackage getItem(int position) {
        return giftPackageList == null ? null : giftPackageList.get(position);
    }

    /**
     * A holder may be recycled from another row, so every bind sets the icon, all texts and the
     * click listener anew.
     */
    private void data2Ui(GiftPackageViewHolder viewHolder, final int position) {
        final GiftPackage giftPackage = getItem(position);
        if (!TextUtils.isEmpty(giftPackage.getImg_path())) {
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. For example, a 100x100
            // icon takes 20,000 bytes instead of 40,000. An empty image path shows the default
            // icon.
            Picasso.with(viewHolder.gameIconIv.getContext())
                    .load(giftPackage.getImg_path())
                    .error(R.drawable.load_image_default_small)
                    .config(Bitmap.Config.RGB_565)
                    .into(viewHolder.gameIconIv);
        } else {
            // Cancelling stops a load still pending for the row this holder showed before, which
            // would otherwise finish later and replace the default icon.
            Picasso.with(viewHolder.gameIconIv.getContext()).cancelRequest(viewHolder.gameIconIv);
            viewHolder.gameIconIv.setImageResource(R.drawable.load_image_default_small);
        }
        viewHolder.exchangeCodeValueTv.setText(giftPackage.getCode());
        viewHolder.gameNameTv.setText(giftPackage.getName());
        viewHolder.exchangeCodeLabelTv.setText("兑换码");

        // The listener captures this row's package and is replaced on every bind, so a recycled
        // row copies its current code.
        viewHolder.copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardUtil.copy(view.getContext(),giftPackage.getCode(),"");
                CopyGiftPackageCodeSuccessDialog copyGiftPackageCodeSuccessDialog =new CopyGiftPackageCodeSuccessDialog(view.getContext(),giftPackage);
                copyGiftPackageCodeSuccessDialog.showDialog();

            }
        });
    }
}
