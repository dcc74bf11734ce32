/*
 * Holds one coupon's display texts, a validity date, a validity flag string and an optional list
 * of extra limit strings. CouponAdapter reads every field to fill and style one row and to build
 * the text of the more-limits dialog.
 */
package com.valvavia.yilewan.gbox.plugin.wallet.bean;

import java.util.List;

public class Coupon {

    private String title;
    private String ticket_name;
    /**
     * Shown in the row's value view.
     */
    private String des_show;
    private String description;
    private String validity_date;
    /**
     * CouponAdapter styles rows for the values "1" and "0" only.
     */
    private String validity_flag;
    private String limit;
    /**
     * May be null; the adapter treats null and empty alike and shows no dialog.
     */
    private List<String> more_limit;

    public List<String> getMore_limit() {
        return more_limit;
    }

    public void setMore_limit(List<String> more_limit) {
        this.more_limit = more_limit;
    }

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
}
