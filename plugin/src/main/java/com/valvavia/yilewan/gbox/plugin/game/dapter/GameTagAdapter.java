/*
 * Binds a list of game tag strings to a RecyclerView, showing one TextView per item.
 */
package com.valvavia.yilewan.gbox.plugin.game.dapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;

import java.util.List;

/**
 * 游戏标签列表adapter
 */
public class GameTagAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<String> tagList;

    public GameTagAdapter(Context context, List<String> list) {
        mContext = context;
        tagList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tag_item, null);
        return new MHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        data2Ui((MHolder) holder, getItem(position));
    }

    private void data2Ui(@NonNull MHolder holder, String s) {
        // Null or empty tags are hidden with INVISIBLE rather than GONE, so the item keeps its
        // space in the layout. A bound tag is always made visible again, because recycled holders
        // may still be hidden.
        if (TextUtils.isEmpty(s)) {
            holder.tagTv.setVisibility(View.INVISIBLE);
        } else {
            holder.tagTv.setVisibility(View.VISIBLE);
            holder.tagTv.setText(s);
        }
    }

    @Nullable
    private String getItem(int position) {
        // A null list reports zero items, so RecyclerView never asks for a position then. With a
        // list, an out-of-range position throws from List.get.
        return tagList == null ? null : tagList.get(position);
    }

    @Override
    public int getItemCount() {
        return tagList == null ? 0 : tagList.size();
    }

    /**
     * Holds the tag TextView so each bind skips findViewById.
     */
    static class MHolder extends RecyclerView.ViewHolder {
        TextView tagTv;

        public MHolder(@NonNull View itemView) {
            super(itemView);
            tagTv = itemView.findViewById(R.id.game_tag);
        }
    }
}
