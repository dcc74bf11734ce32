/*
 * Exposes device and app details to page JavaScript as one JSON string through getEnviorment, the
 * only method marked @JavascriptInterface. The host sets the game platform, environment, channel,
 * channel code, version code and qq_game through the setters, which the page cannot call.
 * getEnviorment reads them on each call, so values set later show up in later calls.
 */
package com.valvavia.haizhua.jswebbridge.library.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.valvavia.haizhua.jswebbridge.library.commen.AppEnv;
import com.valvavia.haizhua.jswebbridge.library.commen.GamePlat;
import com.utils.android.library.log.LOG;
import com.utils.android.library.utils.DeviceUtil;
import com.utils.android.library.utils.MsaMdId;

import org.json.JSONException;
import org.json.JSONObject;

public class MclientBridge{
    private final String TAG="MclientBridge";
    private GamePlat gamePlat;
    private AppEnv appEnv;
    private Context context;
    /**
     * Empty until setChannelCode is called, and sent as channel_id.
     */
    private String channelCode="";

    private String channel="";
    /**
     * Sent as android_v_code, and stays 1 unless setAndroidCodeVersion is called.
     */
    private int androidCodeVersion=1;
    public MclientBridge(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh object on each call from DeviceUtil, MsaMdId and the fields; if a put throws
     * JSONException, the fields added so far are still returned.
     */
    @JavascriptInterface
    public String getEnviorment() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Without a set GamePlat or AppEnv the page sees "1"; otherwise it sees the type
            // number as text.
            jsonObject.put("gamePlat", gamePlat == null ? "1" : gamePlat.getType() + "");
            jsonObject.put("app_env", appEnv == null ? "1" : appEnv.getType() + "");
            jsonObject.put("simulator", DeviceUtil.isEmulator());
            jsonObject.put("platform", "android");
            jsonObject.put("OSversion", DeviceUtil.getSystemVersionCode());
            jsonObject.put("device", DeviceUtil.getDeviceBrand());
            jsonObject.put("UUID", DeviceUtil.getUUId(context));
            jsonObject.put("_deviceid", DeviceUtil.getReyunDeviceId(context));
            jsonObject.put("pkgName", DeviceUtil.getPackageName(context));
            jsonObject.put("pkgVer", DeviceUtil.getVersionName(context));
            jsonObject.put("pkgVerCode", DeviceUtil.getVersionCode(context));
            jsonObject.put("_androidid", DeviceUtil.getAndroid(context));
            jsonObject.put("dev_id", DeviceUtil.getUniquePsuedoID(context));
            jsonObject.put("net_type", DeviceUtil.getNetworkType(context));
            // Null identifiers are sent as empty strings, so the key is always present.
            jsonObject.put("oaid", MsaMdId.getInstance().getOaid() == null ? "" : MsaMdId.getInstance().getOaid());
            jsonObject.put("vaid", MsaMdId.getInstance().getVaid() == null ? "" : MsaMdId.getInstance().getVaid());
            jsonObject.put("aaid", MsaMdId.getInstance().getAaid() == null ? "" : MsaMdId.getInstance().getAaid());

            jsonObject.put("channel_id", getChannelCode());
            jsonObject.put("channel", getChannel());
            jsonObject.put("android_v_code", getAndroidCodeVersion());
            //app_package	应用包名
            //app_v_name	版本名称
            //app_v_code	版本编码
            jsonObject.put("app_package", DeviceUtil.getPackageName(context));
            jsonObject.put("app_v_name", DeviceUtil.getVersionName(context));
            jsonObject.put("app_v_code", DeviceUtil.getVersionCode(context));

            // qq_game is left out entirely when null or empty, so the page must allow for its
            // absence.
            if(!TextUtils.isEmpty(getQq_game())){
                jsonObject.put("qq_game", getQq_game());
            }
            LOG.i(TAG,String.format("getEnviorment:%s", jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public String getQq_game() {
        return qq_game;
    }

    public void setQq_game(String qq_game) {
        this.qq_game = qq_game;
    }

    /**
     * Set only by the host through setQq_game, and declared here after its accessors.
     */
    private String qq_game;

    public AppEnv getAppEnv() {
        return appEnv;
    }

    public void setAppEnv(AppEnv appEnv) {
        this.appEnv = appEnv;
    }

    public GamePlat getGamePlat() {
        return gamePlat;
    }

    public void setGamePlat(GamePlat gamePlat) {
        this.gamePlat = gamePlat;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getAndroidCodeVersion() {
        return androidCodeVersion;
    }

    public void setAndroidCodeVersion(int androidCodeVersion) {
        this.androidCodeVersion = androidCodeVersion;
    }
}
