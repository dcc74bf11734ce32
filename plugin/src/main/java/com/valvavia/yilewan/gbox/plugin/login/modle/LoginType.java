/*
 * Enumerates the four login methods the plugin distinguishes.
 */
package com.valvavia.yilewan.gbox.plugin.login.modle;

public enum LoginType {
    QQ,WX,AUTHO_CODE,ACCOUND
}
