/*
 * Serializable holder for one is_show string, unchecked and null until assigned.
 */
package com.valvavia.yilewan.gbox.init.modle;

import java.io.Serializable;

public class QQGameSwitch implements Serializable {

    public String is_show;
}
