/*
 * Response wrapper that carries a VipBean in data alongside the inherited BaseResponse fields.
 */
package com.valvavia.yilewan.gbox.plugin.vip.bean;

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
