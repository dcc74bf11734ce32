/*
 * Keeps a wildcard list of Game objects for RecyclerView adapters such as LeaderBoardCardAdapter.
 * setGameList swaps the list and refreshes every row, and a null list gives zero items and null
 * lookups.
 */
package com.valvavia.yilewan.gbox.plugin.main.adapter;

import android.support.v7.widget.RecyclerView;

import com.valvavia.yilewan.gbox.plugin.main.modle.Game;

import java.util.List;

public abstract class BaseGameAdapter extends RecyclerView.Adapter {

    protected List<? extends Game> gameList;

    public void setGameList(List<? extends Game> gameList) {
        this.gameList = gameList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gameList == null ? 0 : gameList.size();
    }


    public Game getItem(int position) {
        return gameList == null ? null : gameList.get(position);
    }
}
