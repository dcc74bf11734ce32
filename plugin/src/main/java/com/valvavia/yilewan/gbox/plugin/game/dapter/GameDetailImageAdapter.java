/*
 * Shows a list of image URL strings in a RecyclerView, with one inflated image layout per item.
 * onBindViewHolder looks up the URL for the position, and data2UI loads it with Glide into the
 * holder's ImageView. URLs ending in ".gif" are loaded as animations. A null list counts as empty.
 */
package com.valvavia.yilewan.gbox.plugin.game.dapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valvavia.yilewan.gbox.plugin.R;

import java.util.List;

public class GameDetailImageAdapter extends RecyclerView.Adapter {
    private List<String> imageList;

    public GameDetailImageAdapter(List<String> imageList) {
        this.imageList = imageList;
    }

    @Nullable
    private String getItem(int position) {
        // A null list gives null here, but getItemCount then returns 0, so no position is bound.
        return imageList == null ? null : imageList.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_game_detail_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        data2UI((ViewHolder) holder, getItem(position));
    }

    private void data2UI(@NonNull ViewHolder holder, String imageUrl) {
        // A null or empty URL is replaced with a fixed fallback string, so the endsWith call below
        // never sees null.
        if(TextUtils.isEmpty(imageUrl)){
            imageUrl = "http:www.baidu.com";
        }

        // The suffix check is case-sensitive, so "a.GIF" takes the still-image branch. Only the
        // GIF branch sets a placeholder drawable.
        if (imageUrl.endsWith(".gif")) {
            Glide.with(holder.itemView.getContext())
                    .load(imageUrl)
                    .asGif()
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.load_image_default_small)
                    .into(holder.imageView);

        } else {
            Glide.with(holder.itemView.getContext())
                    .load(imageUrl)
                    .skipMemoryCache(false)
                    .into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return imageList == null ? 0 : imageList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public ViewHolder(View view) {
            super(view);
            // The id comes from the banner library's R class, so view_game_detail_image must
            // contain a view with that id.
            imageView = view.findViewById(com.ms.banner.R.id.image);
        }
    }
}
