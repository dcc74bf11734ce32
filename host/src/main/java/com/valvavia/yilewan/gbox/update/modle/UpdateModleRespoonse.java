package com.valvavia.yilewan.gbox.update.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

/**
 * Response envelope whose payload sits under "data"; the success flag and other shared fields come
 * from BaseResponse.
 */
public class UpdateModleRespoonse extends BaseResponse {
    private UpdateModle data;

    public UpdateModle getData() {
        return data;
    }

    public void setData(UpdateModle data) {
        this.data = data;
    }
}
