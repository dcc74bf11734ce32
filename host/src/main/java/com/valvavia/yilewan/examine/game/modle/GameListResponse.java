package com.valvavia.yilewan.examine.game.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

import java.util.List;

/**
 * Response wrapper whose data is a list of games (account/played/list, hot/search/list).
 */
public class GameListResponse extends BaseResponse {
    private List<GameDetail> data;

    public List<GameDetail> getData() {
        return data;
    }
}
