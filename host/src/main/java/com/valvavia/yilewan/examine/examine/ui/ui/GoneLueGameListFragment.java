/*
 * Shows games in a grid from GoneLueGameListViewModel and opens GongLueListActivity for the game
 * that is tapped. onCreateView inflates the layout and attaches the adapter and click listener.
 * onActivityCreated observes the ViewModel's LiveData, and reading it for the first time starts
 * the request. Each delivered list replaces the grid's contents. No progress dialog is shown here.
 */
package com.valvavia.yilewan.examine.examine.ui.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.examine.adapter.GongLueGameListAdapter;
import com.valvavia.yilewan.examine.examine.modle.GongLueGame;
import com.valvavia.yilewan.examine.examine.ui.GongLueListActivity;

import java.util.List;

public class GoneLueGameListFragment extends Fragment {

    private GoneLueGameListViewModel mViewModel;

    public static GoneLueGameListFragment newInstance() {
        return new GoneLueGameListFragment();
    }

    private GridView gridView;
    /**
     * Package-private. It is created in initUi and read by both the click listener and data2Ui.
     */
    GongLueGameListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gone_lue_game_list_fragment, container, false);
        initUi(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(GoneLueGameListViewModel.class);
        // Clears observers that an earlier onActivityCreated registered with this owner, so each
        // list is applied only once.
        mViewModel.getGongLueGameList().removeObservers(this);

        // The ViewModel sets values only from successful responses, so the grid changes only when
        // a list arrives.
        mViewModel.getGongLueGameList().observe(this, new Observer<List<GongLueGame>>() {
            @Override
            public void onChanged(List<GongLueGame> gongLueGames) {
                data2Ui(gongLueGames);
            }
        });


    }

    private void initUi(View view) {

        gridView = view.findViewById(R.id.grid_view);
        adapter = new GongLueGameListAdapter();
        gridView.setAdapter(adapter);

        bindEvent();

    }

    private void bindEvent() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a non-null entry's id is passed to GongLueListActivity.
                GongLueGame gongLueGame = adapter.getItem(position);
                if (gongLueGame != null) {
                    GongLueListActivity.launch(view.getContext(), gongLueGame.getId());
                }
            }
        });
    }

    /**
     * Passes the delivered list to the adapter. notifyDataSetChanged makes the GridView rebuild
     * its cells from it.
     */
    private void data2Ui(List<GongLueGame> data) {
        if (adapter == null) {
            adapter = new GongLueGameListAdapter();
            adapter.setGongLueGameList(data);
        } else {
            adapter.setGongLueGameList(data);
            adapter.notifyDataSetChanged();
        }
    }
}
