/*
 * Adds a ShareGame payload in data to the shared BaseResponse status fields; the payload is stored
 * and returned unchanged.
 */
package com.valvavia.yilewan.examine.game.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class ShareGameResponse extends BaseResponse {
    private ShareGame data;

    public ShareGame getData() {
        return data;
    }

    public void setData(ShareGame data) {
        this.data = data;
    }
}
