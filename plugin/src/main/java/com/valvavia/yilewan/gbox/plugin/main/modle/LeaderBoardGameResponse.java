/*
 * Response wrapper whose data payload is a list of LeaderBoardGame entries, kept in the order they
 * were set.
 */
package com.valvavia.yilewan.gbox.plugin.main.modle;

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
