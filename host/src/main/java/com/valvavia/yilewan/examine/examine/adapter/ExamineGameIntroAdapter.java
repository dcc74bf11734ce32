/*
 * Shows a list of ExamineGame entries in a RecyclerView, one row per entry with a picture and a
 * title. The owner hands over the list through setData, and getItemCount and getItem both read
 * that field. Each bind goes through data2Ui, which loads the image with Glide, sets the title and
 * wires a click that opens ExameEvaluateDetailActivity with the entry's sid and title. The adapter
 * keeps no other state.
 */
package com.valvavia.yilewan.examine.examine.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.examine.modle.ExamineGame;
import com.valvavia.yilewan.examine.examine.ui.ExameEvaluateDetailActivity;

import java.util.List;

public class ExamineGameIntroAdapter extends RecyclerView.Adapter {

    private List<ExamineGame> data;

    /**
     * Stores the reference as given; the RecyclerView shows the new rows only after the caller
     * notifies the adapter of the change.
     */
    public void setData(List<ExamineGame> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new ExamineGameIntroViewHolder(inflater.inflate(R.layout.examine_game_intro_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        data2Ui((ExamineGameIntroViewHolder) viewHolder, i);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows appear before setData is called with a list.
        return data == null ? 0 : data.size();
    }

    private ExamineGame getItem(int position) {
        return data == null ? null : data.get(position);
    }

    /**
     * Binds one row; a null entry returns early, leaving the views of a recycled holder as they
     * were last bound.
     */
    private void data2Ui(ExamineGameIntroViewHolder viewHolder, int position) {
        final ExamineGame itemData = getItem(position);
        if (itemData == null) {
            return;
        }
        // Fall back to the secondary picture when the main one is missing
        if (TextUtils.isEmpty(itemData.getPic())) {
            Glide.with(viewHolder.itemView.getContext())
                    .load(itemData.getPic1()).into(viewHolder.imageView);
        } else {
            Glide.with(viewHolder.itemView.getContext())
                    .load(itemData.getPic()).into(viewHolder.imageView);
        }
        viewHolder.titleTv.setText(itemData.getTitle());

        // The listener is replaced whenever an entry is bound, so a recycled row opens the entry
        // it currently shows rather than an earlier one.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExameEvaluateDetailActivity.launch(v.getContext(), itemData.getSid(),itemData.getTitle());
            }
        });
    }

    class ExamineGameIntroViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv, timeTv;
        ImageView imageView;

        public ExamineGameIntroViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title);
            timeTv = itemView.findViewById(R.id.time_tv);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
