package com.valvavia.yilewan.gbox.plugin.examine.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.examine.modle.ExamineGame;
import com.valvavia.yilewan.gbox.plugin.examine.ui.ExameEvaluateDetailActivity;

import java.util.List;

/**
 * Review rows: picture (pic, else pic1) and title; a tap opens the review for its sid and title.
 */
public class ExamineGameIntroAdapter extends RecyclerView.Adapter {

    private List<ExamineGame> data;

    public void setData(List<ExamineGame> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new ExamineGameIntroViewHolder(inflater.inflate(R.layout.examine_game_intro_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final ExamineGame itemData = data == null ? null : data.get(i);
        if (itemData == null) {
            return;
        }
        ExamineGameIntroViewHolder holder = (ExamineGameIntroViewHolder) viewHolder;
        Glide.with(holder.itemView.getContext())
                .load(TextUtils.isEmpty(itemData.getPic()) ? itemData.getPic1() : itemData.getPic())
                .into(holder.imageView);
        holder.titleTv.setText(itemData.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExameEvaluateDetailActivity.launch(v.getContext(), itemData.getSid(), itemData.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ExamineGameIntroViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        ImageView imageView;

        ExamineGameIntroViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
