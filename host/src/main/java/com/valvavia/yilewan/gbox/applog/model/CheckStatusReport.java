package com.valvavia.yilewan.gbox.applog.model;

/**
 * Payment state of an order from order/checkStatus: 1 or more means paid.
 */
public class CheckStatusReport {
    private int status;

    public int getStatus() {
        return status;
    }
}
