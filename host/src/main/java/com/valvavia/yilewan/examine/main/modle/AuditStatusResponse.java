/*
 * Adds an AuditStatus payload, held in data, to the fields inherited from BaseResponse.
 */
package com.valvavia.yilewan.examine.main.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class AuditStatusResponse extends BaseResponse {
    private AuditStatus data;

    public AuditStatus getData() {
        return data;
    }

    public void setData(AuditStatus data) {
        this.data = data;
    }
}
