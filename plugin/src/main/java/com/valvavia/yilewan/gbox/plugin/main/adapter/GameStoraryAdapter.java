/*
 * Shows GameStory entries as ranked rows with an icon, name, category, player count, player
 * avatars and a start button. The list is replaced by setGameList or extended by addGameList, and
 * neither calls notifyDataSetChanged, so callers must refresh the view themselves.
 * onBindViewHolder passes the item and its position to data2UI, which fills the row and installs
 * two listeners. Tapping the row opens the game's detail page; the start button opens the web view
 * directly.
 */
package com.valvavia.yilewan.gbox.plugin.main.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.base.helper.PostGameHelper;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameDetailActivity;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.main.modle.Game;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameStory;

import java.util.List;

public class GameStoraryAdapter extends RecyclerView.Adapter {

    /**
     * Appended to the player count; its length decides where the gray span starts.
     */
    private final String PLAYER_SUFFIX = "人在玩";

    private List<GameStory> gameList;

    public GameStoraryAdapter() {

    }

    public GameStoraryAdapter(List<GameStory> gameList) {
        this.gameList = gameList;
    }

    public void setGameList(List<GameStory> gameList) {
        this.gameList = gameList;
    }

    /**
     * With no current list, the given list object itself is adopted, so a later call appends into
     * the caller's object. Otherwise its items are added to the current list.
     */
    public void addGameList(List<GameStory> gameList) {
        if (this.gameList == null) {
            this.gameList = gameList;
        } else {
            this.gameList.addAll(gameList);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_game_storage_item, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        data2UI((MViewHolder) holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return gameList == null ? 0 : gameList.size();
    }

    public GameStory getItem(int position) {
        return gameList == null ? null : gameList.get(position);
    }

    private void data2UI(MViewHolder mViewHolder, final Game game, int position) {
        if (game != null) {
            // Picasso resizes to 52dp square and falls back to the default small drawable if the
            // load fails.
            Picasso.with(mViewHolder.itemView.getContext()).load(game.getImageUrl()).resize(DensityUtil.dp2px(52), DensityUtil.dp2px(52)).error(R.drawable.load_image_default_small).into(mViewHolder.img);

            mViewHolder.nameTv.setText(game.getGameName());
            mViewHolder.subNameTv.setText(game.getGameCategoryName());
            try {
                // A null getPlayerNO() is shown as an empty count so the row is still fully
                // rebound.
                String playNum = (game.getPlayerNO() == null ? "" : game.getPlayerNO()) + PLAYER_SUFFIX;
                SpannableString spannable = new SpannableString(playNum);
                // Only the suffix is grayed. For a player count of "1200" the text is "1200人在玩" (7
                // chars), and the span covers indices 4 to 7.
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), playNum.length() - PLAYER_SUFFIX.length(), playNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mViewHolder.playerNoTv.setText(spannable);
                // Arithmetic runs before concatenation, so position 0 shows "4" and position 5
                // shows "9".
                mViewHolder.rankTv.setText(position + 4 + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The avatar strip is hidden for a null or empty player list. Otherwise a new
            // PlayerIconAdapter is created on every bind, replacing whatever the recycled holder
            // showed.
            if (game.getPlayer() == null || game.getPlayer().size() == 0) {
                mViewHolder.playerList.setVisibility(View.GONE);
            } else {
                mViewHolder.playerList.setVisibility(View.VISIBLE);
                mViewHolder.playerList.setAdapter(new PlayerIconAdapter(game.getPlayer()));
            }
            mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row body only tracks the click and opens the detail page keyed
                    // by game code.
                    AppTrackerHelper.trackClick(view.getContext(), "游戏大厅_游戏库", "游戏卡片", game.getGameCode());
                    Intent intent = new Intent(mViewHolder.itemView.getContext(), GameDetailActivity.class);
                    intent.putExtra("data", game.getGameCode());
                    mViewHolder.itemView.getContext().startActivity(intent);
                }
            });
            mViewHolder.startGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppTrackerHelper.trackClick(view.getContext(), "游戏大厅_游戏库", "开始游戏", game.getGameCode());
                    Intent intent = new Intent();
                    // The game is posted only when it has a code, but the web view opens
                    // regardless, with the URL under "data" plus "game_id" and "game_name". No
                    // login check or login flag is involved on this path.
                    if(!TextUtils.isEmpty(game.getGameCode())){
                        PostGameHelper.postGame(view.getContext(),game.getGameCode());
                    }
                    intent.setClass(mViewHolder.startGame.getContext(), GameWebViewActivity.class);
                    intent.putExtra("data", game.getUrl());
                    intent.putExtra("game_id", game.getGameCode());
                    intent.putExtra("game_name", game.getGameName());
                    mViewHolder.startGame.getContext().startActivity(intent);
                }
            });
        }
    }

    static class MViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView nameTv;
        public TextView subNameTv;
        public TextView playerNoTv;
        RecyclerView playerList;
        TextView startGame;

        ImageView rankImg;
        TextView rankTv;

        public MViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.game_storage_item_icon);
            nameTv = itemView.findViewById(R.id.game_storage_item_name);
            subNameTv = itemView.findViewById(R.id.game_storage_item_subtitle);
            playerNoTv = itemView.findViewById(R.id.game_storage_item_player_no);
            playerList = itemView.findViewById(R.id.game_storage_item_player_icon_list);
            startGame = itemView.findViewById(R.id.game_storage_item_start);
            rankImg = itemView.findViewById(R.id.item_rank_bg);
            rankTv = itemView.findViewById(R.id.item_rank);
            // The horizontal layout manager is set once per holder, so each bind only needs to
            // swap the avatar adapter.
            playerList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
