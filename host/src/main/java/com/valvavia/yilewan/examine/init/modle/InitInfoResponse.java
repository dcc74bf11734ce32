/*
 * Carries an InitInfo as the data part of a BaseResponse; getData returns null until setData is
 * called.
 */
package com.valvavia.yilewan.examine.init.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class InitInfoResponse extends BaseResponse {

    private InitInfo data;

    public InitInfo getData() {
        return data;
    }

    public void setData(InitInfo data) {
        this.data = data;
    }
}
