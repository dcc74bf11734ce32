package com.valvavia.yilewan.gbox.applog.db;

/**
 * One row of the Orders table: an order placed from a page, kept until its payment is confirmed.
 * time is the creation time in milliseconds, as a string.
 */
public class DBOrderBean {
    private String order_id;
    private String product_name;
    private String product_id;
    private String amount;
    private String time;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
