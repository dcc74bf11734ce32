/*
 * Wraps a VipBean as the data payload of a BaseResponse; the view model reads it only when
 * isSuccess() is true.
 */
package com.valvavia.yilewan.examine.vip.bean;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class VipResponse extends BaseResponse {

    private VipBean data;

    public VipBean getData() {
        return data;
    }

    public void setData(VipBean data) {
        this.data = data;
    }
}
