/*
 * Adds a single EDou payload, held in data, to the shared BaseResponse fields.
 */
package com.valvavia.yilewan.examine.wallet.bean;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class EDResponse extends BaseResponse {

    private EDou data;

    public EDou getData() {
        return data;
    }

    public void setData(EDou data) {
        this.data = data;
    }
}
