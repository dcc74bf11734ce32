/*
 * Loads a game news list through GameNewsViewModel and shows it in a vertical RecyclerView, with a
 * progress dialog until the first delivery. The layout also holds a second, horizontal
 * RecyclerView, which gets only its layout manager here. onCreateView binds both lists, and
 * onActivityCreated shows the dialog and subscribes to the ViewModel's LiveData. A non-null
 * response replaces the vertical adapter's data. Any delivery dismisses the dialog, and so does
 * onDetach.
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
import com.valvavia.yilewan.gbox.plugin.examine.adapter.ExamineGameNewsAdapter;
import com.valvavia.yilewan.gbox.plugin.examine.modle.GameNewsResponse;

/*
游戏新闻
 */
public class GameNewsFragment extends Fragment {

    private GameNewsViewModel mViewModel;

    private ProgressDialog progressDialog;

    private RecyclerView oriRecylerView;
    private RecyclerView verticalRecylerView;


    private ExamineGameNewsAdapter gameNewsAdapter;

    public static GameNewsFragment newInstance() {
        return new GameNewsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.game_news_fragment, container, false);
        initUi(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The same instance is returned after recreation, so gameNewsList starts the request only
        // once, or again after a failed one.
        mViewModel = ViewModelProviders.of(this).get(GameNewsViewModel.class);
        // Reused if onActivityCreated runs again on the same fragment instance, so only one dialog
        // object exists per fragment.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }

        // If the LiveData already has a value, observe redelivers it once the fragment is started,
        // so the dialog closes at once.
        progressDialog.showDialog();
        // Removing this fragment's earlier observers first keeps a repeated onActivityCreated from
        // registering a second observer.
        mViewModel.gameNewsList().removeObservers(this);
        mViewModel.gameNewsList().observe(this, new Observer<GameNewsResponse>() {
            @Override
            public void onChanged(@Nullable GameNewsResponse gameNewsResponse) {
                // Null is what the ViewModel sets on a failed request; the old list stays, and
                // only the dialog is closed.
                if (gameNewsResponse != null) {
                    data2Ui(gameNewsResponse);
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
        // Ensures the dialog does not outlive the fragment's attachment when no response came
        // back.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initUi(View rootView) {
        oriRecylerView = (RecyclerView) rootView.findViewById(R.id.ori_list);
        verticalRecylerView = (RecyclerView) rootView.findViewById(R.id.ver_list);
        initOriRecylerView();
        // The horizontal list is set up first, but only the vertical list gets an adapter and
        // receives data.
        initVerticalRecylerView();
    }

    /**
     * 水平排列的
     */
    private void initOriRecylerView() {
        oriRecylerView.setLayoutManager(
            new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * 垂直排列的
     */
    private void initVerticalRecylerView() {
        verticalRecylerView.setLayoutManager(
            new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        gameNewsAdapter = new ExamineGameNewsAdapter();
        verticalRecylerView.setAdapter(gameNewsAdapter);
    }

    /**
     * 界面的数据
     */
    private void data2Ui(GameNewsResponse response) {
        // Replaces the adapter's whole data set and refreshes every row.
        gameNewsAdapter.setDatas(response.getList());
        gameNewsAdapter.notifyDataSetChanged();
    }
}
