/*
 * Shows game news in a vertical list, with the data coming from GameIntroViewModel. onCreateView
 * inflates the layout and attaches an empty ExamineGameIntroAdapter. onActivityCreated then shows
 * a progress dialog and observes the ViewModel's LiveData, and reading that LiveData for the first
 * time starts the request. Each response fills the adapter and closes the dialog. A null response,
 * which the ViewModel posts on failure, closes the dialog and leaves the list unchanged.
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
import com.valvavia.yilewan.examine.examine.adapter.ExamineGameIntroAdapter;
import com.valvavia.yilewan.examine.examine.modle.GameNewsResponse;

public class GameIntroFragment extends Fragment {

    /**
     * Assigned in onActivityCreated. ViewModelProviders scopes it to this fragment, so a recreated
     * view gets the response that was already loaded instead of starting a new request.
     */
    private GameIntroViewModel mViewModel;

    public static GameIntroFragment newInstance() {
        return new GameIntroFragment();
    }

    private RecyclerView recyclerView;
    private ExamineGameIntroAdapter adapter;
    private ProgressDialog progressDialog;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_intro_fragment, container, false);
        initUi(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is built once per fragment instance and reused if onActivityCreated runs
        // again for the same fragment.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.showDialog();

        mViewModel = ViewModelProviders.of(this).get(GameIntroViewModel.class);
        // Each call passes a new anonymous observer. Clearing the observers tied to this fragment
        // first means a repeated onActivityCreated does not leave two callbacks that both refresh
        // the adapter for one response.
        mViewModel.gameNewsList().removeObservers(this);
        // LiveData gives its latest value to a newly active observer. After recreation, a cached
        // response therefore fills the list and closes the dialog that was just shown, without a
        // new request.
        mViewModel.gameNewsList().observe(this, new Observer<GameNewsResponse>() {
            @Override
            public void onChanged(GameNewsResponse gameNewsResponse) {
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
        // Closes a dialog that is still open because no response arrived before the fragment was
        // detached.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 加载UI
     */
    private void initUi(View view) {
        recyclerView = view.findViewById(R.id.recyler_view);
        initVerticalRecylerView();

    }

    private void initVerticalRecylerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new ExamineGameIntroAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the adapter's rows with the response list and redraws them all. The adapter is
     * never null here, because initUi runs in onCreateView before onActivityCreated registers the
     * observer.
     */
    private void data2Ui(
            GameNewsResponse gameNewsResponse
    ) {
        adapter.setData(gameNewsResponse.getList());
        adapter.notifyDataSetChanged();
    }
}
