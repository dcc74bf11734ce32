/*
 * Shows ExamineGame entries as news rows in a RecyclerView, each with a picture, a title and a
 * relative time. setDatas hands over the list, and getItemCount and getItem read it.
 * onBindViewHolder goes through data2Ui, which turns the entry's time into a span via
 * getFormateTime and sets a click that opens ExameEvaluateDetailActivity with the sid and title.
 * Unlike the intro adapter, the picture comes only from getPic, with no secondary fallback.
 */
package com.valvavia.yilewan.examine.examine.adapter;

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
import com.utils.android.library.utils.TimeUtils;

import java.util.List;

public class ExamineGameNewsAdapter extends RecyclerView.Adapter {
    private List<ExamineGame> datas;

    /**
     * Keeps the given list reference; rows refresh only after the caller notifies the adapter of
     * the change.
     */
    public void setDatas(List<ExamineGame> dataList) {
        this.datas = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        return new ExamineGameNewsViewHolder(inflater.inflate(R.layout.examine_game_news_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        data2Ui((ExamineGameNewsViewHolder) viewHolder, i);
    }

    private void data2Ui(ExamineGameNewsViewHolder viewHolder, int position) {
        final ExamineGame examineGame = getItem(position);
        if (examineGame == null) {
            return;
        }
        Glide.with(viewHolder.itemView.getContext())
                .load(examineGame.getPic()).into(viewHolder.imageView);
        viewHolder.titleTv.setText(examineGame.getTitle());
        // The formatted span is followed by the suffix 前, and a time string that fails to parse
        // stops this bind with an exception.
        viewHolder.timeTv.setText(String.format("%s前", getFormateTime(examineGame.getTime())));

        // Set again on each bound entry so that a recycled row opens the entry it now shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExameEvaluateDetailActivity.launch(v.getContext(), examineGame.getSid(),examineGame.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        System.out.println("getItemCount" + (datas == null ? 0 : datas.size()));
        return datas == null ? 0 : datas.size();
    }

    private ExamineGame getItem(int position) {
        // RecyclerView binds only positions below getItemCount, so get stays in range whenever the
        // list is non-null.
        return datas == null ? null : datas.get(position);
    }

    // time is given in seconds; returns the span between it and now
    private String getFormateTime(String time) {
        long currentTimeMillis = System.currentTimeMillis();
        // Seconds are scaled to milliseconds before the comparison with currentTimeMillis, e.g.
        // "120" becomes 120000; Long.parseLong throws NumberFormatException for null or non-digit
        // input.
        return TimeUtils.getFitTimeSpan(currentTimeMillis, Long.parseLong(time) * 1000, 1);
    }

    class ExamineGameNewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView commntNumTv;
        TextView timeTv;
        ImageView imageView;

        public ExamineGameNewsViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title);
            timeTv = itemView.findViewById(R.id.time_tv);
            commntNumTv = itemView.findViewById(R.id.comment_num_tv);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
