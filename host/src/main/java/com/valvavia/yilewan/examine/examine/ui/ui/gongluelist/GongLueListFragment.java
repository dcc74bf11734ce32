/*
 * Shows a game's guide collection: a header with the game's title, type, update time and icon,
 * followed by a vertical RecyclerView of guides. onCreateView inflates the layout and wires views,
 * the RecyclerView and the back button; onActivityCreated reads the game id, shows a progress
 * dialog and observes the ViewModel's LiveData. Each emission dismisses the dialog, and a non-null
 * response is copied into the header views and the adapter by data2Ui. The dialog is also
 * dismissed on detach so it is not left showing.
 */
package com.valvavia.yilewan.examine.examine.ui.ui.gongluelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.progress.ProgressDialog;
import com.valvavia.yilewan.examine.examine.adapter.GoneLueListAdapter;
import com.valvavia.yilewan.examine.examine.modle.GongLue;
import com.valvavia.yilewan.examine.examine.modle.GongLueListResponse;
import com.utils.android.library.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GongLueListFragment extends Fragment {

    private static final String KEY_ID = "key_id";

    private ImageView backIv;

    private TextView titleTv;

    private TextView gameNameTv;

    private TextView gameTypeTv;

    private TextView gameTypeLabelTv;

    private TextView timeLabelTv;

    private TextView timeValueTv;

    private ImageView gameIconIv;


    private RecyclerView recyclerView;

    private GoneLueListAdapter adapter;

    private GongLueListViewModel mViewModel;

    private ProgressDialog progressDialog;

    /**
     * The id is stored in the arguments Bundle so it survives recreation; onActivityCreated reads
     * it with the same key.
     */
    public static GongLueListFragment newInstance(String id) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_ID, id);

        GongLueListFragment fragment = new GongLueListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gong_lue_list_fragment, container, false);
        initUi(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String id = getArguments().getString(KEY_ID);
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }

        // Shown before observing; the observer dismisses it whether the response is a result or
        // the null set on failure.
        progressDialog.showDialog();
        // Scoped to this fragment, so after a configuration change the cached LiveData is reused
        // and the last response redelivered without a new request.
        mViewModel = ViewModelProviders.of(this).get(GongLueListViewModel.class);
        mViewModel.getGonglueList(id).observe(this, new Observer<GongLueListResponse>() {
            @Override
            public void onChanged(GongLueListResponse s) {
                if (s != null) {
                    data2Ui(s);
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Covers leaving the screen before any response arrives, which would otherwise leave the
     * dialog showing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initUi(View rootView) {
        backIv = rootView.findViewById(R.id.head_left_iv);
        titleTv = rootView.findViewById(R.id.head_title_tv);
        gameNameTv = rootView.findViewById(R.id.title);
        gameTypeTv = rootView.findViewById(R.id.type_value);
        gameTypeLabelTv = rootView.findViewById(R.id.type_label);
        timeLabelTv = rootView.findViewById(R.id.time_label);
        timeValueTv = rootView.findViewById(R.id.time_value);
        gameIconIv = rootView.findViewById(R.id.image_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        initRecyclerView();
        // Called after every findViewById above, since it dereferences backIv.
        bindEvent();
    }

    private void initRecyclerView() {
        // Vertical and not reversed, so guides are listed top to bottom in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GoneLueListAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void bindEvent() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getActivity().finish();
                } catch (Exception e) {
                }
            }
        });
    }

    private void data2Ui(GongLueListResponse gongLueListResponse) {
        gameNameTv.setText(gongLueListResponse.getGamedata().getTitle());
        gameTypeLabelTv.setText("类型:");
        gameTypeTv.setText(gongLueListResponse.getGamedata().getClazz());
        timeLabelTv.setText("更新:");

        // A missing or non-numeric addtime makes parseLong throw; the exception is caught so the
        // time text is left unset while the rest of the header and list still fill.
        try {
            // addtime is in seconds
            timeValueTv.setText(TimeUtils.millis2String(Long.parseLong(gongLueListResponse.getGamedata().getAddtime()) * 1000));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The page title is the game title, a space, then a fixed suffix, built with two %s
        // placeholders.
        titleTv.setText(String.format("%s %s", gongLueListResponse.getGamedata().getTitle(), "攻略专辑"));
        Glide.with(getContext()).load(gongLueListResponse.getGamedata().getImg()).into(gameIconIv);

        // The guides are copied into a new list before being handed to the adapter;
        // notifyDataSetChanged then redraws every row, since no per-item change is reported.
        List<GongLue> list = new ArrayList<>();
        list.addAll(gongLueListResponse.getGl().getNewGL());
        adapter.setGongLueList(list);
        adapter.notifyDataSetChanged();
    }
}
