/*
 * Wraps the InitInfo payload of an initialization request with the common response fields
 * inherited from BaseResponse.
 */
package com.valvavia.yilewan.gbox.plugin.init.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

/**
 * 初始化信息实体 请求结果
 */
public class InitInfoResponse extends BaseResponse {

    private InitInfo data;

    public InitInfo getData() {
        return data;
    }

    public void setData(InitInfo data) {
        this.data = data;
    }
}
