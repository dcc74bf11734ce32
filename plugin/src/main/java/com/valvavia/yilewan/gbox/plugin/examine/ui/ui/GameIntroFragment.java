/*
 * Fetches a game news list through GameIntroViewModel and shows it in a vertical RecyclerView,
 * with a progress dialog while the result is pending. onCreateView wires the list and adapter, and
 * onActivityCreated then shows the dialog and observes the fragment-scoped news LiveData. Each
 * non-null response replaces the adapter's data. Every delivery, null or not, dismisses the
 * dialog.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.progress.ProgressDialog;
import com.valvavia.yilewan.gbox.plugin.examine.adapter.ExamineGameIntroAdapter;
import com.valvavia.yilewan.gbox.plugin.examine.modle.GameNewsResponse;

/**
 * 游戏简介tab页
 */
public class GameIntroFragment extends Fragment {

    private GameIntroViewModel mViewModel;

    private RecyclerView recyclerView;
    private ExamineGameIntroAdapter adapter;

    private ProgressDialog progressDialog;

    public static GameIntroFragment newInstance() {
        return new GameIntroFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.game_intro_fragment, container, false);
        initUi(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }

        // Shown before observing; if the LiveData already holds a value, observe delivers it once
        // the fragment is started, and the dialog is dismissed straight away.
        progressDialog.showDialog();
        mViewModel = ViewModelProviders.of(this).get(GameIntroViewModel.class);
        // Drops any observer this fragment registered earlier, so a repeated onActivityCreated
        // does not leave two observers both updating the list.
        mViewModel.gameNewsList().removeObservers(this);
        mViewModel.gameNewsList().observe(this, new Observer<GameNewsResponse>() {
            @Override
            public void onChanged(@Nullable GameNewsResponse response) {
                // The ViewModel posts null after a failed request; the list keeps its old
                // contents, but the dialog is still dismissed below.
                if (response != null) {
                    data2Ui(response);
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
        // Keeps the dialog from staying on screen if the fragment is detached before any result
        // arrives.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initUi(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyler_view);
        initVerticalRecylerView();
    }

    /**
     * 垂直排列的
     */
    private void initVerticalRecylerView() {
        recyclerView.setLayoutManager(
            new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        adapter = new ExamineGameIntroAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 界面的数据
     */
    private void data2Ui(GameNewsResponse response) {
        // The whole list is replaced and redrawn at once rather than updated item by item.
        adapter.setData(response.getList());
        adapter.notifyDataSetChanged();
    }
}
