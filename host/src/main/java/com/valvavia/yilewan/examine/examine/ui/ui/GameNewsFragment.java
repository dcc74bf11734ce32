/*
 * Shows game news in a vertical list backed by GameNewsViewModel, next to a second RecyclerView
 * laid out horizontally. onCreateView inflates the layout and sets up both lists.
 * onActivityCreated shows a progress dialog and observes the ViewModel's LiveData, and reading
 * that LiveData for the first time starts the request. Each response replaces the vertical
 * adapter's data and closes the dialog. A null response, which the ViewModel posts on failure,
 * only closes the dialog.
 */
package com.valvavia.yilewan.examine.examine.ui.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.progress.ProgressDialog;
import com.valvavia.yilewan.examine.examine.adapter.ExamineGameNewsAdapter;
import com.valvavia.yilewan.examine.examine.modle.GameNewsResponse;

public class GameNewsFragment extends Fragment {

    private GameNewsViewModel mViewModel;

    public static GameNewsFragment newInstance() {
        return new GameNewsFragment();
    }

    private RecyclerView oriRecylerView;
    private RecyclerView verticalRecylerView;
    private ExamineGameNewsAdapter gameNewsAdapter;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_news_fragment, container, false);
        initUi(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so a recreated view reuses the response that was already loaded
        // instead of fetching again.
        mViewModel = ViewModelProviders.of(this).get(GameNewsViewModel.class);

        // Creates the dialog once per fragment instance and reuses it if onActivityCreated runs
        // again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.showDialog();
        // A new anonymous observer is added on every call. Removing this owner's earlier observers
        // keeps one response from being applied twice.
        mViewModel.gameNewsList().removeObservers(this);
        // The fragment is the lifecycle owner, so callbacks arrive only while it is started. A
        // newly registered observer also receives the latest cached value.
        mViewModel.gameNewsList().observe(this, new Observer<GameNewsResponse>() {
            @Override
            public void onChanged(GameNewsResponse gameNewsResponse) {
                // Null means the request failed, and the list keeps whatever it showed before.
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
        // Closes the dialog if the fragment is detached while a load is still pending.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 加载UI
     */
    private void initUi(View view) {
        // Both ids must exist in game_news_fragment. Otherwise findViewById returns null and the
        // init methods below throw a NullPointerException.
        oriRecylerView = view.findViewById(R.id.ori_list);
        verticalRecylerView = view.findViewById(R.id.ver_list);

        initOriRecylerView();
        initVerticalRecylerView();
    }

    private void initOriRecylerView() {
        oriRecylerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
    }

    private void initVerticalRecylerView() {
        verticalRecylerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        gameNewsAdapter = new ExamineGameNewsAdapter();
        verticalRecylerView.setAdapter(gameNewsAdapter);
    }

    /**
     * gameNewsAdapter is set in onCreateView, before the observer is registered, so it is never
     * null here. notifyDataSetChanged redraws every row from the new list.
     */
    private void data2Ui(GameNewsResponse gameNewsResponse) {
        gameNewsAdapter.setDatas(gameNewsResponse.getList());
        gameNewsAdapter.notifyDataSetChanged();

    }

}
