/*
 * BaseResponse subclass whose public data field carries one QQGameSwitch.
 */
package com.valvavia.yilewan.gbox.init.modle;

import com.valvavia.yilewan.net.modle.BaseResponse;

public class QQGameSwitchResponse extends BaseResponse {
    public QQGameSwitch data;
}
