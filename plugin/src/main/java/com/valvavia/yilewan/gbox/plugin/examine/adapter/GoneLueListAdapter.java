package com.valvavia.yilewan.gbox.plugin.examine.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.examine.modle.GongLue;
import com.valvavia.yilewan.gbox.plugin.examine.ui.ui.GlDetailActivity;

import java.util.List;

/**
 * Guide titles of one album; a tap opens the guide.
 */
public class GoneLueListAdapter extends RecyclerView.Adapter {

    private List<GongLue> gongLueList;

    public void setGongLueList(List<GongLue> gongLueList) {
        this.gongLueList = gongLueList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new MViewHolder(inflater.inflate(R.layout.examine_gonglue_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final GongLue gongLue = gongLueList == null ? null : gongLueList.get(i);
        if (gongLue == null) {
            return;
        }
        ((MViewHolder) viewHolder).gameNameTv.setText(gongLue.getTitle());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlDetailActivity.launch(v.getContext(), gongLue.getId(), gongLue.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return gongLueList == null ? 0 : gongLueList.size();
    }

    static class MViewHolder extends RecyclerView.ViewHolder {
        TextView gameNameTv;

        MViewHolder(View itemView) {
            super(itemView);
            gameNameTv = itemView.findViewById(R.id.title);
        }
    }
}
