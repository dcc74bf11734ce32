/*
 * Holds the share configuration statically: init stores it in CONFIG and sets isInit.
 */
package com.valvavia.yilewan.gbox.share;

/**
 * 分享功能管理者 ， 初始化内容信息
 */

public class ShareManager {

    private static boolean isInit = false;
    public static ShareConfig CONFIG ;

    public static void init(ShareConfig config) {
        isInit = true ;
        CONFIG = config ;
    }

}
