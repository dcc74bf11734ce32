/*
 * Groups the keys, event type names, table names and numeric defaults that the SDK shares as
 * static constants; there are no methods, and SESSION_TIME is the only field that is not final.
 */
package com.valvavia.analytics.android.sdk;

public class SdkConstants {
    public static  final  String  META_DATA_VALVAVIA_KEY = "VALVAVIA_KEY";
    public static  final  String  META_DATA_VALVAVIA_CHANNEL = "VALVAVIA_CHANNEL";
    public static  final  String  META_DATA_VALVAVIA_ANALYTICS_AD_PID = "VALVAVIA_ANALYTICS_AD_PID";
    public static  final  String  META_DATA_VALVAVIA_ANALYTICS_AD_QTD = "VALVAVIA_ANALYTICS_AD_QTD";

    public static final int DEFAULT_APP_HEART_INTERVAL = 60;

    public static final String EVENT_TYPE_V2_APP_START ="appstart";
    /**
     * The app-end event type is sent as the literal string append.
     */
    public static final String EVENT_TYPE_V2_APP_END = "append";
    public static final String EVENT_TYPE_V2_APP_HEART = "appheart";
    public static final String EVENT_TYPE_V2_APP_CLICK = "appclick";
    public static final String EVENT_TYPE_V2_APP_CRASH = "appcrash";
    public static final String EVENT_TYPE_V2_APP_EXCEPTION = "exception";
    public static final String EVENT_TYPE_V2_PAGE_VIEW = "pageview";


    public static final String APP_HEART_TABLE_NAME ="sdk_app_heart_001";
    public static final String MAIN_TABLE_NAME ="sdk_app_001";
    public static final String ERROR_TABLE_NAME ="sdk_app_error_001";


    public static  final  String  META_VALVAVIA_ANALYTICS_V2_COMMON_TABLE_NAME = "VALVAVIA_ANALYTICS_V2_COMMON_TABLE_NAME";
    public static  final  String  META_VALVAVIA_ANALYTICS_V2_ENCRYPT = "VALVAVIA_ANALYTICS_V2_ENCRYPT";


    /**
     * Not final, so any code can reassign it at runtime and every later read sees the new value;
     * it starts at 30000.
     */
    public static   int SESSION_TIME = 30000;

}
