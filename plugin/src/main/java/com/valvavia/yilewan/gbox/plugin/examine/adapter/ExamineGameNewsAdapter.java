package com.valvavia.yilewan.gbox.plugin.examine.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.utils.android.library.utils.TimeUtils;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.examine.modle.ExamineGame;
import com.valvavia.yilewan.gbox.plugin.examine.ui.ExameEvaluateDetailActivity;

import java.util.List;

/**
 * News rows: picture, title and how long ago it was posted; a tap opens the article.
 */
public class ExamineGameNewsAdapter extends RecyclerView.Adapter {

    private List<ExamineGame> datas;

    public void setDatas(List<ExamineGame> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new ExamineGameNewsViewHolder(inflater.inflate(R.layout.examine_game_news_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final ExamineGame examineGame = datas == null ? null : datas.get(i);
        if (examineGame == null) {
            return;
        }
        ExamineGameNewsViewHolder holder = (ExamineGameNewsViewHolder) viewHolder;
        Glide.with(holder.itemView.getContext()).load(examineGame.getPic()).into(holder.imageView);
        holder.titleTv.setText(examineGame.getTitle());
        // time is in epoch seconds: the age is now - time
        holder.timeTv.setText(String.format("%s前",
                TimeUtils.getFitTimeSpan(System.currentTimeMillis(), Long.parseLong(examineGame.getTime()) * 1000, 1)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExameEvaluateDetailActivity.launch(v.getContext(), examineGame.getSid(), examineGame.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class ExamineGameNewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView timeTv;
        ImageView imageView;

        ExamineGameNewsViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title);
            timeTv = itemView.findViewById(R.id.time_tv);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
