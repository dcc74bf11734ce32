/*
 * Response wrapper whose data field holds a GamseReport, with status fields inherited from
 * BaseResponse.
 */
package com.valvavia.yilewan.gbox.plugin.game.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class GamseReportResponse extends BaseResponse {

    private GamseReport data;

    public GamseReport getData() {
        return data;
    }

    public void setData(GamseReport data) {
        this.data = data;
    }
}
