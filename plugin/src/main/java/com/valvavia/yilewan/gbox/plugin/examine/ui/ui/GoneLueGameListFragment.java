/*
 * Shows a grid of games from GoneLueGameListViewModel, and a tap on a cell opens
 * GongLueListActivity for that game's id. onCreateView builds the grid, its adapter and the click
 * listener. onActivityCreated observes the ViewModel's list, and each delivered list is pushed
 * into the adapter.
 */
package com.valvavia.yilewan.gbox.plugin.examine.ui.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.examine.adapter.GongLueGameListAdapter;
import com.valvavia.yilewan.gbox.plugin.examine.modle.GongLueGame;
import com.valvavia.yilewan.gbox.plugin.examine.ui.GongLueListActivity;

import java.util.List;

/**
 * 攻略tab的fragment 列表
 */
public class GoneLueGameListFragment extends Fragment {

    private GoneLueGameListViewModel mViewModel;

    private GridView gridView;
    GongLueGameListAdapter adapter;

    public static GoneLueGameListFragment newInstance() {
        return new GoneLueGameListFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gone_lue_game_list_fragment, container, false);
        initUi(rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewModel = ViewModelProviders.of(this).get(GoneLueGameListViewModel.class);
        // Earlier observers from this fragment are removed first, so running onActivityCreated
        // again does not deliver each list twice.
        mViewModel.getGongLueGameList().removeObservers(this);
        mViewModel.getGongLueGameList().observe(this, new Observer<List<GongLueGame>>() {
            @Override
            public void onChanged(@Nullable List<GongLueGame> gongLueGames) {
                // No loading indicator is used here; a failed request simply delivers nothing,
                // since the ViewModel sets no value on error.
                data2Ui(gongLueGames);
            }
        });
    }

    private void initUi(View rootView) {
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        adapter = new GongLueGameListAdapter();
        gridView.setAdapter(adapter);

        bindEvent();
    }

    private void bindEvent() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check covers a position the adapter cannot resolve to a game.
                GongLueGame gongLueGame = adapter.getItem(position);
                if (gongLueGame != null) {
                    GongLueListActivity.launch(view.getContext(), gongLueGame.getId());
                }
            }
        });
    }

    /**
     * 界面的数据
     */
    private void data2Ui(List<GongLueGame> list) {
        // initUi creates and attaches the adapter before observation starts, so data normally
        // takes the else branch, which swaps the list and refreshes the grid.
        if (adapter == null) {
            adapter = new GongLueGameListAdapter();
            adapter.setGongLueGameList(list);
        }
        else {
            adapter.setGongLueGameList(list);
            adapter.notifyDataSetChanged();
        }
    }

}
