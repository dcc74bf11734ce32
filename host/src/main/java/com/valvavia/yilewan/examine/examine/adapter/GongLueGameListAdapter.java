/*
 * Backs an AdapterView with GongLueGame entries, showing each game's image and title. The list
 * arrives through a constructor or through setGongLueGameList, and getCount and getItem read it.
 * getView inflates a row only when no view is offered for reuse, and it caches the looked-up child
 * views in the row's tag.
 */
package com.valvavia.yilewan.examine.examine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.examine.modle.GongLueGame;

import java.util.List;

public class GongLueGameListAdapter extends BaseAdapter {
    private List<GongLueGame> gongLueGameList;

    public GongLueGameListAdapter() {
    }

    public GongLueGameListAdapter(List<GongLueGame> gongLueGameList) {
        this.gongLueGameList = gongLueGameList;
    }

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
        // Row ids are just positions, so they change whenever the order of the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The first use of a row inflates it and stores a ViewHolder as its tag; later reuse reads
        // the tag back instead of repeating findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.examine_gonglue_game_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GongLueGame data = getItem(position);
        // For a null entry the reused row keeps its old title and image.
        if (data != null) {
            holder.nameTv.setText(data.getTitle());
            Glide.with(convertView.getContext()).load(data.getImg()).into(holder.iconIv);
        }
        return convertView;
    }

    class ViewHolder {
        protected ImageView iconIv;
        protected TextView nameTv;

        public ViewHolder(View convertView) {
            iconIv = convertView.findViewById(R.id.image_view);
            nameTv = convertView.findViewById(R.id.title);
        }
    }
}
