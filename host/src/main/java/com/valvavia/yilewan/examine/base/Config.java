package com.valvavia.yilewan.examine.base;

/**
 * Process-wide test flag for the audit-mode screens.
 */
public class Config {
    //测试标志
    public static boolean isTest = false;
}
