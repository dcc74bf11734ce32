/*
 * Pairs BaseResponse status with an EBiBean payload, published by WalletViewModel only on success.
 */
package com.valvavia.yilewan.gbox.plugin.wallet.bean;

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
