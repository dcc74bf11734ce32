/*
 * Response wrapper whose data payload is a single RecommendDay, added to the fields of
 * BaseResponse.
 */
package com.valvavia.yilewan.gbox.plugin.main.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class RecommendDayResponse extends BaseResponse {

    private RecommendDay data;

    public RecommendDay getData() {
        return data;
    }

    public void setData(RecommendDay data) {
        this.data = data;
    }
}
