package com.valvavia.yilewan.gbox.plugin.init.modle;

import java.io.Serializable;

/**
 * Official WeChat account and its QR code image URL.
 */
public class Wx implements Serializable {
    private String wx;
    private String wx_qrcode;

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getWx_qrcode() {
        return wx_qrcode;
    }

    public void setWx_qrcode(String wx_qrcode) {
        this.wx_qrcode = wx_qrcode;
    }
}
