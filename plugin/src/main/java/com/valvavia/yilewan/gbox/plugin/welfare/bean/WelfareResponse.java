/*
 * Response for the welfare list call; a BaseResponse subclass that carries the paged WelfareList
 * payload.
 */
package com.valvavia.yilewan.gbox.plugin.welfare.bean;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class WelfareResponse extends BaseResponse {


    private WelfareList data;

    public WelfareList getData() {
        return data;
    }

    public void setData(WelfareList data) {
        this.data = data;
    }
}
