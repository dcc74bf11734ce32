/*
 * Stores app initialization data in the Config cache of the bridge library and reads parts of it
 * back. cache stores the whole InitInfo under one key. Every getInitInfo... reader goes through
 * getInitInfo and returns one field of that object, or null when nothing is cached. The other
 * cache... writers store their parts under their own keys.
 */
package com.valvavia.yilewan.gbox.plugin.init.helper;

import android.content.Context;
import android.text.TextUtils;

import com.valvavia.yilewan.gbox.plugin.init.modle.InitInfo;
import com.valvavia.yilewan.gbox.plugin.init.modle.InitVip;
import com.valvavia.yilewan.gbox.plugin.init.modle.QQGroup;
import com.valvavia.yilewan.gbox.plugin.init.modle.Services;
import com.valvavia.yilewan.gbox.plugin.init.modle.ShareApp;
import com.valvavia.yilewan.gbox.plugin.init.modle.Wx;
import com.obveno.gboxbridge.Config;

import java.util.ArrayList;
import java.util.List;

public class InitInfoHelper {
    private static final String KEY_CACHE_FILE_INIT_QQ_GROUP = "gbox_init_qq_group";
    private static final String KEY_CACHE_FILE_INIT_SERVICES = "gbox_init_services";
    private static final String KEY_CACHE_FILE_INIT_WX = "gbox_init_wx";
    private static final String KEY_CACHE_FILE_INIT_SHARE_APP = "gbox_init_share_app";
    private static final String KEY_CACHE_FILE_INIT_CARD_URL = "gbox_init_card_url";
    private static final String KEY_CACHE_FILE_INIT_PHONE_BIND_MONEY = "gbox_init_phone_bind_money";
    private static final String KEY_CACHE_FILE_INIT_VIP_WELFARE = "gbox_init_vip";
    private static final String KEY_CACHE_FILE_INIT_SHARE = "gbox_init_share";
    private static final String KEY_CACHE_FILE_INIT = "cache_file_init_gbox";
    /**
     * The key under which cache stores the whole InitInfo and from which getInitInfo reads it;
     * every reader in this class depends on this one entry.
     */
    private static final String KEY_CACHE_INIT_INFO = "gbox_plugin_init_info";

    /**
     * 将初始化信息缓存的方法
     *
     * @param context
     * @param initInfo
     */
    public static void cache(Context context, InitInfo initInfo) {
        // A null InitInfo is ignored, so an earlier cached value stays in place instead of being
        // cleared.
        if (initInfo != null) {
            Config.putCache(KEY_CACHE_INIT_INFO, initInfo);
        }
    }

    /**
     * 缓存QQ群聊信息
     *
     * @param context
     * @param qq
     */
    public static void cacheQQGroup(Context context, QQGroup qq) {
        if (qq != null) { Config.putCache(KEY_CACHE_FILE_INIT_QQ_GROUP, qq); }
    }

    /**
     * 缓存街区服务
     *
     * @param context
     * @param services
     */
    public static void cacheServices(Context context, Services services) {
        if (services != null) { Config.putCache(KEY_CACHE_FILE_INIT_SERVICES, services); }
    }

    /**
     * 缓存微信
     * @param context
     * @param wx
     * @param wxqr
     */
    public static void cacheWX(Context context, String wx, String wxqr) {
        // Stores a Wx when at least one of the two strings is non-empty; e.g. an empty wx and a
        // set wxqr still cache a Wx whose wx field is the value passed in.
        if (!TextUtils.isEmpty(wx) || !TextUtils.isEmpty(wxqr)) {
            Wx mwx = new Wx();
            mwx.setWx(wx);
            mwx.setWx_qrcode(wxqr);
            Config.putCache(KEY_CACHE_FILE_INIT_WX, mwx);
        }
    }

    /**
     * 缓存分享接口
     *
     * @param context
     * @param shareApp
     */
    public static void cacheShareApp(Context context, ShareApp shareApp) {
        if (shareApp != null) { Config.putCache(KEY_CACHE_FILE_INIT_SHARE_APP, shareApp); }
    }

    /**
     * 获取初始化信息
     *
     * @return
     */
    public static InitInfo getInitInfo() {
        Object cache = Config.getCache(KEY_CACHE_INIT_INFO);
        // The cast assumes InitInfo is the only type written under this key; any other type stored
        // there would throw ClassCastException.
        if (cache == null) { return null; }
        return (InitInfo) cache;
    }

    /**
     * 从缓存中获取初始化信息 qq群聊
     *
     * @param context
     * @return
     */
    public static QQGroup getInitInfoQQGroup(Context context) {
        // Reads the QQ group from the whole cached InitInfo, not from the entry that cacheQQGroup
        // writes.
        InitInfo info = getInitInfo();
        if (info == null)  { return null; }
        return info.getQq_group();
    }

    /**
     * 从缓存中获取初始化信息 街区服务
     *
     * @param context
     * @return
     */
    public static Services getInitInfoServices(Context context) {
        // Like the QQ group, the services part comes from the whole cached InitInfo.
        InitInfo info = getInitInfo();
        if (info == null)  { return null; }
        return info.getService();
    }

    /**
     * 从缓存中获取初始化信息 微信
     *
     * @param context
     * @return
     */
    public static Wx getInitinfoWx(Context context) {
        InitInfo info = getInitInfo();
        if (info == null)  { return null; }

        // Builds a new Wx on each call from the two flat WeChat fields of InitInfo; setting fields
        // on the returned object does not change the cached InitInfo.
        Wx wx = new Wx();
        wx.setWx(info.getWx());
        wx.setWx_qrcode(info.getWx_qrcode());
        return wx;
    }

    /**
     * 从缓存中获取初始化信息 分享应用
     *
     * @param context
     * @return
     */
    public static ShareApp getInitInfoShareApp(Context context) {
        InitInfo initInfo = getInitInfo();
        if (initInfo == null)  { return null; }
        return initInfo.getApp_share();
    }


    public static void cacheCardUrl(Context context, String url) {
    }

    /**
     * 获取小卡地址
     *
     * @param context
     * @return
     */
    public static String getInitInfoCardUrl(Context context) {
        // Null when no InitInfo has been cached; otherwise the card URL field, which may itself be
        // null.
        InitInfo initInfo = getInitInfo();
        if (initInfo == null) { return null; }
        return initInfo.getCard_url();
    }

    //获取话费
    public static String getInitInfoBindPhoneMoney(Context context) {
        // The amount comes back as a String, as InitInfo holds it.
        InitInfo initInfo = getInitInfo();
        if (initInfo == null) { return null; }
        return initInfo.getPhone_bind_money();
    }

    /**
     * 缓存话费
     */
    public static void cacheBindPhoneMoney(Context context, String money) {
    }

    /**
     * 获取vip福利
     *
     * @param context
     * @return
     */
    public static InitVip getInitInfoVip(Context context) {
        // Null when no InitInfo has been cached.
        InitInfo initInfo = getInitInfo();
        if (initInfo == null) { return null; }
        return initInfo.getVip_welfare();
    }

    /**
     * 缓存vip福利
     *
     * @param context
     * @param vip
     */
    public static void cacheVip(Context context, InitVip vip) {
    }

    /**
     * 获取分享规则
     *
     * @param context
     * @return
     */
    public static List<String> getInitShareRule(Context context) {
        // Null when nothing is cached; otherwise the share list held by the cached InitInfo.
        InitInfo initInfo = getInitInfo();
        if (initInfo == null) { return null; }
        return initInfo.getShare();
    }

    /**
     * 缓存分享规则
     *
     * @param context
     * @param share_rule
     */
    public static void cacheShareRule(Context context, ArrayList<String> share_rule) {
    }
}
