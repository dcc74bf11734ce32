/*
 * Keeps app start-up data in the shared Config cache under fixed string keys and reads parts of it
 * back. Each writer returns early on null input (or, for cacheWX, when both strings are empty), so
 * an earlier cached value is kept rather than cleared. The field getters all load the whole
 * InitInfo stored by cache() and return one of its fields, or null when nothing has been cached
 * under that key yet. cache() therefore has to run before any of those getters can return data.
 */
package com.valvavia.yilewan.examine.init.helper;

import android.content.Context;
import android.text.TextUtils;

import com.valvavia.yilewan.examine.init.modle.InitInfo;
import com.valvavia.yilewan.examine.init.modle.InitVip;
import com.valvavia.yilewan.examine.init.modle.QQGroup;
import com.valvavia.yilewan.examine.init.modle.Services;
import com.valvavia.yilewan.examine.init.modle.ShareApp;
import com.valvavia.yilewan.examine.init.modle.Wx;
import com.obveno.gboxbridge.Config;

import java.util.ArrayList;
import java.util.List;

public class InitInfoHelper {

    /**
     * Key under which cache() stores the whole InitInfo; getInitInfo and every field getter below
     * read only this entry.
     */
    private static final String KEY_CACHE_INIT_INFO = "examine_init_info";

    private static final String KEY_CACHE_FILE_INIT_QQ_GROUP = "gbox_init_qq_group";
    private static final String KEY_CACHE_FILE_INIT_SERVICES = "gbox_init_services";
    private static final String KEY_CACHE_FILE_INIT_WX = "gbox_init_wx";
    private static final String KEY_CACHE_FILE_INIT_SHARE_APP = "gbox_init_share_app";
    private static final String KEY_CACHE_FILE_INIT_SHARE = "gbox_init_share";

    private static final String KEY_CACHE_FILE_INIT_CARD_URL = "gbox_init_card_url";
    private static final String KEY_CACHE_FILE_INIT_PHONE_BIND_MONEY = "gbox_init_phone_bind_money";

    private static final String KEY_CACHE_FILE_INIT = "cache_file_init_gbox";
    private static final String KEY_CACHE_FILE_INIT_VIP_WELFARE = "gbox_init_vip";

    public static void cache(final Context context, final InitInfo initInfo) {
        if (initInfo == null) {
            return;
        }

        // Replaces whatever was stored under this key before; passing null is a no-op, so it
        // cannot be used to clear the entry.
        Config.putCache(KEY_CACHE_INIT_INFO, initInfo);
    }

    public static void cacheQQGroup(Context context, QQGroup qqGroup) {
        if (qqGroup == null) {
            return;
        }

        Config.putCache(KEY_CACHE_FILE_INIT_QQ_GROUP, qqGroup);
    }

    public static void cacheServices(Context context, Services service) {
        if (service == null) {
            return;
        }

        Config.putCache(KEY_CACHE_FILE_INIT_SERVICES, service);
    }

    public static void cacheWX(Context context, String wx, String wx_qr_code) {
        // Skips only when both values are empty. If just one is set, the other is stored as given,
        // which may be null or empty.
        if (TextUtils.isEmpty(wx) && TextUtils.isEmpty(wx_qr_code)) {
            return;
        }
        // Packs the two strings into a Wx so they are cached as a single object under one key.
        Wx wx1 = new Wx();
        wx1.setWx(wx);
        wx1.setWx_qrcode(wx_qr_code);

        Config.putCache(KEY_CACHE_FILE_INIT_WX, wx1);
    }

    /**
     * 存储迷你app信息
     */
    public static void cacheShareApp(Context context, ShareApp shareApp) {
        if (shareApp == null) {
            return;
        }

        Config.putCache(KEY_CACHE_FILE_INIT_SHARE_APP, shareApp);
    }

    public static void cacheShareRule(Context context, ArrayList<String> share) {
    }

    public static void cacheCardUrl(Context context, String url) {
    }

    public static void cacheBindPhoneMoney(Context context, String bindPhoneMoney) {
    }

    public static void cacheVip(Context context, InitVip vip) {
    }

    public static InitInfo getInitInfo() {
        // A null result from the cache means cache() has not stored anything yet, and callers get
        // null.
        Object cache = Config.getCache(KEY_CACHE_INIT_INFO);
        if(cache == null) {
            return null;
        }
        // The cast relies on this key holding only an InitInfo; cache() is the only writer shown,
        // and it accepts nothing else.
        return (InitInfo) cache;
    }

    public static QQGroup getInitInfoQQGroup(Context context) {
        // Each field getter follows the same path: read the whole cached InitInfo, return null if
        // it is absent, otherwise return one field.
        InitInfo initInfo = getInitInfo();
        if(initInfo == null) {
            return null;
        }
        return initInfo.getQq_group();
    }

    public static Services getInitInfoServices(Context context) {
        InitInfo initInfo = getInitInfo();
        if(initInfo == null) {
            return null;
        }
        return initInfo.getService();
    }

    public static Wx getInitinfoWx(Context context) {
        InitInfo initInfo = getInitInfo();
        if(initInfo == null) {
            return null;
        }
        // Builds a new Wx on each call from the two flat InitInfo fields, because InitInfo holds
        // no Wx object of its own.
        Wx wx = new Wx();
        wx.setWx(initInfo.getWx());
        wx.setWx_qrcode(initInfo.getWx_qrcode());
        return wx;
    }

    /**
     * 获取app分享信息
     */
    public static ShareApp getInitInfoShareApp(Context context) {
        InitInfo initInfo = getInitInfo();
        if(initInfo == null) {
            return null;
        }
        return initInfo.getApp_share();
    }

    public static List<String> getInitShareRule(Context context) {
        InitInfo initInfo = getInitInfo();
        if(initInfo == null) {
            return null;
        }
        // May still be null even when InitInfo is cached, if that field was never filled.
        return initInfo.getShare();
    }

    /**
     * 获取cardurl
     */
    public static String getInitInfoCardUrl(Context context) {
        InitInfo initInfo = getInitInfo();
        if(initInfo == null) {
            return null;
        }
        return initInfo.getCard_url();
    }

    /**
     * 绑定手机的余额提示语
     */
    public static String getInitInfoBindPhoneMoney(Context context) {
        InitInfo initInfo = getInitInfo();
        if(initInfo == null) {
            return null;
        }
        return initInfo.getPhone_bind_money();
    }

    public static InitVip getInitInfoVip(Context context) {
        InitInfo initInfo = getInitInfo();
        if(initInfo == null) {
            return null;
        }
        return initInfo.getVip_welfare();
    }
}
