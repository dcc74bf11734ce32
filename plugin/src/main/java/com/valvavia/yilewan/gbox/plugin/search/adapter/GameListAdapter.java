/*
 * Adapter that shows game summaries as cards in a RecyclerView. Each card gets an icon, name,
 * category, description and up to three tag chips. Item count and binding read one list, which
 * callers either replace (setGameList) or extend (addGameList) and then refresh. Binding sets two
 * click handlers. Tapping the card opens the detail screen. The start button either opens the
 * detail screen, sends the user to phone login, or launches the game in a web view, depending on
 * the game type, its login flag and whether a token exists.
 */
package com.valvavia.yilewan.gbox.plugin.search.adapter;

import android.content.Context;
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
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
import com.valvavia.yilewan.gbox.plugin.main.modle.GameStory;
import com.obveno.gboxbridge.Config;

import java.util.ArrayList;
import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter {

    private List<GameStory> gameList;
    private final String PLAYER_SUFFIX = "人在玩";

    public void setGameList(List<GameStory> gameList) {
        this.gameList = gameList;
    }

    /**
     * Appends a later page to the current list. If no list is held yet, the passed list itself
     * becomes the backing list. Otherwise its items are added in place to the list already held,
     * so whatever list was handed in earlier grows as well.
     */
    public void addGameList(List<GameStory> gameList) {
        if (this.gameList == null) {
            this.gameList = gameList;
        } else {
            this.gameList.addAll(gameList);
        }

    }

    public GameListAdapter() {
    }

    public GameListAdapter(List<GameStory> gameList) {
        this.gameList = gameList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_game_list_item, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MViewHolder mViewHolder = (MViewHolder) holder;
        data2UI(mViewHolder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return gameList == null ? 0 : gameList.size();
    }

    public GameStory getItem(int position) {
        // Positions come from RecyclerView and lie below getItemCount, so get() is not called out
        // of range while the list is non-null.
        return gameList == null ? null : gameList.get(position);
    }


    /**
     * Fills one recycled holder from a game and rebinds both click listeners, so each listener
     * captures the game currently shown rather than an earlier one.
     */
    private void data2UI(final MViewHolder holder, final Game game, int position) {
        if (game == null) {
            return;
        }
        // Loads the icon at 52×52 dp, skipping the memory cache but caching on disk. It is
        // center-cropped first and then rounded with radius 12, so the rounding applies to the
        // cropped square.
        Glide.with(holder.itemView.getContext())
                .load(game.getImageUrl())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(DensityUtil.dp2px(52), DensityUtil.dp2px(52))
                .placeholder(R.drawable.load_image_default_small)
                .transform(new CenterCrop(holder.img.getContext()), new GlideRoundTransform(holder.img.getContext(), 12))
                .into(holder.img);
        holder.nameTv.setText(game.getGameName());
        holder.categoryTv.setText(game.getGameCategoryName());
        // Only GameStory carries a description; a plain Game leaves the subtitle untouched.
        if (game instanceof GameStory) {
            holder.subNameTv.setText(((GameStory) game).getDescription());
        }

        // Keeps at most the first three tags; for example, five tags show the first three through
        // a subList view. A null tag list becomes a fresh empty list.
        List<String> tags = game.getTagList() == null ? new ArrayList<>() :
                (game.getTagList().size() > 3 ? game.getTagList().subList(0, 3) : game.getTagList());
        // With no tags, the category name becomes the single chip, so the row is never blank.
        if (tags.size() == 0) {
            tags.add(game.getGameCategoryName());
        }
        if (tags.size() > 0) {
            // A new tag adapter is built on every bind. The horizontal layout manager is set once
            // in the holder's constructor.
            GameTagAdapter mGameTagAdapter = new GameTagAdapter(holder.tagList.getContext(), tags);
            holder.tagList.setAdapter(mGameTagAdapter);
        }
        //设置点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the card click with the game code before navigating. The game code is
                // passed to the detail screen under the key "data".
                AppTrackerHelper.trackClick(v.getContext(), "游戏库_游戏列表",
                        "游戏卡片", game.getGameCode());

                Intent intent = new Intent(holder.itemView.getContext(), GameDetailActivity.class);
                intent.putExtra("data", game.getGameCode());
                holder.itemView.getContext().startActivity(intent);
            }
        });

        holder.startGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gameCode = game.getGameCode();
                // Without a game code nothing happens: no tracking, no post, no navigation.
                if (!TextUtils.isEmpty(gameCode)) {
                    String action = "开玩";
                    AppTrackerHelper.trackClick(v.getContext(), "游戏库_游戏列表", action, gameCode);
                    // The play is reported through PostGameHelper before the game type decides
                    // where to go.
                    PostGameHelper.postGame(v.getContext(),
                            gameCode);
                    // Type "2" games are not launched directly; they open the detail screen like a
                    // card tap.
                    if ("2".equals(game.getGameType())) {
                        Intent intent = new Intent(holder.itemView.getContext(), GameDetailActivity.class);
                        intent.putExtra("data", game.getGameCode());
                        holder.itemView.getContext().startActivity(intent);
                    } else {
                        // The login flag passed to the web view is "-1" for games that need no
                        // login, and "1" for games that do.
                        String isLogin = "-1";
                        if (game.hasLogin()) {
                            isLogin = "1";
                            String val = Config.getToken();
                            // A login-required game with no stored token goes to phone login
                            // instead, carrying the code, URL and name, and the web view is not
                            // started.
                            if (TextUtils.isEmpty(val)) {
                                LoginByPhoneActivity.toLoginByPhone(v.getContext(), game.getGameCode(), game.getUrl(), game.getGameName(), "1");
                                return;
                            }
                        }
                        GameWebViewActivity.start(holder.startGame.getContext(), game.getUrl(), game.getGameCode(),
                                game.getGameName(), isLogin);
                    }
                }

            }
        });

    }

    /**
     * Looks up the card's child views once per inflated item so binding does no view searches.
     */
    static class MViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView nameTv;
        public TextView categoryTv;
        public TextView subNameTv;
        TextView startGame;
        public RecyclerView tagList;

        public MViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.game_storage_item_icon);
            nameTv = itemView.findViewById(R.id.game_storage_item_name);
            categoryTv = itemView.findViewById(R.id.game_storage_category);
            subNameTv = itemView.findViewById(R.id.game_storage_item_subtitle);
            startGame = itemView.findViewById(R.id.game_storage_item_start);
            tagList = itemView.findViewById(R.id.tag_list);
            // The tag list scrolls horizontally; its adapter is swapped on each bind, but this
            // layout manager stays.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            tagList.setLayoutManager(linearLayoutManager);
        }
    }

}
