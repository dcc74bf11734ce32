package com.valvavia.yilewan.gbox.plugin.game.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

import java.util.List;

/**
 * The answer of account/played/list: the games played, in data.
 */
public class GameListResponse extends BaseResponse {

    private List<GameDetail> data;

    public List<GameDetail> getData() {
        return data;
    }
}
