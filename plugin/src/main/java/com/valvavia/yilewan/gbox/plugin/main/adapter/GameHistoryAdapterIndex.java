/*
 * Binds a list of GameDetail records to icon-and-name rows and routes a tapped row to a game.
 * setGameList replaces the list and refreshes every row, while the list-taking constructor stores
 * it without notifying. Each bind loads the logo with Glide and installs a click listener. The
 * listener posts the game, tracks the click under the current label, then opens a detail page, a
 * phone login or a web view depending on the record.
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
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.base.helper.PostGameHelper;
import com.valvavia.yilewan.gbox.plugin.game.modle.GameDetail;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameDetailActivity;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.obveno.gboxbridge.Config;
import com.obveno.utilslibrary.ToastUtil;

import java.util.List;

public class GameHistoryAdapterIndex extends RecyclerView.Adapter {

    private List<GameDetail> gameList;
    /**
     * Starts empty, not null, so the tracking fallback in the click listener applies only after
     * setLabel(null).
     */
    private String label="";

    public GameHistoryAdapterIndex() {

    }

    public GameHistoryAdapterIndex(List<GameDetail> gameList) {
        this.gameList = gameList;
    }

    public void setGameList(List<GameDetail> gameList) {
        this.gameList = gameList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_game_history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // getItem returns null only when the list is null, and then getItemCount is zero, so a
        // null list never reaches data2UI.
        data2UI((ViewHolder) holder, getItem(position));
    }



    @Override
    public int getItemCount() {
        return gameList == null ? 0 : gameList.size();
    }

    private GameDetail getItem(int position) {
        return gameList == null ? null : gameList.get(position);
    }

    private void data2UI(final ViewHolder viewHolder, GameDetail data) {
        // Skips the memory cache but caches on disk, and decodes at 52dp square, so recycled rows
        // get a small bitmap with a placeholder while loading.
        Glide.with(viewHolder.itemView.getContext())
                .load(data.getLogo())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(DensityUtil.dp2px(52), DensityUtil.dp2px(52))
                .placeholder(R.drawable.load_image_default_small)
                .centerCrop()
                .into(viewHolder.gameIconIv);
        viewHolder.gameNameTv.setText(data.getGameName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The game is posted and the click tracked before the code check, so both happen
                // even for a record with an empty game code, which then does nothing further.
                PostGameHelper.postGame(view.getContext(),data.getGame_code());
                AppTrackerHelper.trackClick(view.getContext(), "游戏大厅_"+(getLabel()==null?"最近玩的游戏":getLabel()), getLabel()==null?"最近玩的游戏":getLabel(), data.getGame_code());
                if (!TextUtils.isEmpty(data.getGame_code())) {
                    // Phone games go to the detail page, keyed by the game code under the "data"
                    // extra. The rest open in the web view.
                    if (data.isPhoneGame()) {
                        Intent intent = new Intent(view.getContext(), GameDetailActivity.class);
                        intent.putExtra("data", data.getGame_code());
                        view.getContext().startActivity(intent);
                    } else {
                        // The flag passed to the web view is "1" when the game needs login and
                        // "-1" otherwise. When login is needed and there is no token, the user is
                        // sent to phone login with the game's code, URL and name instead, and
                        // nothing else opens.
                        String isLogin = "-1";
                        if (data.needLogin()) {
                            isLogin = "1";
                            if (TextUtils.isEmpty(Config.getToken())) {
                                LoginByPhoneActivity.toLoginByPhone(view.getContext(), data.getGame_code(), data.getUrl(), data.getGameName(), "1");
                                return;
                            }
                        }
                        // An empty URL stops here with a toast, so the web view is never started
                        // without an address.
                        if (TextUtils.isEmpty(data.getUrl())) {
                            ToastUtil.showToast(viewHolder.itemView.getContext(), "游戏地址不能为空");
                            return;
                        }
                        GameWebViewActivity.start(viewHolder.itemView.getContext(), data.getUrl(), data.getGame_code(), data.getGame_name(), isLogin);
                    }

                }
            }
        });
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView gameIconIv;
        TextView gameNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            gameIconIv = itemView.findViewById(R.id.history_item_game_icon);
            gameNameTv = itemView.findViewById(R.id.history_item_game_name);
        }
    }
}
