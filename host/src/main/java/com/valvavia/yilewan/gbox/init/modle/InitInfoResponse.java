/*
 * Wraps one InitInfo as data on top of BaseResponse; toString prints only data, relying on
 * InitInfo.toString for the fields.
 */
package com.valvavia.yilewan.gbox.init.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class InitInfoResponse extends BaseResponse {

    private InitInfo data;

    @Override
    public String toString() {
        return "InitInfoResponse{" +
                "data=" + data +
                '}';
    }

    public InitInfo getData() {
        return data;
    }

    public void setData(InitInfo data) {
        this.data = data;
    }

}
