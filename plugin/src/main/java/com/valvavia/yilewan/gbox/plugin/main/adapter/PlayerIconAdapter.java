/*
 * Shows a list of image URLs as round-the-list icons in a RecyclerView. Each row inflates
 * view_player_icon, and on bind the URL at that position is loaded by Picasso into the row's
 * ImageView.
 */
package com.valvavia.yilewan.gbox.plugin.main.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.gbox.plugin.R;

import java.util.List;

public class PlayerIconAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied; later changes to the caller's list appear only after the
     * adapter is notified.
     */
    private List<String> userIconList;

    public PlayerIconAdapter(List<String> userIconList) {
        this.userIconList = userIconList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_player_icon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        data2Ui((ViewHolder) holder, getItem(i));
    }

    public String getItem(int position) {
        // Returns null when no list was given; otherwise List.get throws for a position outside
        // 0..size-1.
        return userIconList == null ? null : userIconList.get(position);
    }

    private void data2Ui(ViewHolder holder, final String imageUrl) {
        // An exception raised while starting the Picasso load is printed and swallowed, so one bad
        // URL does not abort binding the row.
        try {
            Picasso.with(holder.itemView.getContext()).load(imageUrl).into(holder.img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list, so the RecyclerView never asks to bind a position in a
        // missing list.
        return userIconList == null ? 0 : userIconList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;

        public ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.player_icon);
        }
    }
}
