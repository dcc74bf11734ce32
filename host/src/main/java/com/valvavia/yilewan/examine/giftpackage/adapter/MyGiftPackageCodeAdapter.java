/*
 * Shows the gift packages the user has claimed, one RecyclerView row each, with the game icon, the
 * game name and the exchange code. The owner fills the list with setData or addData and then must
 * call notifyDataSetChanged, because neither method notifies the view. Each bind loads the icon
 * with Picasso and wires the copy button. The copy button puts that row's code on the clipboard
 * and then opens CopyGiftPackageCodeSuccessDialog for the same package.
 */
package com.valvavia.yilewan.examine.giftpackage.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.giftpackage.bean.GiftPackage;
import com.valvavia.yilewan.examine.giftpackage.ui.CopyGiftPackageCodeSuccessDialog;
import com.utils.android.library.utils.ClipUtils;

import java.util.List;

/**
 * 我领取的礼包兑换码
 */
public class MyGiftPackageCodeAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference and not copied; null means no rows.
     */
    List<GiftPackage> giftPackageList;

    public MyGiftPackageCodeAdapter() {
    }

    /**
     * Swaps the reference only, so the caller's list becomes the adapter's backing list.
     */
    public void setData(List<GiftPackage> giftPackageList) {
        this.giftPackageList = giftPackageList;
    }

    /**
     * The first call adopts the given list as it is. Later calls append into the held list, which
     * may be the caller's own list, so that list must be mutable.
     */
    public void addData(List<GiftPackage> giftPackageList) {
        if (this.giftPackageList == null) {
            this.giftPackageList = giftPackageList;
            return;
        }
        this.giftPackageList.addAll(giftPackageList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_gift_package_item, parent, false);
        return new GiftPackageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GiftPackageViewHolder viewHolder = (GiftPackageViewHolder) holder;
        data2Ui(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return giftPackageList == null ? 0 : giftPackageList.size();
    }

    /**
     * Returns null only when there is no list; a position past the end throws from List.get.
     */
    public GiftPackage getItem(int position) {
        return giftPackageList == null ? null : giftPackageList.get(position);
    }

    private void data2Ui(GiftPackageViewHolder viewHolder, int position) {
        GiftPackage giftPackage = getItem(position);
        // A null or empty image path skips loading and shows the default icon.
        if (!TextUtils.isEmpty(giftPackage.getImg_path())) {
            // RGB_565 uses two bytes per pixel, not four, so icons take half the memory; a failed
            // load falls back to the default drawable.
            Picasso.with(viewHolder.gameIconIv.getContext())
                    .load(giftPackage.getImg_path())
                    .error(R.drawable.load_image_default_small)
                    .config(Bitmap.Config.RGB_565)
                    .into(viewHolder.gameIconIv);
        } else {
            // Cancels any load still pending for this recycled ImageView, so an earlier row's icon
            // cannot arrive later and overwrite the default set next.
            Picasso.with(viewHolder.gameIconIv.getContext()).cancelRequest(viewHolder.gameIconIv);
            viewHolder.gameIconIv.setImageResource(R.drawable.load_image_default_small);
        }

        viewHolder.exchangeCodeValueTv.setText(giftPackage.getCode());
        viewHolder.gameNameTv.setText(giftPackage.getName());
        viewHolder.exchangeCodeLabelTv.setText("兑换码");
        // Set again on every bind so that the listener captures this row's package; a recycled
        // holder therefore copies the right code.
        viewHolder.copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipUtils.copyText(view.getContext(), giftPackage.getCode(), "");
                final CopyGiftPackageCodeSuccessDialog copyGiftPackageCodeSuccessDialog = new CopyGiftPackageCodeSuccessDialog(view.getContext(), giftPackage);
                copyGiftPackageCodeSuccessDialog.showDialog();
            }
        });
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does no findViewById
     * calls.
     */
    static class GiftPackageViewHolder extends RecyclerView.ViewHolder {
        public GiftPackageViewHolder(@NonNull View itemView) {
            super(itemView);
            gameIconIv = itemView.findViewById(R.id.gift_package_item_icon);
            gameNameTv = itemView.findViewById(R.id.gift_package_item_name);
            exchangeCodeLabelTv = itemView.findViewById(R.id.gift_package_code_label);
            exchangeCodeValueTv = itemView.findViewById(R.id.gift_package_code_value);
            copyTv = itemView.findViewById(R.id.gift_package_item_copy);
        }

        ImageView gameIconIv;
        TextView gameNameTv;
        TextView exchangeCodeLabelTv;
        TextView exchangeCodeValueTv;
        TextView copyTv;
    }
}
