/*
 * Adds a GamseReport payload in data to the shared BaseResponse status fields; the payload is
 * stored and returned unchanged.
 */
package com.valvavia.yilewan.examine.game.modle;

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
