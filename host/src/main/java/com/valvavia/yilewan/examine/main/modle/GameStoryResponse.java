/*
 * Adds one GameStoryData payload, held in data, to the fields inherited from BaseResponse.
 */
package com.valvavia.yilewan.examine.main.modle;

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
