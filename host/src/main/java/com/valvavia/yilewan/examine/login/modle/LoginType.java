/*
 * Lists four login kinds, with ordinals 0 to 3 in the declared order.
 */
package com.valvavia.yilewan.examine.login.modle;

public enum LoginType {

    QQ,
    WX,
    AUTHO_CODE,
    ACCOUND
}
