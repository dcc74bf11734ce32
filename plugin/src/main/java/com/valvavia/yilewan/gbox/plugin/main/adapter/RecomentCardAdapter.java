/*
 * Renders recommended games as cards with a picture and a title, and sends a tap to a web game
 * screen, a phone login screen or a game detail screen. The gameList field and getItem come from
 * the BaseGameAdapter hierarchy. On bind, a URL ending in .gif is loaded by Glide as an animation
 * and any other URL by Picasso. Before each load, the other library's request on the same
 * ImageView is cleared, because rows are recycled and a late result from the previous binding
 * could otherwise overwrite the new picture.
 */
package com.valvavia.yilewan.gbox.plugin.main.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.valvavia.yilewan.gbox.plugin.main.modle.RecommendGame;
import com.obveno.gboxbridge.Config;

import java.util.List;

public class RecomentCardAdapter extends BaseGameAdapter {

    public RecomentCardAdapter() {

    }
    public RecomentCardAdapter(List<RecommendGame> gameList) {
        this.gameList = gameList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recomment_item, parent, false);
        return new MViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        data2UI((MViewHolder) holder, getItem(i));
    }

    private void data2UI(final MViewHolder holder, final Game data) {
        // getImageUrl must be non-null here, since endsWith is called on it directly; the check is
        // case-sensitive, so ".GIF" takes the Picasso path.
        if (data.getImageUrl().endsWith(".gif")) {
            Picasso.with(holder.itemView.getContext()).cancelRequest(holder.img);
            // skipMemoryCache(true) with DiskCacheStrategy.SOURCE keeps the GIF out of the memory
            // cache and stores only the original download on disk.
            Glide.with(holder.itemView.getContext()).load(data.getImageUrl()).asGif().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.load_image_default_small).into(holder.img);
        } else {
            Glide.clear(holder.img);
            // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory for
            // static cards; the same drawable serves as placeholder and error image.
            Picasso.with(holder.itemView.getContext()).load(data.getImageUrl()).config(Bitmap.Config.RGB_565).placeholder(R.drawable.load_image_default_small).error(R.drawable.load_image_default_small).into(holder.img);
        }

        holder.nameTv.setText(data.getTitle());
        // A new listener is set on every bind, so the captured data always matches the game now
        // shown in the recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppTrackerHelper.trackClick(view.getContext(), "游戏大厅_热门游戏", "游戏卡片", data.getGameCode());
                // An sdkType of "1" marks the new SDK login mode. Without a token from Config,
                // which TextUtils.isEmpty treats the same whether null or empty, the user goes to
                // phone login with the game's code, URL and name. With a token, the user goes
                // straight to the web view. The trailing "1" is passed to both screens.
                if ("1".equals(data.getSdkType())) {

                    if (TextUtils.isEmpty(Config.getToken())) {
                        LoginByPhoneActivity.toLoginByPhone(view.getContext(), data.getGameCode(), data.getUrl(), data.getGameName(), "1");
                    } else {
                        GameWebViewActivity.start(view.getContext(), data.getUrl(), data.getGameCode(), data.getGameName(), "1");
                    }
                } else {
                    // Every other game opens GameDetailActivity, which receives only the game
                    // code, under the key "data".
                    Intent intent = new Intent(holder.itemView.getContext(), GameDetailActivity.class);
                    intent.putExtra("data", data.getGameCode());
                    holder.itemView.getContext().startActivity(intent);

                }
            }
        });
    }


    static class MViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public ImageView img;

        public MViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.item_image);
            nameTv = view.findViewById(R.id.item_name);
        }
    }
}
