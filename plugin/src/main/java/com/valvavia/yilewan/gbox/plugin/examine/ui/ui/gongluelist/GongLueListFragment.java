/*
 * Shows a game's strategy list. The fragment reads a game id from its arguments and asks
 * GongLueListViewModel for the response. It then fills a header with the name, type, update time
 * and icon, and a vertical RecyclerView with the entries. A progress dialog shows from the start
 * of loading until the LiveData emits, either data or the null that signals a failed request, and
 * onDetach closes it if the fragment leaves first.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui.ui.gongluelist;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.progress.ProgressDialog;
import com.valvavia.yilewan.gbox.plugin.examine.adapter.GoneLueListAdapter;
import com.valvavia.yilewan.gbox.plugin.examine.modle.GongLue;
import com.valvavia.yilewan.gbox.plugin.examine.modle.GongLueListResponse;
import com.obveno.utilslibrary.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GongLueListFragment extends Fragment {

    /**
     * Argument key written by newInstance and read in onActivityCreated.
     */
    private static final String KEY_ID = "key_id";

    private GongLueListViewModel mViewModel;

    private ImageView backIv;
    private TextView titleTv;

    private TextView gameNameTv;
    private TextView gameTypeTv;
    private TextView gameTypeLabelTv;
    private TextView timeLabelTv;
    private TextView timeValueTv;
    private ImageView gameIconIv;

    private RecyclerView recyclerView;

    /**
     * Created in initRecyclerView and refilled by data2Ui each time the LiveData emits.
     */
    private GoneLueListAdapter adapter;

    private ProgressDialog progressDialog;

    public static GongLueListFragment newInstance(String gameId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, gameId);
        GongLueListFragment fragment = new GongLueListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gong_lue_list_fragment, container, false);
        initUi(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects the fragment to have been made by newInstance, which sets the arguments holding
        // the game id.
        String gameId = getArguments().getString(KEY_ID);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.showDialog();
        // The fragment-scoped ViewModel keeps its LiveData across configuration changes, so a
        // re-created fragment gets the cached response instead of starting a new request.
        mViewModel = ViewModelProviders.of(this).get(GongLueListViewModel.class);
        mViewModel.getGonglueList(gameId).observe(this, new Observer<GongLueListResponse>() {
            @Override
            public void onChanged(@Nullable GongLueListResponse gongLueListResponse) {
                // Null means the request failed; the header and list stay empty and only the
                // dialog is closed.
                if (gongLueListResponse != null) {
                    data2Ui(gongLueListResponse);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initUi(View view) {
        backIv = view.findViewById(R.id.head_left_iv);
        titleTv = view.findViewById(R.id.head_title_tv);
        gameNameTv = view.findViewById(R.id.title);
        gameTypeTv = view.findViewById(R.id.type_value);
        gameTypeLabelTv = view.findViewById(R.id.type_label);
        timeLabelTv = view.findViewById(R.id.time_label);
        timeValueTv = view.findViewById(R.id.time_value);
        gameIconIv = view.findViewById(R.id.image_view);
        recyclerView = view.findViewById(R.id.recycler_view);

        //init recyclerView;
        initRecyclerView();
        //event;
        bindEvent();
    }

    private void initRecyclerView() {
        // Vertical list in normal, not reversed, order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new GoneLueListAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void bindEvent() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    getActivity().finish();
                } catch (Exception e) {
                }
            }
        });
    }

    private void data2Ui(GongLueListResponse data) {
        //数据填充;
        gameNameTv.setText(data.getGamedata().getTitle());
        gameTypeLabelTv.setText("类型:");
        gameTypeTv.setText(data.getGamedata().getClazz());
        timeLabelTv.setText("更新:");
        try {
            // addtime is a string of seconds, and multiplying by 1000 gives milliseconds, so "60"
            // becomes 60000. A non-numeric value throws, is logged, and leaves the time text
            // unchanged.
            timeValueTv.setText(TimeUtils.formatTime(Long.parseLong(data.getGamedata().getAddtime()) * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The header title is the game title, a space, then the album label.
        titleTv.setText(String.format("%s %s", data.getGamedata().getTitle(), "攻略专辑"));
        Glide.with(getContext()).load(data.getGamedata().getImg()).into(gameIconIv);
        // The entries are copied into a new list, so the adapter holds its own list rather than
        // the response's.
        List<GongLue> gongLues = new ArrayList<>();
        gongLues.addAll(data.getGl().getNewGL());
        adapter.setGongLueList(gongLues);
        // A full refresh, because the adapter's whole list is replaced on each emission.
        adapter.notifyDataSetChanged();
    }
}
