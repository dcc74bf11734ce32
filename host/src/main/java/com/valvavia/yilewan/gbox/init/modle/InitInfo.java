/*
 * Serializable model of init data: QQ group, services, share app, two wx strings, a card url, a
 * phone bind money string, VIP welfare data, a list of share rule strings, a welfare_float string
 * and an app url. InitInfoHelper caches one instance through Config, and its getters return single
 * fields from it; InitInfoResponse carries one as data. Fields have plain getters and setters with
 * no checks, so any of them may be null.
 */
package com.valvavia.yilewan.gbox.init.modle;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * init实体
 */

public class InitInfo implements Serializable {

    private QQGroup qq_group;
    private Services service;

    /**
     * The only field with a default; it stays non-null until setApp_url replaces it, null
     * included.
     */
    private String app_url = "https://app.gamebox.example/napp/index.html";

    /**
     * Prints every field, nested objects through their own toString; InitInfoResponse.toString
     * embeds this output.
     */
    @Override
    public String toString() {
        return "InitInfo{" +
                "qq_group=" + qq_group +
                ", service=" + service +
                ", wx='" + wx + '\'' +
                ", wx_qrcode='" + wx_qrcode + '\'' +
                ", app_share=" + app_share +
                ", card_url='" + card_url + '\'' +
                ", phone_bind_money='" + phone_bind_money + '\'' +
                ", vip_welfare=" + vip_welfare +
                ", share=" + share +
                ", welfare_float='" + welfare_float + '\'' +
                ", app_url='" + app_url + '\'' +
                '}';
    }

    private String wx;
    private String wx_qrcode;
    private ShareApp app_share;
    private String card_url;
    private String phone_bind_money;
    private InitVip vip_welfare;
    /**
     * Declared as ArrayList, and InitInfoHelper.getInitShareRule returns it typed as a List.
     */
    private ArrayList<String> share;
    private String welfare_float;

    public String getWelfare_float() {
        return welfare_float;
    }

    public void setWelfare_float(String welfare_float) {
        this.welfare_float = welfare_float;
    }




    public QQGroup getQq_group() {
        return qq_group;
    }

    public void setQq_group(QQGroup qq_group) {
        this.qq_group = qq_group;
    }

    public Services getService() {
        return service;
    }

    public void setService(Services service) {
        this.service = service;
    }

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

    public ShareApp getApp_share() {
        return app_share;
    }

    public void setApp_share(ShareApp app_share) {
        this.app_share = app_share;
    }

    public String getCard_url() {
        return card_url;
    }

    public void setCard_url(String card_url) {
        this.card_url = card_url;
    }

    public String getPhone_bind_money() {
        return phone_bind_money;
    }

    public void setPhone_bind_money(String phone_bind_money) {
        this.phone_bind_money = phone_bind_money;
    }

    public InitVip getVip_welfare() {
        return vip_welfare;
    }

    public void setVip_welfare(InitVip vip_welfare) {
        this.vip_welfare = vip_welfare;
    }

    public ArrayList<String> getShare() {
        return share;
    }

    public void setShare(ArrayList<String> share) {
        this.share = share;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

}
