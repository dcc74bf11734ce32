/*
 * Binds a list of image URLs to RecyclerView items, each loaded into one ImageView with Glide. A
 * null list is treated as empty, so no rows are created. `onBindViewHolder` fetches the URL for
 * the position and `data2UI` picks GIF or static loading by file suffix.
 */
package com.valvavia.yilewan.examine.game.dapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valvavia.yilewan.examine.R;

import java.util.List;

public class GameDetailImageAdapter extends RecyclerView.Adapter{

    private List<String> imageList;
    public GameDetailImageAdapter(List<String> images){
        this.imageList = images;
    }

    /**
     * A null list returns null, but `getItemCount` reports 0 in that case, so binding never
     * reaches it.
     */
    private String getItem(int position){
        if(imageList == null){
            return null;
        }
        return imageList.get(position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_game_detail_image, parent, false);
        return new MViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        data2UI((MViewHolder)holder, getItem(position));
    }

    private void data2UI(MViewHolder holder, String url){
        if(TextUtils.isEmpty(url)){

        }

        // The choice rests only on the URL ending. "a.gif" is loaded as an animated GIF with a
        // small default placeholder, while "a.png" is loaded as a plain image with no placeholder.
        // `skipMemoryCache(false)` leaves Glide's memory cache in use.
        if(url.endsWith(".gif")){
            Glide.with(holder.itemView.getContext()).load(url).asGif().skipMemoryCache(false).placeholder(R.drawable.load_image_default_small).into(holder.imageView);
        }else{
            Glide.with(holder.itemView.getContext()).load(url).skipMemoryCache(false).into(holder.imageView);
        }
    }
    @Override
    public int getItemCount() {
        return imageList == null ? 0 : imageList.size();
    }

    /**
     * Caches the ImageView lookup so each rebind skips `findViewById`.
     */
    static class MViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public MViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
