package com.valvavia.yilewan.gbox.plugin.game.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

/**
 * The answer of game/show: one GameDetail in data.
 */
public class GameDetailResponse extends BaseResponse {

    private GameDetail data;

    public GameDetail getData() {
        return data;
    }
}
