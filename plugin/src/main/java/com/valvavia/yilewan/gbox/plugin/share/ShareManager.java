/*
 * Keeps the share configuration in static state; ShareUtilV2.share throws until init has set it.
 */
package com.valvavia.yilewan.gbox.plugin.share;

public class ShareManager {

    private static boolean isInit = false;
    public static ShareConfig CONFIG;

    /**
     * 初始化
     *
     * @param config
     */
    public static void init(ShareConfig config) {
        isInit = true;
        CONFIG = config;
    }

}
