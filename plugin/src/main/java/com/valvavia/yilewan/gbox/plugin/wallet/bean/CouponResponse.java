/*
 * Pairs BaseResponse status with a CouponList page whose rows, total and page numbers
 * WalletFragment reads.
 */
package com.valvavia.yilewan.gbox.plugin.wallet.bean;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class CouponResponse extends BaseResponse {

    private CouponList data;

    public CouponList getData() {
        return data;
    }

    public void setData(CouponList data) {
        this.data = data;
    }
}
