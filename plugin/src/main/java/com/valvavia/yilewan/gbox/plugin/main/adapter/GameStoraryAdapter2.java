/*
 * Shows LeaderBoardGame entries in the same storage-row layout as the GameStory list, but with a
 * rounded logo, a description line and up to three tag chips in place of player avatars. Lists are
 * set or appended without notifying the RecyclerView. data2UI fills each row and installs two
 * listeners. Tapping the row opens the detail page. The start button opens the detail page for
 * phone games; for other games it checks login, posts the game and opens the web view.
 */
package com.valvavia.yilewan.gbox.plugin.main.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.GlideRoundTransform;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.base.helper.PostGameHelper;
import com.valvavia.yilewan.gbox.plugin.game.dapter.GameTagAdapter;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameDetailActivity;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.main.modle.Game;
import com.valvavia.yilewan.gbox.plugin.main.modle.LeaderBoardGame;
import com.obveno.gboxbridge.Config;

import java.util.ArrayList;
import java.util.List;

public class GameStoraryAdapter2 extends RecyclerView.Adapter {

    private final String PLAYER_SUFFIX = "人在玩";

    private List<LeaderBoardGame> gameList;

    public GameStoraryAdapter2() {

    }

    public GameStoraryAdapter2(List<LeaderBoardGame> gameList) {
        this.gameList = gameList;
    }

    public void setGameList(List<LeaderBoardGame> gameList) {
        this.gameList = gameList;
    }

    /**
     * A null current list adopts the given list object itself; otherwise items are appended to the
     * current one. Either way the caller must refresh the view afterwards.
     */
    public void addGameList(List<LeaderBoardGame> gameList) {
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

    public LeaderBoardGame getItem(int position) {
        return gameList == null ? null : gameList.get(position);
    }

    private void data2UI(MViewHolder mViewHolder, final Game game, int position) {
        if (game != null) {
            // The logo is fetched without memory caching and decoded at 52dp square. It is
            // center-cropped first, then rounded by GlideRoundTransform with 12 as its argument,
            // so the rounding applies to the already cropped bitmap.
            Glide.with(mViewHolder.itemView.getContext())
                    .load(game.getLogo())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(DensityUtil.dp2px(52), DensityUtil.dp2px(52))
                    .placeholder(R.drawable.load_image_default_small)
                    .transform(new CenterCrop(mViewHolder.img.getContext()),
                            new GlideRoundTransform(mViewHolder.img.getContext(),12))
                    .into(mViewHolder.img);
            mViewHolder.nameTv.setText(game.getGameName());
            try {
                // The description fills the slot that the GameStory adapter uses for the player
                // count.
                mViewHolder.playerNoTv.setText(game.getDescription());
                // Ranks start at 4: position 0 shows "4", because position + 4 is added before the
                // empty string is appended.
                mViewHolder.rankTv.setText(position + 4 + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // at most three tags; fall back to the category name
            List<String> tags=new ArrayList<>();
            // A list of five tags keeps the first three through subList, which is a view backed by
            // the game's own list. A list of two tags is used as is.
            if(game.getTagList()!=null){
                if(game.getTagList().size()>3){
                    tags=game.getTagList().subList(0,3);
                }else {
                    tags=game.getTagList();
                }
            }
            // An empty tag list becomes the category name alone. When the game returned an empty
            // list, that same list object receives the name; a null tag list leaves the fresh
            // ArrayList to receive it.
            if(tags.size()==0){
                tags.add(game.getGameCategoryName());
            }
            // The size is at least one after the fallback add, so the tag adapter is replaced on
            // every bind.
            if(tags.size() > 0){
                mViewHolder.playerList.setAdapter(new GameTagAdapter(mViewHolder.playerList.getContext(),tags));
            }
            mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppTrackerHelper.trackClick(view.getContext(), "游戏大厅_排行榜", "游戏卡片", game.getGameCode());
                    Intent intent = new Intent(mViewHolder.itemView.getContext(), GameDetailActivity.class);
                    intent.putExtra("data", game.getGameCode());
                    mViewHolder.itemView.getContext().startActivity(intent);
                }
            });
            mViewHolder.startGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppTrackerHelper.trackClick(view.getContext(), "游戏大厅_排行榜", "开始游戏", game.getGameCode());
                    // Phone games skip login entirely and go to the detail page, keyed by game
                    // code.
                    if (game.isPhoneGame()) {
                        Intent intent = new Intent(view.getContext(), GameDetailActivity.class);
                        intent.putExtra("data", game.getGameCode());
                        view.getContext().startActivity(intent);
                    } else {
                        // The login flag defaults to "1" and becomes "-1" only when hasLogin() is
                        // false. A game that has login but no saved token diverts to phone login
                        // with its code, URL and name, and stops before posting.
                        String isLogin = "1";
                        if (game.hasLogin()) {
                            if (TextUtils.isEmpty(Config.getToken())) {
                                LoginByPhoneActivity.toLoginByPhone(view.getContext(), game.getGameCode(), game.getUrl(), game.getGameName(), "1");
                                return;
                            }
                        } else {
                            isLogin = "-1";
                        }
                        // Posting needs a non-empty code, but the web view still opens without
                        // one.
                        if (!TextUtils.isEmpty(game.getGameCode())) {
                            PostGameHelper.postGame(view.getContext(), game.getGameCode());
                        }
                        GameWebViewActivity.start(mViewHolder.startGame.getContext(), game.getUrl(), game.getGameCode(), game.getGameName(), isLogin);
                    }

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
            // Set once per holder, so each bind only swaps in a new GameTagAdapter.
            playerList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
