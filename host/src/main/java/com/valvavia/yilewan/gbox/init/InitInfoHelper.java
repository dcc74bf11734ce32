/*
 * Caches server init data through Config under fixed keys and reads it back. cache stores a whole
 * InitInfo under one key, and each getInitInfo-based getter loads that object and returns one of
 * its fields, or null when nothing is cached. cacheQQGroup, cacheServices, cacheWX and
 * cacheShareApp write single parts under keys of their own, which no getter here reads. So every
 * getter reflects only the last InitInfo passed to cache.
 */
package com.valvavia.yilewan.gbox.init;

import android.content.Context;
import android.text.TextUtils;

import com.valvavia.yilewan.gbox.init.modle.InitInfo;
import com.valvavia.yilewan.gbox.init.modle.InitVip;
import com.valvavia.yilewan.gbox.init.modle.QQGroup;
import com.valvavia.yilewan.gbox.init.modle.Services;
import com.valvavia.yilewan.gbox.init.modle.ShareApp;
import com.valvavia.yilewan.gbox.init.modle.Wx;
import com.obveno.gboxbridge.Config;

import java.util.List;

public class InitInfoHelper {


    /**
     * Each write method uses its own key, but KEY_CACHE_INIT_INFO is the only key this class ever
     * reads back with Config.getCache.
     */
    private static final String KEY_CACHE_FILE_INIT = "cache_file_init_gbox";
    private static final String KEY_CACHE_INIT_INFO = "gbox_init_info";
    private static final String KEY_CACHE_FILE_INIT_SERVICES = "gbox_init_services";
    private static final String KEY_CACHE_FILE_INIT_WX = "gbox_init_wx";
    private static final String KEY_CACHE_FILE_INIT_SHARE_APP = "gbox_init_share_app";
    private static final String KEY_CACHE_FILE_INIT_QQ_GROUP = "gbox_init_qq_group";
    private static final String KEY_CACHE_FILE_INIT_PHONE_BIND_MONEY = "gbox_init_phone_bind_money";
    private static final String KEY_CACHE_FILE_INIT_SHARE = "gbox_init_share";
    private static final String KEY_CACHE_FILE_INIT_VIP_WELFARE = "gbox_init_vip";
    private static final String KEY_CACHE_FILE_INIT_CARD_URL = "gbox_init_card_url";


    public static void cacheQQGroup(Context context,QQGroup info){

        // A null group returns early, so nothing is written and whatever the key held stays.
        if(info == null){
            return ;
        }

        Config.putCache(KEY_CACHE_FILE_INIT_QQ_GROUP,info);
    }


    public static void cacheServices(Context context,Services info){

        if(info == null){
            return ;
        }

        Config.putCache(KEY_CACHE_FILE_INIT_SERVICES,info);
    }

    public static void cacheWX(Context context, String wx,String wx_qr_code){

        // Returns early only when both values are null or empty. If just one is given, a Wx is
        // still stored with the other left as passed. For example, wx "abc" with a null code
        // stores a Wx whose qrcode is null.
        if(TextUtils.isEmpty(wx) && TextUtils.isEmpty(wx_qr_code)){
            return ;
        }

        Wx info = new Wx();
        info.setWx(wx);
        info.setWx_qrcode(wx_qr_code);
        Config.putCache(KEY_CACHE_FILE_INIT_WX,info);
    }


    public static void cacheShareApp(Context context, ShareApp info){

        if(info == null){
            return ;
        }

        Config.putCache(KEY_CACHE_FILE_INIT_SHARE_APP,info);
    }


    public static void cache(final Context context, final InitInfo initInfo){

        if(initInfo == null){
            return;
        }

        Config.putCache(KEY_CACHE_INIT_INFO,initInfo);
    }


    public static InitInfo getInitInfo(){

        Object cacheObj = Config.getCache(KEY_CACHE_INIT_INFO);

        // Null when cache was never called, since cache itself skips null input.
        if(cacheObj == null){
            return  null;
        }

        // The cast assumes the key holds an InitInfo, as cache writes; any other object stored
        // under this key would throw ClassCastException.
        return (InitInfo) cacheObj;
    }

    public static QQGroup getInitInfoQQGroup(Context context){

        InitInfo initinfo = getInitInfo();

        if(initinfo == null){
            return null;
        }

        return initinfo.getQq_group();
    }

    public static Services getInitInfoServices(Context context){

        InitInfo initinfo = getInitInfo();

        if(initinfo == null){
            return null;
        }
        return initinfo.getService();
    }

    public static Wx getInitinfoWx(Context context){
        InitInfo initinfo = getInitInfo();

        if(initinfo == null){
            return null;
        }
        // Builds a new Wx from the two flat wx fields of InitInfo rather than from the Wx written
        // by cacheWX; either field may be null.
        Wx wx = new Wx();
        wx.setWx(initinfo.getWx());
        wx.setWx_qrcode(initinfo.getWx_qrcode());
        return wx;
    }

    public static ShareApp getInitInfoShareApp(Context context){
        InitInfo initinfo = getInitInfo();

        if(initinfo == null){
            return null;
        }
        return initinfo.getApp_share();
    }


    public static String getInitInfoCardUrl(Context context){

        InitInfo initinfo = getInitInfo();

        if(initinfo == null){
            return null;
        }

        return initinfo.getCard_url();
    }

    public static String getInitInfoBindPhoneMoney(Context context){

        InitInfo initInfo = getInitInfo();

        if(initInfo == null){
            return null;
        }

        return initInfo.getPhone_bind_money();
    }

    public static InitVip getInitInfoVip(Context context){

        InitInfo initInfo = getInitInfo();

        if(initInfo == null){
            return null;
        }

        return initInfo.getVip_welfare();
    }

    public static List<String> getInitShareRule(Context context){

        InitInfo initInfo = getInitInfo();

        if(initInfo == null){
            return null;
        }

        // Hands out the InitInfo's own ArrayList reference, not a copy; it is null when the field
        // was never set.
        return initInfo.getShare();
    }
}
