/*
 * Binds a list of recently played games to RecyclerView rows that show an icon and a name, and
 * turns a tap on a row into navigation. setGameList swaps the list and redraws every row. Each
 * bind loads the logo with Glide and installs a click listener that captures that row's game. A
 * tap is tracked first and then routed: phone games open the detail screen, and other games may
 * first go to phone login when they need a token. The rest open in the in-app web view, or show a
 * toast when no URL is set.
 */
package com.valvavia.yilewan.gbox.plugin.me.adapter;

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
import com.valvavia.yilewan.gbox.plugin.game.modle.GameDetail;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameDetailActivity;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.obveno.gboxbridge.Config;
import com.obveno.utilslibrary.ToastUtil;

import java.util.List;

/**
 * 最近玩的游戏列表数据适配器
 */

public class GameHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference rather than copied, and a null list simply shows zero rows.
     */
    private List<GameDetail> gameList;

    public GameHistoryAdapter() {
    }

    public GameHistoryAdapter(List<GameDetail> gameList) {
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        data2UI((ViewHolder) holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        // With a null list this returns 0, so onBindViewHolder and getItem are never reached
        // without a list.
        return gameList == null ? 0 : gameList.size();
    }

    private GameDetail getItem(int position) {
        return gameList == null ? null : gameList.get(position);
    }

    private void data2UI(ViewHolder viewHolder,final GameDetail data) {
        // The logo is decoded at a 52dp square and centre-cropped. The memory cache is skipped
        // while the disk cache keeps both source and result, and the same default drawable covers
        // loading and failure.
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
        // Each bind replaces the listener, so a recycled row acts on the game it currently shows,
        // not on an earlier one.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTrackerHelper.trackClick(v.getContext(), "我的", "最近玩的游戏", data.getGame_code());
                // Without a game code the tap is still tracked, but nothing opens.
                if (!TextUtils.isEmpty(data.getGame_code())) {
                    if (data.isPhoneGame()) {
                        //---手机游戏,进入游戏详情
                        Intent intent = new Intent(v.getContext(), GameDetailActivity.class);
                        intent.putExtra("data", data.getGame_code());
                        v.getContext().startActivity(intent);
                    } else {
                        //---调用游戏的判断登录是否是必须登陆，需要登录后才可以玩游戏，跳转到登录界面
                        if (data.needLogin()) {
                            // Example: a non-phone game with needLogin true and an empty token
                            // goes to the phone login screen with its code, URL, name and the flag
                            // "1", then returns before reaching the web view path.
                            if (TextUtils.isEmpty(Config.getToken())) {
                                //---未登录，跳转到登录界面
                                LoginByPhoneActivity.toLoginByPhone(v.getContext(), data.getGame_code(), data.getUrl(),data.getGameName(),"1");
                                return;
                            }
                        }

                        //---执行H5游戏
                        if (TextUtils.isEmpty(data.getUrl())) {
                            ToastUtil.showToast(viewHolder.itemView.getContext(), "游戏地址不能为空");
                        } else {
                            // The last argument is "1" when the game needs login and "-1"
                            // otherwise, so a logged-in user of a login-only game also ends up
                            // here.
                            GameWebViewActivity.start(viewHolder.itemView.getContext(), data.getUrl(),data.getGame_code(),data.getGame_name(),data.needLogin() ? "1" : "-1");
                        }
                    }
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView gameIconIv;
        TextView gameNameTv;

        public ViewHolder(View view) {
            super(view);
            gameIconIv = view.findViewById(R.id.history_item_game_icon);
            gameNameTv = view.findViewById(R.id.history_item_game_name);
        }
    }
}
