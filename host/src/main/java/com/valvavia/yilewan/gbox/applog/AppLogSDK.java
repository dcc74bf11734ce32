/*
 * Wraps the AppLog analytics SDK in a lazily created singleton: init configures and starts the
 * SDK, and each reporting method afterwards checks hasJRTT so no event reaches AppLog unless init
 * finished. Lifecycle methods return whether the call was forwarded; event methods drop calls
 * whose required fields are empty and catch SDK exceptions, so reporting does not throw into the
 * caller.
 */
package com.valvavia.yilewan.gbox.applog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.applog.game.WhalerGameHelper;
import com.utils.android.library.log.LOG;
import com.utils.android.library.utils.DeviceUtil;
import com.obveno.gboxbridge.Config;

public class AppLogSDK {
    private final String TAG = "TouTiaoSDK";
    /**
     * Set to true only after AppLog.init and the user id call both return; stays false if the app
     * id is empty or any step throws.
     */
    private boolean hasJRTT = false;
    private static AppLogSDK instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static AppLogSDK getInstance() {
        if (instance == null) {
            instance = new AppLogSDK();
        }
        return instance;
    }

    public void init(Context context) {
        try {
            // The app id is passed as a literal; initJrttSDK returns early if it is empty.
            initJrttSDK(context, "YOUR_APPLOG_APP_ID");
        } catch (Exception e) {
            LOG.i(TAG, "初始化头条sdk失败");
        }
    }

    private void initJrttSDK(Context context, String appid) {
        LOG.i(TAG, "initJrttSDK");
        if (TextUtils.isEmpty(appid)) {
            LOG.i(TAG, "没有配置头条appid, 不初始化头条sdk");
            return;
        }
        try {
            LOG.i(TAG, "头条appid:" + appid);
            // Channel order: the channel HumeSDK reads from the package, else Config's channel id,
            // else "default". Example: HumeSDK gives "" and Config gives "ch01", so "ch01" is
            // used; if HumeSDK throws, the channel stays "default" without asking Config.
            String channel = "default";
            try {
                String channelId = HumeSDK.getChannel(context);
                if (TextUtils.isEmpty(channelId)) {
                    channelId = Config.getChannelId();
                }
                channel = channelId;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(channel)) {
                channel = "default";
            }
            LOG.i(TAG, "toutiao channel id:" + channel);
            InitConfig config = new InitConfig(appid, channel);
            config.setUriConfig(0);
            config.setLogEnable(true);
            config.setLogger(new ILogger() {
                @Override
                public void log(String mgs, Throwable t) {
                    LOG.i(TAG, "mgs:" + mgs + "---t:" + t);
                }
            });
            // IMEI collection is off while auto tracking, play and A/B features are on; SDK log
            // output goes through LOG.
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);
            config.setEnablePlay(true);
            config.setAbEnable(true);
            AppLog.setEncryptAndCompress(true);
            AppLog.init(context, config);
            // The user id is a pseudo id from DeviceUtil, set once init has returned.
            AppLog.setUserUniqueID(DeviceUtil.getUniquePsuedoID(context));
            hasJRTT = true;
            LOG.i(TAG, "toutiao sdk init success, Did = " + AppLog.getDid());
        } catch (Exception e) {

        }
    }

    /**
     * Calls AppLog directly, without the hasJRTT check the other methods use.
     */
    public String getDid() {
        return AppLog.getDid();
    }

    public boolean isHasJRTT() {
        return hasJRTT;
    }

    /**
     * Returns false without touching AppLog when init did not succeed; returns true even if
     * AppLog.onResume threw.
     */
    public boolean onResume(Activity activity) {
        if (!isHasJRTT()) {
            return false;
        }
        try {
            LOG.i(TAG, "onResume, Did = " + AppLog.getDid());
            AppLog.onResume(activity);
        } catch (Exception e) {

        }
        return true;
    }

    public boolean onPause(Activity activity) {
        if (!isHasJRTT()) {
            return false;
        }
        try {
            LOG.i(TAG, "onPause");
            AppLog.onPause(activity);
        } catch (Exception e) {

        }
        return true;
    }

    public boolean onEventLogin() {
        if (!isHasJRTT()) {
            return false;
        }
        try {
            LOG.i(TAG, "onEventLogin");
            // Login is reported with an empty method string and success true.
            GameReportHelper.onEventLogin("", true);
        } catch (Exception e) {

        }
        return true;
    }

    public boolean onRegist() {
        if (!isHasJRTT()) {
            return false;
        }
        try {
            LOG.i(TAG, "onEventRegister");
            //游戏“注册”事件上报
            GameReportHelper.onEventRegister("quick", true);
        } catch (Exception e) {

        }
        return true;
    }

    public void onPurchase(String productType, String productName, String productId, boolean success, String price) {
        if (!isHasJRTT()) {
            return;
        }
        if (TextUtils.isEmpty(price)) {
            LOG.i(TAG, "onEventPurchase  payName:" + productName + ";payValue:" + price);
            return;
        }
        try {
            // The price is a number string; its whole part is reported, e.g. "6.00" reports 6. A
            // price that is no number is logged and the event is dropped. An empty price is
            // skipped after a log line.
            int paymentAmount = (int) Double.parseDouble(price);
            LOG.i(TAG, "onEventPurchase");
            //购买游戏道具事件上报
            GameReportHelper.onEventPurchase(productType, productName, productId, 1, "", "¥", success, paymentAmount);
        } catch (Exception e) {
            LOG.i(TAG, "onEventPurchase error");
            e.printStackTrace();
        }
    }

    public void onEventCheckOut(String productType, String productName, String productId, boolean result, String price) {
        if (!isHasJRTT()) {
            return;
        }
        if (TextUtils.isEmpty(price)) {
            return;
        }
        try {
            // Same price rule as onPurchase, but a bad price is dropped without a log. The
            // quantity is fixed at 1.
            int paymentAmount = (int) Double.parseDouble(price);
            LOG.i(TAG, "onEventCheckOut");
            //发起购买事件上报
            GameReportHelper.onEventCheckOut(productType, productName, productId, 1, false, "", "", result, paymentAmount);
        } catch (Exception e) {

        }
    }

    public void onEventCreateGameRole(String roleName) {
        if (!isHasJRTT()) {
            return;
        }
        if (TextUtils.isEmpty(roleName)) {
            return;
        }
        try {
            LOG.i(TAG, "onEventCreateGameRole");
            //游戏内创建角色事件上报
            GameReportHelper.onEventCreateGameRole(roleName);
        } catch (Exception e) {

        }
    }

    public void onEventUpdateLevel(String level) {
        if (!isHasJRTT()) {
            return;
        }
        if (TextUtils.isEmpty(level)) {
            return;
        }
        try {
            LOG.i(TAG, "onEventUpdateLevel");
            //用户升级事件上报
            GameReportHelper.onEventUpdateLevel(Integer.parseInt(level));
        } catch (Exception e) {

        }
    }

    public void onAdButtonClick(String adType, String adPositionType, String adPosition) {
        if (!isHasJRTT()) {
            return;
        }
        // Only adType and adPosition are required; adPositionType may be empty or null, and the
        // extra parameter map is always null.
        if (TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPosition)) {
            return;
        }
        try {
            LOG.i(TAG, "onAdButtonClick");
            WhalerGameHelper.adButtonClick(adType, adPositionType, adPosition, null);
        } catch (Exception e) {

        }
    }

    public void onAdShow(String adType, String adPositionType, String adPosition) {
        if (!isHasJRTT()) {
            return;
        }
        if (TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPosition)) {
            return;
        }
        try {
            LOG.i(TAG, "onAdShow");
            WhalerGameHelper.adShow(adType, adPositionType, adPosition, null);
        } catch (Exception e) {

        }
    }

    public void onAdShowEnd(String adType, String adPositionType, String adPosition, String adResult) {
        if (!isHasJRTT()) {
            return;
        }
        // adResult is required too, besides adType and adPosition; adPositionType is not checked.
        if (TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPosition) || TextUtils.isEmpty(adResult)) {
            return;
        }
        try {
            LOG.i(TAG, "onAdShowEnd");
            WhalerGameHelper.adShowEnd(adType, adPositionType, adPosition, adResult, null);
        } catch (Exception e) {

        }
    }
}
