package com.valvavia.yilewan.gbox.plugin.init.modle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer of GET init: QQ group, customer service, WeChat account, app share text, card URL,
 * phone-bind bonus, VIP service settings and the share rules. Cached whole by InitInfoHelper.
 */
public class InitInfo implements Serializable {

    private QQGroup qq_group;
    private Services service;
    private String wx;
    private String wx_qrcode;
    private ShareApp app_share;
    private String card_url;
    private String phone_bind_money;
    private InitVip vip_welfare;
    private ArrayList<String> share;

    public QQGroup getQq_group() {
        return qq_group;
    }

    public Services getService() {
        return service;
    }

    public String getWx() {
        return wx;
    }

    public String getWx_qrcode() {
        return wx_qrcode;
    }

    public ShareApp getApp_share() {
        return app_share;
    }

    public String getCard_url() {
        return card_url;
    }

    public String getPhone_bind_money() {
        return phone_bind_money;
    }

    public InitVip getVip_welfare() {
        return vip_welfare;
    }

    public ArrayList<String> getShare() {
        return share;
    }
}
