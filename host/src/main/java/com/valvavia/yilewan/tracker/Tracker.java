/*
 * Turns app, device, game-role, web-load, error and click events into record objects and hands
 * them to DefaultTracker. Most methods copy the same eight fields from a TrackAppInfo into a
 * record model and set the fields specific to the event. They then send the record's toString()
 * through the cached path with a matching cache name and table name. The device-info overload that
 * takes oaid instead sends toJSONObject() through the direct, uncached path. The only mutable
 * state is launchTime, set by each launch method and read by each exit method to compute session
 * length.
 */
package com.valvavia.yilewan.tracker;

import android.content.Context;

import com.valvavia.yilewan.moudle.TarckErrorInfo;
import com.valvavia.yilewan.moudle.TrackAppActivityInfo;
import com.valvavia.yilewan.moudle.TrackAppInfo;
import com.valvavia.yilewan.moudle.TrackClickInfo;
import com.valvavia.yilewan.moudle.TrackDeviceInfo;
import com.valvavia.yilewan.moudle.TrackGameRole;
import com.valvavia.yilewan.moudle.TrackWebViewLoadInfo;
import com.utils.android.library.utils.DeviceUtil;

public class Tracker {

    /**
     * Table names become the mq value of each record, while the matching CACHE_ name picks the
     * cache file, so the two are passed together.
     */
    public static final String TABLE_YILEWAN_GAME_ROLE = "yilewan_game_role";

	public static final String TABLE_SLY_SDK_ACTION = "sly_sdk_action";
	public static final String TABLE_SLY_SDK_GAME = "sly_sdk_game";

	public static final String TABLE_YILEWAN_MOBILE_INFO = "yilewan_mobile_info";


    /**
     * Holds the same string as TABLE_YILEWAN_MOILE_BEHAVIOR, so records sent under either name
     * land in one table.
     */
    public static final String TABLE_YILEWAN_MOBILE_BEHAVIOR = "yilewan_mobile_behavior";

	public static final String TABLE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR = "yilewan_mobile_app_plugin_abnor";

	public static final String TABLE_YILEWAN_MOBILE_CLICK="yilewan_mobile_click";

	public static final String TABLE_YILEWAN_MOBILE_APP_BOOT="yilewan_mobile_app_boot";

	public static final String TABLE_YILEWAN_MOILE_BEHAVIOR="yilewan_mobile_behavior";



    public static final String CACHE_YILEWWAN_GAME_ROLE = "cache_yilewan_game_role";

	public static final String CACHE_SLY_SDK_ACTION = "cache_sly_sdk_action";
	public static final String CACHE_SLY_SDK_GAME = "cache_sly_sdk_game";

	public static final String CACHE_YILEWAN_MOBILE_INFO = "cache_yilewan_mobile_info";

	/**
	 * Same value as CACHE_YILEWAN_MOBILE_BEHAVIOR, so sends through either constant share one
	 * cache file and retry one batch.
	 */
	public static final String CACHE_YILEWAN_MOILE_BEHAVIOR = "cache_yilewan_mobile_behavior";

    public static final String CACHE_YILEWAN_MOBILE_BEHAVIOR = "cache_yilewan_mobile_behavior";

	public static final String CACHE_YILEWAN_MOBILE_CLICK = "cache_yilewan_mobile_click";

	public static final String CACHE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR = "cache_yilewan_mobile_app_plugin_abnor";

	public static final String CACHE_YILEWAN_MOBILE_APP_BOOT = "cache_yilewan_mobile_app_boot";



	public static final int LABEL_GAME_STATE_1 = 1;// 当玩家第一次进入游戏时
	public static final int LABEL_GAME_STATE_2 = 2;// 当玩家已经进入游戏并且成功游戏一次时
	public static final int LABEL_GAME_STATE_3 = 3;// 进入游戏充值界面时
	public static final int LABEL_GAME_STATE_4 = 4;// 进入游戏排行榜单时


	/**
	 * Epoch milliseconds of the last launch call in this process; it stays 0 until a launch method
	 * runs.
	 */
	private static long launchTime;
	
	public static void trackActionEvent(Context context,  int action_id, int label){
		
	}
	
	public static void trackActionEvent(Context context, int action_id, int label, String object_id, String object_name){
		
	}
	
	/**
	 * Sends the record's string form, which DefaultTracker places after "data=" in the cached
	 * record.
	 */
	public static void trackDeviceInfo(Context context, TrackAppInfo appInfo){
        TrackDeviceInfo trackDeviceInfo = new TrackDeviceInfo(context,
                appInfo.getGameType(),
                appInfo.getUserId(),
                appInfo.getChannelId(),
                appInfo.getGameId(),
                appInfo.getSdkVersionCode(),
                appInfo.getSdkVersionName(),
                appInfo.getPluginVersionCode(),
                appInfo.getPluginVersionName());

        DefaultTracker.sendTrack(context, CACHE_YILEWAN_MOBILE_INFO, TABLE_YILEWAN_MOBILE_INFO,
                trackDeviceInfo.toString());
	}

    /**
     * 上报设备信息
     *
     * @param context
     * @param appInfo
     * @param oaid    移动安全联盟
     * @param androidAPPSetID
     */
    public static void trackDeviceInfo(Context context, TrackAppInfo appInfo, String oaid, String androidAPPSetID) {
        TrackDeviceInfo trackDeviceInfo = new TrackDeviceInfo(context,
                appInfo.getGameType(),
                appInfo.getUserId(),
                appInfo.getChannelId(),
                appInfo.getGameId(),
                appInfo.getSdkVersionCode(),
                appInfo.getSdkVersionName(),
                appInfo.getPluginVersionCode(),
                appInfo.getPluginVersionName());
        trackDeviceInfo.setOaid(oaid);
        trackDeviceInfo.setAaid(androidAPPSetID);
        // Unlike the overload above, this one sends the JSON object directly, so a failed post is
        // not cached or retried.
        DefaultTracker.sendTrack(TABLE_YILEWAN_MOBILE_INFO, trackDeviceInfo.toJSONObject());
    }
	   /**
     * 上报用户信息
     *
     * @param context
     */
    public static void trackUserGameInfo(Context context, String playerRoleName, String playerRoleId,
                                         String playerServerId, String playerServerName, String playerGrade,
                                         String gameType, String userId, String channelId, String gameId) {
        // Passes its arguments on in the same order, so both methods produce the same game-role
        // record.
        trackGameEvent(context, playerRoleName, playerRoleId, playerServerId, playerServerName, playerGrade, gameType, userId,
                channelId,  gameId);

    }

    /**
     * 上报游戏角色信息
     *
     * @param context
     */
    public static void trackGameEvent(Context context, String playerRoleName, String playerRoleId,
                                      String playerServerId, String playerServerName, String playerGrade,
                                      String gameType, String userId, String channelId, String gameId) {

        // The record is built from userId, channelId and gameId, then each player argument is
        // copied in through its own setter.
        TrackGameRole trackGameRole = new TrackGameRole(context, userId, channelId, gameId, null);
        trackGameRole.setPlayer_grade(playerGrade);
        trackGameRole.setPlayer_role_id(playerRoleId);
        trackGameRole.setPlayer_role_name(playerRoleName);
        trackGameRole.setPlayer_server_id(playerServerId);
        trackGameRole.setPlayer_server_name(playerServerName);
        DefaultTracker.sendTrack(context, CACHE_YILEWWAN_GAME_ROLE, TABLE_YILEWAN_GAME_ROLE,
                trackGameRole.toString());
    }

	//WebView 加载数据
	public static void trackWebLoadInfo(Context context, String action_id, String pageurl, TrackAppInfo appInfo){
		  // The IMEI is read before the record is built and stored on it alongside the fields from
		  // appInfo.
		  final String imei=DeviceUtil.getImei(context);
		  TrackWebViewLoadInfo eventInfo = new TrackWebViewLoadInfo(context,
		  appInfo.getGameType(),
		  appInfo.getUserId(),
		  appInfo.getChannelId(),
		  appInfo.getGameId(),
		  appInfo.getSdkVersionCode(),
		  appInfo.getSdkVersionName(),
		  appInfo.getPluginVersionCode(),
		  appInfo.getPluginVersionName());
		  eventInfo.setImei(imei);
		  // action_id on the record is fixed to "1", while the caller's action_id argument goes
		  // into the type field.
		  eventInfo.setAction_id("1");
		  eventInfo.setType(action_id);
		  eventInfo.setPageurl(pageurl);

		  // Uses the MOILE-spelled constants, whose values equal the MOBILE_BEHAVIOR ones.
		  DefaultTracker.sendTrack(context, CACHE_YILEWAN_MOILE_BEHAVIOR, TABLE_YILEWAN_MOILE_BEHAVIOR,
		  eventInfo.toString());
	}

    //app启动
    public static void trackeAppLaunch(Context context, TrackAppInfo appInfo) {
        // Stored first so a later exit call measures the session from this moment.
        launchTime = System.currentTimeMillis();
        TrackAppActivityInfo appActivityInfo = new TrackAppActivityInfo(context,
                appInfo.getGameType(),
                appInfo.getUserId(),
                appInfo.getChannelId(),
                appInfo.getGameId(),
                appInfo.getSdkVersionCode(),
                appInfo.getSdkVersionName(),
                appInfo.getPluginVersionCode(),
                appInfo.getPluginVersionName());
        appActivityInfo.setEvent("5");
        // Both launch methods report last_time 0; only exit records carry a duration.
        appActivityInfo.setLast_time(0);
        DefaultTracker.sendTrack(context, CACHE_YILEWAN_MOBILE_APP_BOOT, TABLE_YILEWAN_MOBILE_APP_BOOT,
                appActivityInfo.toString());
    }
    //app启动
    public static void trackeAppLaunch(Context context, TrackAppInfo appInfo,String systemId,String oaid, String aaid) {
        launchTime = System.currentTimeMillis();
        // The launch record has no field for systemId, oaid or aaid.
        TrackAppActivityInfo appActivityInfo = new TrackAppActivityInfo(context,
                appInfo.getGameType(),
                appInfo.getUserId(),
                appInfo.getChannelId(),
                appInfo.getGameId(),
                appInfo.getSdkVersionCode(),
                appInfo.getSdkVersionName(),
                appInfo.getPluginVersionCode(),
                appInfo.getPluginVersionName());
        // Same event code and zero duration as the two-argument launch, sent to the same cache and
        // table.
        appActivityInfo.setEvent("5");
        appActivityInfo.setLast_time(0);
        DefaultTracker.sendTrack(context, CACHE_YILEWAN_MOBILE_APP_BOOT, TABLE_YILEWAN_MOBILE_APP_BOOT,
                appActivityInfo.toString());
    }

	//app 退出
    public static void trackeAppExit(Context context, TrackAppInfo appInfo) {
        TrackAppActivityInfo appActivityInfo = new TrackAppActivityInfo(context,
                appInfo.getGameType(),
                appInfo.getUserId(),
                appInfo.getChannelId(),
                appInfo.getGameId(),
                appInfo.getSdkVersionCode(),
                appInfo.getSdkVersionName(),
                appInfo.getPluginVersionCode(),
                appInfo.getPluginVersionName());
        // Launch and exit records share one cache and table and differ in the event code, "5"
        // versus "6", and in last_time.
        appActivityInfo.setEvent("6");
        // Session length in whole seconds by integer division: launch at 1,000,000 ms and exit at
        // 1,125,500 ms give 125. With no launch in this process launchTime is 0, and the value is
        // the current epoch time in seconds.
        appActivityInfo.setLast_time((System.currentTimeMillis() - launchTime) / 1000);
        DefaultTracker.sendTrack(context, CACHE_YILEWAN_MOBILE_APP_BOOT, TABLE_YILEWAN_MOBILE_APP_BOOT,
                appActivityInfo.toString());
    }

	//app 退出
	public static void trackeAppExit(Context context, TrackAppInfo appInfo,String systemId,String oaid, String aaid) {
		TrackAppActivityInfo appActivityInfo = new TrackAppActivityInfo(context,
				appInfo.getGameType(),
				appInfo.getUserId(),
				appInfo.getChannelId(),
				appInfo.getGameId(),
				appInfo.getSdkVersionCode(),
				appInfo.getSdkVersionName(),
				appInfo.getPluginVersionCode(),
				appInfo.getPluginVersionName());
		appActivityInfo.setEvent("6");
		// Computed the same way as in the shorter exit overload, from the shared launchTime.
		appActivityInfo.setLast_time((System.currentTimeMillis() - launchTime) / 1000);
		DefaultTracker.sendTrack(context, CACHE_YILEWAN_MOBILE_APP_BOOT, TABLE_YILEWAN_MOBILE_APP_BOOT,
				appActivityInfo.toString());
	}

    public static void trackErrorInfo(Context context, String errcode, String module, String errType, String pageurl, TrackAppInfo trackAppInfo) {
        // A null context returns before anything is built or sent.
        if (context == null) {
            return;
        }
        TarckErrorInfo eventInfo = new TarckErrorInfo(context,
                trackAppInfo.getGameType(),
                trackAppInfo.getUserId(),
                trackAppInfo.getChannelId(),
                trackAppInfo.getGameId(),
                trackAppInfo.getSdkVersionCode(),
                trackAppInfo.getSdkVersionName(),
                trackAppInfo.getPluginVersionCode(),
                trackAppInfo.getPluginVersionName());
        eventInfo.setErrcode(errcode);
        eventInfo.setModule(module);
        eventInfo.setErr_type(errType);
        eventInfo.setPageurl(pageurl);

        // Both error overloads send to the same cache file and table.
        DefaultTracker.sendTrack(context, CACHE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR, TABLE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR,
                eventInfo.toString());
    }
    /**
     * 错误信息
     */
    public static void trackErrorInfo(Context context, String errcode, String module, String errType, String pageurl, String specs, TrackAppInfo trackAppInfo) {
        if (context == null) {
            return;
        }
        // This overload passes specs to the record constructor ahead of the app fields; otherwise
        // it matches the overload above.
        TarckErrorInfo eventInfo = new TarckErrorInfo(context,
                specs,
                trackAppInfo.getGameType(),
                trackAppInfo.getUserId(),
                trackAppInfo.getChannelId(),
                trackAppInfo.getGameId(),
                trackAppInfo.getSdkVersionCode(),
                trackAppInfo.getSdkVersionName(),
                trackAppInfo.getPluginVersionCode(),
                trackAppInfo.getPluginVersionName());
        eventInfo.setErrcode(errcode);
        eventInfo.setModule(module);
        eventInfo.setErr_type(errType);
        eventInfo.setPageurl(pageurl);

        DefaultTracker.sendTrack(context, CACHE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR, TABLE_YILEWAN_MOBILE_APP_PLUGIN_ABNOR,
                eventInfo.toString());
    }

    /**
     * 进入小游戏 点击
     */
    public static void trackClickEvent(Context context, String appId,String modul,String event,String beginTime,String endTime,String params,TrackAppInfo trackAppInfo){
        // All click details go to the constructor, and the record is sent through the same cache
        // and table as the ad-click overload below.
        TrackClickInfo eventInfo = new TrackClickInfo(context,
                appId,
                modul,
                event,
                beginTime,
                endTime,
                params,trackAppInfo.getGameType(),
                trackAppInfo.getUserId(),
                trackAppInfo.getChannelId(),
                trackAppInfo.getGameId(),
                trackAppInfo.getSdkVersionCode(),
                trackAppInfo.getSdkVersionName(),
                trackAppInfo.getPluginVersionCode(),
                trackAppInfo.getPluginVersionName()
        );

       DefaultTracker.sendTrack(context,CACHE_YILEWAN_MOBILE_CLICK, TABLE_YILEWAN_MOBILE_CLICK, eventInfo.toString());
    }

    /**
     * 点击通用的
     * @param context
     * @param adID 广告ID
     */
    public static void trackClickEvent(Context context,String adID,TrackAppInfo trackAppInfo){
        // Carries only the ad id plus the app fields, sharing the click cache file and table with
        // the detailed overload.
        TrackClickInfo eventInfo = new TrackClickInfo(context,
                adID,
                trackAppInfo.getGameType(),
                trackAppInfo.getUserId(),
                trackAppInfo.getChannelId(),
                trackAppInfo.getGameId(),
                trackAppInfo.getSdkVersionCode(),
                trackAppInfo.getSdkVersionName(),
                trackAppInfo.getPluginVersionCode(),
                trackAppInfo.getPluginVersionName());
        DefaultTracker.sendTrack(context,CACHE_YILEWAN_MOBILE_CLICK, TABLE_YILEWAN_MOBILE_CLICK, eventInfo.toString());
    }

}
