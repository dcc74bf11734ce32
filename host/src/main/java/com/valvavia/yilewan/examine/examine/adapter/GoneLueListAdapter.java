/*
 * Lists GongLue entries in a RecyclerView, showing one title per row. setGongLueList stores the
 * list, and getItemCount and getItem read it. Each bind goes through data2Ui, which sets the title
 * and a click that opens GlDetailActivity with the entry's id and title.
 */
package com.valvavia.yilewan.examine.examine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.examine.modle.GongLue;
import com.valvavia.yilewan.examine.examine.ui.ui.GlDetailActivity;

import java.util.List;

public class GoneLueListAdapter extends RecyclerView.Adapter {

    private List<GongLue> gongLueList;

    /**
     * Stores the reference only; the caller must notify the adapter for the rows to update.
     */
    public void setGongLueList(List<GongLue> gongLueList) {
        this.gongLueList = gongLueList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new MViewHolder(inflater.inflate(R.layout.examine_gonglue_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        data2Ui((MViewHolder) viewHolder, i);
    }

    /**
     * A null entry returns early, leaving the recycled row's previous text and click listener in
     * place.
     */
    private void data2Ui(MViewHolder viewHolder, int position) {
        final GongLue gongLue = getItem(position);
        if (gongLue == null) {
            return;
        }
        viewHolder.gameNameTv.setText(gongLue.getTitle());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlDetailActivity.launch(v.getContext(), gongLue.getId() ,gongLue.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return gongLueList == null ? 0 : gongLueList.size();
    }

    private GongLue getItem(int position) {
        // Only called with positions below getItemCount, so get stays in range when the list is
        // non-null.
        return gongLueList == null ? null : gongLueList.get(position);
    }

    class MViewHolder extends RecyclerView.ViewHolder {
        TextView gameNameTv;

        public MViewHolder(View itemView) {
            super(itemView);
            gameNameTv = itemView.findViewById(R.id.title);
        }
    }

}
