/*
 * Response type that adds a `CheckStatusReport` payload, held in `data`, to the fields it inherits
 * from `BaseResponse`.
 */
package com.valvavia.yilewan.gbox.applog.model;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class CheckStatusReportResponse extends BaseResponse {

    private CheckStatusReport data;

    public CheckStatusReport getData() {
        return data;
    }

    public void setData(CheckStatusReport data) {
        this.data = data;
    }
}
