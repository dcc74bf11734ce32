/*
 * Response wrapper whose data field holds the GameCategory list. setData stores the given list
 * itself, not a copy.
 */
package com.valvavia.yilewan.examine.main.modle;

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
