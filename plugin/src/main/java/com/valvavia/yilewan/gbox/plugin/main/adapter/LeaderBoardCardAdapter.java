/*
 * Shows leaderboard cards on top of BaseGameAdapter, which owns the list, item count and item
 * lookup. Each bind loads the card image with Glide for GIF URLs and with Picasso otherwise. It
 * then sets the rank number and medal background from the position and fills the name and title.
 * The click listener sends games whose SDK type is "1" straight to login or the web view, and all
 * others to the detail page.
 */
package com.valvavia.yilewan.gbox.plugin.main.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameDetailActivity;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.main.modle.Game;
import com.valvavia.yilewan.gbox.plugin.main.modle.LeaderBoardGame;
import com.obveno.gboxbridge.Config;

import java.util.List;

public class LeaderBoardCardAdapter extends BaseGameAdapter {

    private final String PLAYER_SUFFIX = "人在玩";

    public LeaderBoardCardAdapter() {

    }

    /**
     * Stores the list directly into the inherited field without notifying the RecyclerView.
     */
    public LeaderBoardCardAdapter(List<LeaderBoardGame> gameList) {
        this.gameList = gameList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_leader_board_item, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        data2UI((MViewHolder) holder, getItem(position), position);
    }

    private void data2UI(MViewHolder mViewHolder, final Game data, int position) {
        // The image URL must be non-null, because endsWith is called on it directly. Only URLs
        // ending in ".gif" take the animated path.
        if (data.getImageUrl().endsWith(".gif")) {
            // A recycled holder may still have a Picasso request targeting this view, so it is
            // cancelled before Glide loads the GIF; otherwise the old request could overwrite the
            // GIF. The else branch clears Glide for the same reason.
            Picasso.with(mViewHolder.itemView.getContext()).cancelRequest(mViewHolder.img);
            Glide.with(mViewHolder.itemView.getContext())
                    .load(data.getImageUrl())
                    .asGif()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.load_image_default_small)
                    .into(mViewHolder.img);
        } else {
            Glide.clear(mViewHolder.img);
            Picasso.with(mViewHolder.itemView.getContext()).load(data.getImageUrl()).placeholder(R.drawable.load_image_default_small).error(R.drawable.load_image_default_small).into(mViewHolder.img);
        }
        System.out.println("排行榜 position:" + position);
        // Ranks are one-based: position 0 shows "1".
        mViewHolder.rankTv.setText(String.valueOf(position + 1));
        // The first three positions get their own backgrounds; position 3 and beyond all share
        // rank_four.
        if (position == 0) {
            mViewHolder.rankBg.setImageResource(R.drawable.rank_one);
        } else if (position == 1) {
            mViewHolder.rankBg.setImageResource(R.drawable.rank_two);
        } else if (position == 2) {
            mViewHolder.rankBg.setImageResource(R.drawable.rank_three);
        } else {
            mViewHolder.rankBg.setImageResource(R.drawable.rank_four);
        }

        mViewHolder.nameTv.setText(data.getGameName());
        try {
            mViewHolder.subNameTv.setText(data.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppTrackerHelper.trackClick(view.getContext(), "游戏大厅_排行榜", "游戏卡片", data.getGameCode());
                // Games with SDK type "1" bypass the detail page. With no token, the user goes to
                // phone login carrying the code, URL and name; otherwise the web view opens with
                // login flag "1". Any other or null type opens the detail page.
                if ("1".equals(data.getSdkType())) {
                    if (TextUtils.isEmpty(Config.getToken())) {
                        LoginByPhoneActivity.toLoginByPhone(view.getContext(), data.getGameCode(), data.getUrl(), data.getGameName(), "1");
                    } else {
                        GameWebViewActivity.start(view.getContext(),data.getUrl(),data.getGameCode(),data.getGameName(),"1");
                    }
                } else {
                    Intent intent = new Intent(mViewHolder.itemView.getContext(), GameDetailActivity.class);
                    intent.putExtra("data", data.getGameCode());
                    mViewHolder.itemView.getContext().startActivity(intent);
                }
            }
        });
    }

    static class MViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView nameTv;
        public TextView subNameTv;
        public TextView rankTv;
        public ImageView rankBg;

        public MViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_image);
            nameTv = itemView.findViewById(R.id.item_name);
            subNameTv = itemView.findViewById(R.id.item_sub_name);
            rankTv = itemView.findViewById(R.id.item_rank);
            rankBg = itemView.findViewById(R.id.item_rank_bg);
        }
    }
}
