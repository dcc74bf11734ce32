/*
 * Shows a list of tag strings as RecyclerView items, one TextView per tag. A null list counts as
 * zero items. Each bind reads the tag for the position and either shows its text or hides the view
 * when the tag is null or empty.
 */
package com.valvavia.yilewan.examine.game.dapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.yilewan.examine.R;

import java.util.List;

/**
 * 功能：游戏标签Adapter
 */
public class GameTagAdapter extends RecyclerView.Adapter {
    private List<String> tagList;
    private Context mContext;

    public GameTagAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.tagList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout is inflated with a null parent, so it is not attached here and the
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_tag_item, null);
        return new MHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        data2Ui((MHolder) holder, getItem(position));
    }


    private void data2Ui(MHolder holder, String tag) {
        // INVISIBLE keeps the item's space, so an empty tag leaves a gap rather than collapsing.
        // The VISIBLE branch is needed because a recycled holder may have been hidden by an
        // earlier empty tag.
        if (TextUtils.isEmpty(tag)) {
            holder.tagTv.setVisibility(View.INVISIBLE);
        } else {
            holder.tagTv.setVisibility(View.VISIBLE);
            holder.tagTv.setText(tag);
        }
    }

    /**
     * A null list returns null, but `getItemCount` is 0 then, so binding does not call this.
     */
    private String getItem(int position) {
        if (tagList == null) {
            return null;
        }
        return tagList.get(position);
    }

    @Override
    public int getItemCount() {
        return tagList == null ? 0 : tagList.size();
    }

    static class MHolder extends RecyclerView.ViewHolder {
        TextView tagTv;

        public MHolder(View itemView) {
            super(itemView);
            tagTv = itemView.findViewById(R.id.game_tag);
        }
    }
}
