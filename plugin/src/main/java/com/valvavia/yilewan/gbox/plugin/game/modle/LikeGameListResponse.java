/*
 * Response wrapper whose data field holds a LikeGame, with status fields inherited from
 * BaseResponse.
 */
package com.valvavia.yilewan.gbox.plugin.game.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class LikeGameListResponse extends BaseResponse {

    private LikeGame data;

    public LikeGame getData() {
        return data;
    }

    public void setData(LikeGame data) {
        this.data = data;
    }
}
