/*
 * Fixed app code that GameWebActivity passes to YYBMinSDK init in onCreate.
 */
package com.valvavia.yilewan.gbox.init.modle;

public class YYBWXMinGameConfig {
    public static final String YYB_MIN_SDK_APP_CODE = "YLW_APP";
}
