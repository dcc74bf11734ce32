package com.valvavia.yilewan.examine.game.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

/**
 * Response wrapper whose data is a single GameDetail (game/show).
 */
public class GameDetailResponse extends BaseResponse {
    private GameDetail data;

    public GameDetail getData() {
        return data;
    }
}
