/*
 * Holds one coupon's display fields as plain strings plus a list of game names, with getters and
 * setters. CouponAdapter reads them. des_show becomes the value text, title the tag, validity_date
 * the expiry line, and more_limit the names in the tap dialog.
 */
package com.valvavia.yilewan.examine.wallet.bean;

import java.util.List;

public class Coupon {
    /**
     * title : 该券为无门槛券
     * ticket_name : 无门槛代金券
     * des_show : 100代金券
     * description : 下单可用
     * validity_date : 2018-09-09
     * validity_flag : 1【1 有效, 0 失效】
     * limit : 该券无门槛
     * more_limit : ['游戏名称', '游戏名称2', '游戏名称3']
     */

    private String title;
    /**
     * Shown first in the three-line description.
     */
    private String ticket_name;
    private String des_show;
    private String description;
    /**
     * Placed inside the expiry text as given. It is never parsed as a date.
     */
    private String validity_date;
    /**
     * CouponAdapter also treats "2" as used, alongside the "1" and "0" listed above. Other values
     * get no styling change.
     */
    private String validity_flag;
    /**
     * Shown as the third description line.
     */
    private String limit;
    /**
     * May be null or empty, in which case a tap opens no dialog. Empty entries are dropped when
     * the names are joined.
     */
    private List<String> more_limit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTicket_name() {
        return ticket_name;
    }

    public void setTicket_name(String ticket_name) {
        this.ticket_name = ticket_name;
    }

    public String getDes_show() {
        return des_show;
    }

    public void setDes_show(String des_show) {
        this.des_show = des_show;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValidity_date() {
        return validity_date;
    }

    public void setValidity_date(String validity_date) {
        this.validity_date = validity_date;
    }

    public String getValidity_flag() {
        return validity_flag;
    }

    public void setValidity_flag(String validity_flag) {
        this.validity_flag = validity_flag;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public List<String> getMore_limit() {
        return more_limit;
    }

    public void setMore_limit(List<String> more_limit) {
        this.more_limit = more_limit;
    }
}
