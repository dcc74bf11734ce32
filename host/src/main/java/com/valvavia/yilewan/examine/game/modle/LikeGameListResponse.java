/*
 * Adds a LikeGame payload in data to the shared BaseResponse status fields; the payload is stored
 * and returned unchanged.
 */
package com.valvavia.yilewan.examine.game.modle;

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
