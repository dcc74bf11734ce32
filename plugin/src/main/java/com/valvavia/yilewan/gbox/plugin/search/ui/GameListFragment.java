/*
 * Fragment that lists games for one category, with pull-to-refresh and paged load-more. The
 * category arrives through newInstance as a serialized argument and is read in onCreate.
 * onCreateView builds the list, wires the presenter callbacks and refresh listeners, then calls
 * autoRefresh, which triggers the first page-1 request. The last response, mGameStoryData, is
 * shared state. When it is null, the next successful response replaces the adapter's list.
 * Otherwise the response is appended, and its current and last page numbers decide whether
 * load-more asks for another page.
 */
package com.valvavia.yilewan.gbox.plugin.search.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.game.presenter.GameSearchPresenter;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameCategory;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameStory;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameStoryData;
import com.valvavia.yilewan.gbox.plugin.main.ui.YlwHeader;
import com.valvavia.yilewan.gbox.plugin.search.adapter.GameListAdapter;
import com.obveno.utilslibrary.ToastUtil;

import java.util.List;

/**
 * 游戏搜索的列表
 * Use the {@link GameListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GameListFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the GameCategory that onCreate reads back.
     */
    private static final String ARG_GAME_CATEGORY = "game_category";

    GameCategory mGameCategory;
    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView gameListView;
    /**
     * Most recent page response. Null means the next result is treated as a fresh first page
     * rather than appended.
     */
    private GameStoryData mGameStoryData;
    private GameListAdapter gameListAdapter;
    private GameSearchPresenter gameSearchPresenter;
    int pageIndex = 1;

    private OnFragmentInteractionListener mListener;

    public GameListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment GameListFragment.
     */
    public static GameListFragment newInstance(GameCategory gameType) {
        // Arguments go in a Bundle so the category survives the fragment being recreated by the
        // system.
        GameListFragment fragment = new GameListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_GAME_CATEGORY, gameType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mGameCategory = (GameCategory) getArguments().getSerializable(ARG_GAME_CATEGORY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_game_list, container, false);
        initUi(view);
        // The presenter and its callback must exist before autoRefresh below, because the refresh
        // listener immediately calls getData.
        gameSearchPresenter = new GameSearchPresenter(getActivity());
        gameSearchPresenter.setGamseSearchBack(new GameSearchPresenter.GameSearchBack() {
            @Override
            public void onSuccess(GameStoryData gameStoryData) {
                updateGameStory(gameStoryData);
            }

            @Override
            public void onError(Throwable e, String errorMsg) {
                // Marks the load-more as failed. The error text from the presenter is shown, or a
                // default network-error message when it is empty.
                mSmartRefreshLayout.finishLoadMore(false);
                ToastUtil.showToast(mSmartRefreshLayout.getContext(), TextUtils.isEmpty(errorMsg) ? "网络错误" : errorMsg);
            }
        });
        bindRefreshLayoutEvent();
        // Shows the refresh header and fires onRefresh, which clears state and requests page 1.
        mSmartRefreshLayout.autoRefresh();
        return view;
    }

    /**
     * Requires mGameCategory to be set. A non-empty game type takes priority over the category id.
     * If both are empty, no request is sent, and the indicators close only on their timers.
     */
    private void getData(int pageIndex) {
        if (!TextUtils.isEmpty(mGameCategory.getGameType())) {
            gameSearchPresenter.searchByType(pageIndex, mGameCategory.getGameType());
        } else if (!TextUtils.isEmpty(mGameCategory.getGame_category())) {
            gameSearchPresenter.searchByCategory(pageIndex, mGameCategory.getGame_category());
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The first response after a refresh replaces the adapter's list, and later ones are appended.
     * The response is then kept so load-more can read its page numbers.
     */
    protected void updateGameStory(GameStoryData gameStoryData) {
        if (this.mGameStoryData == null) {
            updateGameStoryList(gameStoryData.getData());
        } else {
            addGameStoryList(gameStoryData.getData());
        }
        this.mGameStoryData = gameStoryData;
        mSmartRefreshLayout.finishLoadMore(500);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initUi(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setRefreshHeader(new YlwHeader(getContext()));
        // Assumes the layout's footer is a ClassicsFooter; the cast fails for any other footer
        // type.
        ClassicsFooter classicsFooter = (ClassicsFooter) mSmartRefreshLayout.getRefreshFooter();
        classicsFooter.setProgressResource(R.mipmap.logo_gray);

        gameListView = view.findViewById(R.id.game_list);
        gameListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts empty and is attached at once, so it is non-null for the later
        // replace and append paths.
        gameListAdapter = new GameListAdapter();
        gameListView.setAdapter(gameListAdapter);
    }

    private void addGameStoryList(List<GameStory> list) {
        if (gameListAdapter != null) {
            gameListAdapter.addGameList(list);
            // Calls notifyDataSetChanged rather than a range insert, so the whole visible list
            // rebinds after each appended page.
            gameListAdapter.notifyDataSetChanged();
        }
    }

    private void updateGameStoryList(List<GameStory> gameStoryList) {

        if (gameListAdapter == null) {
            gameListAdapter = new GameListAdapter(gameStoryList);
            gameListView.setAdapter(gameListAdapter);
        } else {
            gameListAdapter.setGameList(gameStoryList);
            gameListAdapter.notifyDataSetChanged();
        }
    }

    private void bindRefreshLayoutEvent() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the last response makes the coming page-1 result replace the list
                // rather than append to it. The refresh header closes after 1500 ms whether or not
                // the request has returned.
                mGameStoryData = null;
                getData(1);
                refreshLayout.finishRefresh(1500);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // If no page has loaded yet there is nothing to continue from, so the footer
                // simply closes.
                if (mGameStoryData == null) {
                    refreshLayout.finishLoadMore(500);
                    return;
                }
                // Requests the next page only while pages remain; for example, current page 2 of
                // last page 5 requests page 3. Once current reaches last, a "no more data" toast
                // is shown instead.
                if (mGameStoryData.getCurrent_page() < mGameStoryData.getLast_page()) {
                    // Posts the request to the Looper of the current thread, so getData runs after
                    // the load-more callback returns. The page number is read from the latest
                    // response at that moment.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            int pageIndex = mGameStoryData.getCurrent_page() + 1;
                            getData(pageIndex);
                        }
                    });
                } else {
                    ToastUtil.showToast(getContext(), "没有更多数据");
                    refreshLayout.finishLoadMore(500);
                }

            }
        });
    }
}
