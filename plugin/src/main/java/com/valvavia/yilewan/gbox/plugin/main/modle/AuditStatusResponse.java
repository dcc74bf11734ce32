/*
 * Response wrapper that adds an AuditStatus payload to the common fields of BaseResponse.
 */
package com.valvavia.yilewan.gbox.plugin.main.modle;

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
