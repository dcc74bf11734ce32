package com.valvavia.yilewan.examine.bindphone.modle;

import java.io.Serializable;

/**
 * data of account/phone/bind: the phone now bound to the account. BindActivity posts it on the
 * EventBus.
 */
public class BindResult implements Serializable {

    private String phone;

    public String getPhone() {
        return phone;
    }
}
