/*
 * Provides static entry points around the QQ mini game SDK and the login state kept in
 * ConfigStorage. preInit sets up MMKV and stores the platform id, and init saves device info and
 * starts MiniSDK. Login data is stored through setLoginInfo, or through saveQQLoginInfo after a QQ
 * login; isQQHaveLogin reads it back and clearAllUserInfo wipes it and stops running mini apps.
 * Login requests and results travel as broadcasts: one helper registers a receiver for the login
 * request action, and another sends the result only to this app's own package.
 */
package com.valvavia.yilewan.qqgame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.valvavia.yilewan.qqgame.config.ConfigStorage;
import com.valvavia.yilewan.qqgame.config.LoginConfig;
import com.valvavia.yilewan.qqgame.dialog.SelectLoginTypeDialog;
import com.valvavia.yilewan.qqgame.impl.DoLogin;
import com.valvavia.yilewan.qqgame.model.LoginAuthResult;
import com.valvavia.yilewan.qqgame.util.AppUtils;
import com.valvavia.yilewan.qqgame.util.MMKVUtils;
import com.tencent.qqmini.sdk.MiniSDK;
import com.tencent.qqmini.sdk.launcher.model.ExtParams;

import java.util.Objects;

public class QQMiniGameSDK {

    /**
     * 预初始化：初始化MMKV并保存平台ID
     */
    public static void preInit(Context context, String platformId){
        // Only null is rejected here; an empty platformId string is accepted and stored.
        if (context == null || Objects.isNull(platformId))
            throw new RuntimeException("context or platformId must not be null");

        // 初始化MMKV
        MMKVUtils.init(context);

        // 保存平台ID
        ConfigStorage.storePlatformId(platformId);
    }

    /**
     * 初始化小游戏SDK
     */
    public static void init(Context context) {
        // 保存设备信息及版本信息
        AppUtils.saveDeviceInfo(context);

        // 初始化小游戏
        MiniSDK.init(context);
    }

    /**
     * 设置用户登录信息
     */
    public static void setLoginInfo(LoginConfig loginConfig) {
        ConfigStorage.storeLoginConfig(loginConfig);
    }

    /**
     * 清除所有用户信息并关闭小程序
     */
    public static void clearAllUserInfo(Context context){

        // Account, app ids, signature and payment fields are reset to empty strings, and the login
        // type goes back to 0. isQQHaveLogin treats either of these as not logged in.
        ConfigStorage.storeAccount("");
        ConfigStorage.storeNickName("");
        ConfigStorage.storeAvatarUrl("");

        ConfigStorage.storeQQAppId("");
        ConfigStorage.storeWXAppId("");

        ConfigStorage.storeLoginSig("");

        ConfigStorage.storeLoginType(0);

        ConfigStorage.storePayOpenId("");
        ConfigStorage.storePayOpenKey("");
        ConfigStorage.storePayAccessToken("");

        // The expiry is set to the current time rather than a future one.
        ConfigStorage.storeExpiresTime(System.currentTimeMillis());

        // 关闭小程序
        MiniSDK.stopAllMiniApp(context, true);
    }

    /**
     * 调起登录界面
     */
    public static void showQQLoginDialog(Activity activity, SelectLoginTypeDialog.OnClickListener clickListener) {
        SelectLoginTypeDialog selectLoginTypeDialog = new SelectLoginTypeDialog(activity, clickListener);
        selectLoginTypeDialog.show();
    }

    /**
     * 登录成功之后保存信息
     */
    public static void saveQQLoginInfo(String payOpenId, String payOpenKey, String payAccessToken, long expiresIn) {
        // 保存登录类型为QQ登录
        ConfigStorage.storeLoginType(2);

        // 保存支付所需要的参数
        ConfigStorage.storePayOpenId(payOpenId);
        ConfigStorage.storePayOpenKey(payOpenKey);
        ConfigStorage.storePayAccessToken(payAccessToken);

        // 保存token过期时间
        long expiresTime = System.currentTimeMillis() + expiresIn * 1000;
        // expiresIn is in seconds and is converted to an absolute time in milliseconds. For
        // example, 7200 is stored as now plus 7,200,000 ms.
        ConfigStorage.storeExpiresTime(expiresTime);
    }

    /**
     * 获取是否QQ登录标示
     */
    public static boolean isQQHaveLogin(){
        // 检查过期标示
        ConfigStorage.checkExpiresStatus();

        // Logged in means a nonzero login type plus a non-empty open id, open key and access
        // token. checkExpiresStatus runs first, so any change it makes to stored values shows up
        // in these reads.
        return ConfigStorage.getLoginType() != 0
                && !TextUtils.isEmpty(ConfigStorage.getPayOpenId()) && !TextUtils.isEmpty(ConfigStorage.getPayOpenKey())
                && !TextUtils.isEmpty(ConfigStorage.getPayAccessToken());
    }

    /**
     * 跳转小游戏
     */
    public static void startMiniApp(Activity activity, String appId, int scene){
        // The expiry check below runs only after the mini game has been asked to start.
        ExtParams params = new ExtParams();

        // 设置场景值
        params.setScene(scene);

        // 拉起小游戏
        MiniSDK.startMiniAppById(activity, appId, params);

        // 检查过期标示
        ConfigStorage.checkExpiresStatus();
    }

    /**
     * 注册QQ登录广播
     */
    public static BroadcastReceiver registerQQLoginBroadCastReceiver(Context context, DoLogin doLogin) {
        // The receiver is registered on the given context and returned. The caller owns it and
        // must unregister it with that same context.
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A null doLogin makes the receiver ignore every broadcast. The context parameter
                // here shadows the outer method's context.
                if (doLogin != null && intent.getAction().equals("QQ_LOGIN_SEND_BROAD_CAST_ACTION")) {
                    doLogin.qqLogin();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("QQ_LOGIN_SEND_BROAD_CAST_ACTION");

        context.registerReceiver(broadcastReceiver, filter);
        return broadcastReceiver;
    }

    /**
     * 发送登录广播，将信息传递给Activity
     * @param context 上下文
     * @param loginAuthResult  LoginAuthResult 登录信息
     */
    public static void sendAuthResultInfo(Context context, LoginAuthResult loginAuthResult) {
        Intent intent = new Intent();
        intent.setAction("LOGIN_RESULT_BROAD_CAST_ACTION");
        // setPackage limits delivery to receivers in this app. The result travels as the
        // EXTRA_WX_LOGIN_AUTH extra, so LoginAuthResult must be Parcelable or Serializable for
        // putExtra to accept it.
        intent.setPackage(context.getPackageName());
        intent.putExtra("EXTRA_WX_LOGIN_AUTH", loginAuthResult);
        context.sendBroadcast(intent);
    }
}
