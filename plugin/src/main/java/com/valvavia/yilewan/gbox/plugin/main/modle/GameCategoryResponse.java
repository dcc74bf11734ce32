/*
 * Response wrapper whose data payload is a list of GameCategory entries; it stays null until one
 * is set.
 */
package com.valvavia.yilewan.gbox.plugin.main.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

import java.util.List;

public class GameCategoryResponse extends BaseResponse {

    private List<GameCategory> data;

    public List<GameCategory> getData() {
        return data;
    }

    public void setData(List<GameCategory> data) {
        this.data = data;
    }
}
