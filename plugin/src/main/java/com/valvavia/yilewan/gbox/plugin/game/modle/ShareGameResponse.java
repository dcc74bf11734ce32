/*
 * Response wrapper whose data field holds the ShareGame that GameShareInfoPresenter hands to its
 * callback.
 */
package com.valvavia.yilewan.gbox.plugin.game.modle;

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
