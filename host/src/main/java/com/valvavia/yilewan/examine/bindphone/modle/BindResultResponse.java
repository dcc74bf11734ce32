/*
 * Response for the phone-binding call: BaseResponse's fields plus a BindResult payload that
 * BindActivity posts on success.
 */
package com.valvavia.yilewan.examine.bindphone.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class BindResultResponse extends BaseResponse {

    private BindResult data;

    public BindResult getData() {
        return data;
    }

    public void setData(BindResult data) {
        this.data = data;
    }
}
