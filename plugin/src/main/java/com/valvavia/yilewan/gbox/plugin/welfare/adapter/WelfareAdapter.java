/*
 * Shows welfare items in a RecyclerView, one image per row, and sends a tap to a web page screen.
 * The list is held by reference and can be replaced or appended. Neither setter notifies the
 * adapter, so the owner must call notifyDataSetChanged afterwards. Binding installs a click
 * listener that checks whether the item needs login and whether a token is stored. Without a token
 * the user goes to phone login carrying the item's data in a Bundle. With a token, or when no
 * login is needed, the item opens in a game or main web view, chosen by whether it has a game
 * code.
 */
package com.valvavia.yilewan.gbox.plugin.welfare.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.main.ui.MainWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.welfare.bean.Welfare;
import com.obveno.gboxbridge.Config;

import java.util.List;

public class WelfareAdapter extends RecyclerView.Adapter {

    /**
     * Null until a list is set; getItem and getItemCount treat null as an empty list.
     */
    List<Welfare> welfareList;

    public WelfareAdapter() {

    }

    public WelfareAdapter(List<Welfare> welfareList) {
        this.welfareList = welfareList;
    }

    public void setWelfareList(List<Welfare> welfareList) {
        this.welfareList = welfareList;
    }

    /**
     * When no list is held, the given list is adopted by reference, so later appends change the
     * caller's list. Otherwise every entry is appended, e.g. 10 held plus 10 new gives 20.
     */
    public void addWelfareList(List<Welfare> welfareList) {
        if(this.welfareList == null){
            this.welfareList = welfareList;
        }else{
            this.welfareList.addAll(welfareList);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.welfare_item_view, parent, false);
        return new WelfareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds a WelfareViewHolder.
        data2Ui((WelfareViewHolder) holder, position);
    }

    /**
     * Returns null when no list is held; an out-of-range position still throws from List.get.
     */
    public Welfare getItem(int position) {
        return welfareList == null ? null : welfareList.get(position);
    }

    @Override
    public int getItemCount() {
        return welfareList == null ? 0 : welfareList.size() ;
    }

    private void data2Ui(WelfareViewHolder holder, final int position) {
        final Welfare welfare = getItem(position);
        // A null item leaves the holder as it was: no listener or image is set.
        if(welfare != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ends as "1" for items that need login and "-1" otherwise; only the game web
                    // view receives it.
                    String need_login;
                    if(welfare.needLogin()){
                        need_login = "1";
                        // An empty or null token counts as not logged in. The Bundle and a target
                        // activity class go to the login screen: MainWebViewActivity when the item
                        // has no game code, GameWebViewActivity when it has one.
                        if(TextUtils.isEmpty(Config.getToken())){
                            Bundle data = new Bundle();
                            data.putString("data", welfare.getUrl());
                            data.putString("game_id", welfare.getGame_code());
                            data.putString("game_name", welfare.getTitle());
                            data.putString("need_login", "1");
                            if(TextUtils.isEmpty(welfare.getGame_code())){
                                LoginByPhoneActivity.toLoginByPhone(view.getContext(),"福利", MainWebViewActivity.class, data);
                            }else{
                                LoginByPhoneActivity.toLoginByPhone(view.getContext(),"福利", GameWebViewActivity.class, data);
                            }
                            // Returning here means only the login screen starts; the web page is
                            // not opened now.
                            return;
                        }
                    }else{
                        need_login = "-1";
                    }

                    if(TextUtils.isEmpty(welfare.getGame_code())){
                        // The main web view gets the item's own login value rather than
                        // need_login.
                        MainWebViewActivity.start(view.getContext(),welfare.getUrl(), welfare.getTitle(), welfare.getLogin());
                    }else{
                        GameWebViewActivity.start(view.getContext(),welfare.getUrl(), welfare.getGame_code(), welfare.getTitle(), need_login);
                    }
                }
            });
            System.out.println("image:"+welfare.getImage());
            // Loads the image asynchronously and shows a default small drawable if loading fails.
            Picasso.with(holder.itemView.getContext())
                    .load(welfare.getImage())
                    .error(R.drawable.load_image_default_small)
                    .into(holder.imageView);
        }
    }


    /**
     * Looks up the row's ImageView once per holder, so binding does not repeat findViewById.
     */
    static class WelfareViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;

        public WelfareViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
