/*
 * Wraps the list of LeaderBoardGame rows in data, next to the inherited BaseResponse fields. The
 * list is null until setData is called.
 */
package com.valvavia.yilewan.examine.main.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

import java.util.List;

public class LeaderBoardGameResponse extends BaseResponse {
    private List<LeaderBoardGame> data;

    public List<LeaderBoardGame> getData() {
        return data;
    }

    public void setData(List<LeaderBoardGame> data) {
        this.data = data;
    }
}
