/*
 * Adds a single EBiBean payload, held in data, to the shared BaseResponse fields.
 */
package com.valvavia.yilewan.examine.wallet.bean;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class EBiResponse extends BaseResponse {

    private EBiBean data;

    public EBiBean getData() {
        return data;
    }

    public void setData(EBiBean data) {
        this.data = data;
    }

}
