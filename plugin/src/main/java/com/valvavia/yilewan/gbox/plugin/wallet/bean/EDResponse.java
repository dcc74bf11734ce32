/*
 * Pairs BaseResponse status with an EDou payload, published by WalletViewModel only on success.
 */
package com.valvavia.yilewan.gbox.plugin.wallet.bean;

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
