package com.valvavia.yilewan.gbox.plugin.wallet.bean;

/**
 * The user's E-coin balance.
 */
public class EBiBean {

    private String account_num;

    public String getAccount_num() {
        return account_num;
    }
}
