/*
 * Holds the startup configuration values as one Serializable bean: nested group, service, sharing
 * and VIP objects, plus plain strings and a string list. Every field starts as null and has a
 * plain getter and setter with no checks, so readers must handle null for any value that was never
 * set.
 */
package com.valvavia.yilewan.examine.init.modle;

import java.io.Serializable;
import java.util.ArrayList;

public class InitInfo implements Serializable {

    private QQGroup qq_group;
    private Services service;
    private String wx;
    private String wx_qrcode;
    private ShareApp app_share;
    private String card_url;
    /**
     * Kept as a String rather than a number, so any caller doing arithmetic must parse it and deal
     * with null or malformed text.
     */
    private String phone_bind_money;
    private InitVip vip_welfare;
    private ArrayList<String> share;
    private String welfare_float;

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

    /**
     * The list is stored and returned by reference, so changes a caller makes to the returned list
     * also change this object.
     */
    public ArrayList<String> getShare() {
        return share;
    }

    public void setShare(ArrayList<String> share) {
        this.share = share;
    }

    public String getWelfare_float() {
        return welfare_float;
    }

    public void setWelfare_float(String welfare_float) {
        this.welfare_float = welfare_float;
    }
}
