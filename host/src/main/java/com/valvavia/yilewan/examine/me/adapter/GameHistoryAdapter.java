/*
 * Shows recently played games, one row per GameDetail with a logo and a name. setGameList replaces
 * the list and redraws every row. Each bind loads the logo with Glide and installs a click handler
 * that logs the click and then routes by game type. Phone games open GameDetailActivity with the
 * game code. Other games open GameWebViewActivity with their URL, but first go to phone login when
 * the game needs login and Config holds no token.
 */
package com.valvavia.yilewan.examine.me.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.examine.game.modle.GameDetail;
import com.valvavia.yilewan.examine.game.ui.GameDetailActivity;
import com.valvavia.yilewan.examine.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.examine.login.ui.LoginByPhoneActivity;
import com.utils.android.library.utils.ToastUtils;
import com.obveno.gboxbridge.Config;

import java.util.List;

/**
 * 最近玩的游戏列表 - 有图
 */
public class GameHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Held as given; null counts as an empty list in getItemCount and getItem.
     */
    private List<GameDetail> gameList;

    public GameHistoryAdapter() {

    }

    public GameHistoryAdapter(List<GameDetail> gameList) {
        this.gameList = gameList;
    }

    public void setGameList(List<GameDetail> gameList) {
        this.gameList = gameList;
        // Full refresh, since the adapter cannot tell which rows changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_game_history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItem returns null only when the list is null, and then the item count is 0, so no
        // bind happens.
        data2UI((ViewHolder)holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return gameList == null ? 0 : gameList.size();
    }

    private GameDetail getItem(int positon) {
        return gameList == null ? null : gameList.get(positon);
    }

    private void data2UI(final ViewHolder viewHolder, final GameDetail data) {
        // Logos are cached on disk but skip the memory cache; override decodes them at 52dp
        // square, converted to pixels for the screen density.
        Glide.with(viewHolder.itemView.getContext())
                .load(data.getLogo())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.load_image_default_small)
                .error(R.drawable.load_image_default_small)
                .override(DensityUtil.dp2px(52), DensityUtil.dp2px(52))
                .centerCrop()
                .into(viewHolder.gameIconIv);

        viewHolder.gameNameTv.setText(data.getGameName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs before the game-code check, so taps on rows without a code are
                // still logged.
                AppTrackerHelper.trackClick(v.getContext(), "我的", "最近玩的游戏", data.getGame_code());
                if(TextUtils.isEmpty(data.getGame_code())) {
                    return;
                }
                if(data.isPhoneGame()){
                    Intent intent = new Intent(v.getContext(), GameDetailActivity.class);
                    intent.putExtra("data", data.getGame_code());
                    v.getContext().startActivity(intent);
                } else {
                    // Sent to the web view as a string flag: "1" when the game needs login, "-1"
                    // when it does not.
                    String needLogin = "1";
                    if(data.needLogin()) {
                        // 未登录时跳转到登录页面
                        if(TextUtils.isEmpty(Config.getToken())) {
                            // Returns without opening the game and passes the game's code, URL and
                            // name on to the login screen.
                            LoginByPhoneActivity.toLoginByPhone(v.getContext(), data.getGame_code(), data.getUrl(), data.getGameName(), "1");
                            return;
                        }
                    }else {
                        needLogin = "-1";
                    }

                    // The URL check comes after the login check, so a login-required game with no
                    // token reaches the login screen even when its URL is empty.
                    if(TextUtils.isEmpty(data.getUrl())) {
                        ToastUtils.show(viewHolder.itemView.getContext(), "游戏地址不能为空");
                        return;
                    }

                    GameWebViewActivity.start(viewHolder.itemView.getContext(), data.getUrl(),
                            data.getGame_code(), data.getGame_name(), needLogin);
                }
            }
        });
    }

    /**
     * Looks up the icon and name views once per inflated row so binds can reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView gameIconIv;
        TextView gameNameTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.gameIconIv = itemView.findViewById(R.id.history_item_game_icon);
            this.gameNameTv = itemView.findViewById(R.id.history_item_game_name);
        }
    }
}
