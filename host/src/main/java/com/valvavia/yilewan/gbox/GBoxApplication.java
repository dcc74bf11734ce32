package com.valvavia.yilewan.gbox;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.didi.virtualapk.PluginManager;
import com.obveno.gboxbridge.Config;
import com.valvavia.yilewan.gbox.base.PluginManagerUtils;
import com.valvavia.yilewan.gbox.init.modle.QQGameConfig;
import com.valvavia.yilewan.gbox.plugin.util.PluginConfig;
import com.valvavia.yilewan.qqgame.QQMiniGameSDK;

import java.util.HashMap;

/**
 * The host application. The instance is set in attachBaseContext, before any other class can ask
 * for it (PluginConfig reads it in its static fields). The user's consent to reporting is kept in
 * preferences so it holds across launches.
 */
public class GBoxApplication extends Application {

    private static final String PREFS_NAME = "gbox_application";
    private static final String KEY_AGREE_REPORT = "agree_report";

    private static GBoxApplication instance;

    /**
     * True while an order status check is running (BaseWebActivity), so onResume does not start
     * another round.
     */
    public boolean isRequest = false;

    private HashMap<String, String> cookieMap;

    public static GBoxApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        PluginManager.getInstance(base).init();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Config.init(this);
        QQMiniGameSDK.preInit(this, QQGameConfig.PLATFORM_ID);
        QQMiniGameSDK.init(this);
        PluginManagerUtils.loadPlugin(this, PluginConfig.PLUGIN_STORAGE_PATH);
    }

    /**
     * 1 once the user has agreed to the privacy terms, 0 before.
     */
    public int getAgreeReport() {
        return prefs().getInt(KEY_AGREE_REPORT, 0);
    }

    public void setAgreeReport(int agreeReport) {
        prefs().edit().putInt(KEY_AGREE_REPORT, agreeReport).apply();
    }

    public boolean isAgreeReport() {
        return getAgreeReport() > 0;
    }

    /**
     * Cookies of the game pages (uid, game_code, ...), as last read by GameWebActivity.
     */
    public void setCookieMap(HashMap<String, String> cookieMap) {
        this.cookieMap = cookieMap;
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    }
}
