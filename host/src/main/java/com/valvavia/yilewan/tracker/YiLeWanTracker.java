/*
 * Builds device, behavior and launch/exit records from their model classes and sends each as a
 * JSON object through DefaultTracker's direct, uncached path. Nothing here is written to a cache
 * file or retried. Launch and exit share one private helper and differ only in the event code.
 */
package com.valvavia.yilewan.tracker;

import android.content.Context;

import com.valvavia.yilewan.moudle.TrackBehavior;
import com.valvavia.yilewan.moudle.TrackDeviceInfo;
import com.valvavia.yilewan.moudle.TrackYiLeWanAppActivityInfo;
import com.utils.android.library.utils.DeviceUtil;

public class YiLeWanTracker {

    /**
     * Same table name as Tracker.TABLE_YILEWAN_MOBILE_INFO, so device records from both trackers
     * go to one table.
     */
    public static final String TABLE_YLW_MOBILE_INFO = "yilewan_mobile_info";

    /**
     * Same string as Tracker.CACHE_YILEWAN_MOBILE_INFO, so both name one cache file.
     */
    public static final String CACHE_YLW_MOBILE_INFO = "cache_yilewan_mobile_info";


    public static final String TABLE_YLW_BEHAVIOR = "yilewan_behavior";

    public static final String TABLE_YLW_APP_START = "yilewan_app_start";

    public static final String CACHE_YLW_APP_START = "cache_yilewan_app_start";


    public static void trackMobileInfo(Context context,String oaid, String aaid){
        // Uses the context-only constructor, so the record holds what that constructor fills plus
        // the two ids set below.
        TrackDeviceInfo trackDeviceInfo = new TrackDeviceInfo(context);
        trackDeviceInfo.setAaid(aaid);
        trackDeviceInfo.setOaid(oaid);
        DefaultTracker.sendTrack(TABLE_YLW_MOBILE_INFO, trackDeviceInfo.toJSONObject());
    }
    /**
     * 行为数据
     * @param context
     * @param uid
     * @param game_code
     * @param name
     * @param pageurl
     * @param event
     * @param param
     * @param ua
     */
    public static void trackBehavior(Context context,String uid,String game_code ,String channel_id,String name,String pageurl,String event,String param,String ua){
        TrackBehavior trackBehavior = new TrackBehavior(context);
        trackBehavior.setUid(uid);
        trackBehavior.setGame_code(game_code);
        trackBehavior.setName(name);
        trackBehavior.setPageurl(pageurl);
        trackBehavior.setEvent(event);
        trackBehavior.setParam(param);
        trackBehavior.setUa(ua);
        trackBehavior.setChannel_id(channel_id);
        // The screen size is read from the device at send time rather than passed in by the
        // caller.
        trackBehavior.setPagesize(DeviceUtil.getScreenDisplay(context));
        DefaultTracker.sendTrack(TABLE_YLW_BEHAVIOR, trackBehavior.toJSONObject());
    }

    /**
     * For callers that fill a TrackBehavior themselves; no screen size or other field is added
     * here.
     */
    public static void trackBehavior(TrackBehavior trackBehavior){
        DefaultTracker.sendTrack(TABLE_YLW_BEHAVIOR, trackBehavior.toJSONObject());
    }

    private static void trackAppLaunchExit(TrackYiLeWanAppActivityInfo trackAppActivityInfo){
        DefaultTracker.sendTrack(YiLeWanTracker.TABLE_YLW_APP_START,trackAppActivityInfo.toJSONObject());
    }

    public static void trackAppLaunch(Context context,String uid,String channel_id){
        TrackYiLeWanAppActivityInfo appActivityInfo = new TrackYiLeWanAppActivityInfo(context);
        // Event "5" here and "6" in the exit method below match the codes Tracker uses for its
        // launch and exit records.
        appActivityInfo.setEvent("5");
        appActivityInfo.setUid(uid);
        appActivityInfo.setChannel_id(channel_id);
        trackAppLaunchExit(appActivityInfo);
    }

    public static void tarckAppExit(Context context,String uid,String channel_id){
        TrackYiLeWanAppActivityInfo appActivityInfo = new TrackYiLeWanAppActivityInfo(context);
        appActivityInfo.setEvent("6");
        appActivityInfo.setUid(uid);
        appActivityInfo.setChannel_id(channel_id);
        trackAppLaunchExit(appActivityInfo);
    }
}
