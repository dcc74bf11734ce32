package com.valvavia.yilewan.gbox.plugin.examine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.examine.modle.GongLueGame;

import java.util.List;

/**
 * Grid of the games that have guides: picture and name.
 */
public class GongLueGameListAdapter extends BaseAdapter {

    private List<GongLueGame> gongLueGameList;

    public void setGongLueGameList(List<GongLueGame> gongLueGameList) {
        this.gongLueGameList = gongLueGameList;
    }

    @Override
    public int getCount() {
        return gongLueGameList == null ? 0 : gongLueGameList.size();
    }

    @Override
    public GongLueGame getItem(int position) {
        return gongLueGameList == null ? null : gongLueGameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.examine_gonglue_game_list_item, parent, false);
        }
        GongLueGame data = getItem(position);
        if (data != null) {
            ((TextView) convertView.findViewById(R.id.title)).setText(data.getTitle());
            Glide.with(convertView.getContext()).load(data.getImg()).into((ImageView) convertView.findViewById(R.id.image_view));
        }
        return convertView;
    }
}
