/*
 * Process-wide mutable flags; STADSDKInit is set to true by GameTestActivity after AdSdk.init.
 */
package com.valvavia.yilewan.gbox.plugin.base;

public class Config {
    //测试标志
    public static boolean isTest = false;
    public static boolean STADSDKInit = false;
}
