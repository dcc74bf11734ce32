/*
 * Response wrapper whose data payload is a single GameStoryData object, added to the fields of
 * BaseResponse.
 */
package com.valvavia.yilewan.gbox.plugin.main.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class GameStoryResponse extends BaseResponse {

    private GameStoryData data;

    public GameStoryData getData() {
        return data;
    }

    public void setData(GameStoryData data) {
        this.data = data;
    }
}
