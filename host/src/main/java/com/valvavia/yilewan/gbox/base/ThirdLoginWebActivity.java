/*
 * Connects the web page in this activity to QQ and WeChat login, QQ mini-game launching, clipboard
 * access, a stored URL scheme and native sharing. A subclass calls initThirdLogin once webView
 * exists; it builds the QQ and WeChat SDK clients and registers named JS handlers on webView,
 * while registShare registers sharing on a web view passed in. Every QQ login result goes through
 * one listener, and the qqAuthSource field, set just before each login starts, picks how it is
 * handled. A page login answers the page; a login requested through the receiver registered in
 * onCreate answers the mini-game SDK; a login chosen in the mini-game dialog saves the tokens and
 * opens the game kept in qqGameAppId and qqGameScene. WeChat results arrive separately as a WxAuth
 * EventBus event, subscribed from onCreate until onDestroy.
 */
package com.valvavia.yilewan.gbox.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJBridgeHandler;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJCallbacks;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.YiLeWanWebView;
import com.valvavia.yilewan.gbox.MaskActivity;
import com.valvavia.yilewan.gbox.R;
import com.valvavia.yilewan.gbox.init.modle.QQAuthSource;
import com.valvavia.yilewan.gbox.init.modle.QQGameConfig;
import com.valvavia.yilewan.gbox.init.modle.SchemeConstants;
import com.valvavia.yilewan.gbox.share.ImageDecoder;
import com.valvavia.yilewan.gbox.share.ShareConfig;
import com.valvavia.yilewan.gbox.share.ShareListener;
import com.valvavia.yilewan.gbox.share.ShareManager;
import com.valvavia.yilewan.gbox.share.ShareUtilV2;
import com.valvavia.yilewan.gbox.utils.CommonUtils;
import com.valvavia.yilewan.qqgame.QQMiniGameSDK;
import com.valvavia.yilewan.qqgame.dialog.SelectLoginTypeDialog;
import com.valvavia.yilewan.qqgame.impl.DoLogin;
import com.valvavia.yilewan.qqgame.model.LoginAuthResult;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.utils.android.library.log.LOG;
import com.utils.android.library.utils.ToastUtils;
import com.obveno.gboxbridge.Config;
import com.obveno.gboxbridge.wxapi.WxAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginWebActivity extends MaskActivity {

    /**
     * Tag for most log lines here; the jsLogout, clearClip, copyFromClip and appScheme handlers
     * log under "YiLeWanWebView" instead.
     */
    private final String TAG = "ThirdLoginWebActivity";


    /**
     * Built in initWx, so it is null until initThirdLogin runs; the wxSSOAuth handler checks for
     * that before using it.
     */
    protected IWXAPI wxApi;

    /**
     * Stays null if createInstance throws in initTencent, which is why loginQQ, onlyLoginQQ and
     * the qqSSOAuth handler all check it first.
     */
    protected Tencent tencent;
    /**
     * One listener serves page logins, mini-game logins and the forwarding in onActivityResult;
     * its branches are chosen by qqAuthSource at the moment a result arrives.
     */
    private IUiListener loginListener = null;
    /**
     * Must be set before tencent.login is called, because loginListener reads it only when the
     * result comes back. It defaults to the page-login source, and loginQQ sets it to that again
     * each time.
     */
    private QQAuthSource qqAuthSource = QQAuthSource.FROM_APP_NORMAL;
    /**
     * Kept so onDestroy can unregister the same receiver that onCreate registered.
     */
    private BroadcastReceiver qqLoginBroadCastReceiver;

    /**
     * Written by the openMiniGame handler (type 1) and read later in the FROM_QQ_GAME_START branch
     * of loginListener, so the game the page asked for still opens once a dialog-started login
     * finishes.
     */
    private String qqGameAppId;
    private int qqGameScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity as an EventBus subscriber so WxAuth events reach
        // onWxAuthSuccess; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Sets up the share configuration when the activity is created, before any nativeShare
        // request can reach ShareUtilV2.
        initShare();
        // When the mini-game SDK asks for a QQ login through this callback, the source is switched
        // to FROM_QQ_GAME_PAY first, so loginListener sends the tokens or failure to
        // QQMiniGameSDK.sendAuthResultInfo and not to the page.
        qqLoginBroadCastReceiver = QQMiniGameSDK.registerQQLoginBroadCastReceiver(this, new DoLogin() {
            @Override
            public void qqLogin() {
                qqAuthSource = QQAuthSource.FROM_QQ_GAME_PAY;
                onlyLoginQQ();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Guards the case where registration handed back no receiver, so unregisterReceiver is
        // only called with a receiver that exists.
        if (qqLoginBroadCastReceiver != null) {
            unregisterReceiver(qqLoginBroadCastReceiver);
        }
    }


    /**
     * MAIN delivery means wxAuthSuccess, and its calls into webView, run on the main thread
     * whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxAuthSuccess(WxAuth wxAuth) {
        wxAuthSuccess(wxAuth);
    }


    /**
     * Must be called after webView is set, since every regist method calls webView.registerHandler
     * on it. The SDK clients are created first, so tencent and wxApi are already in place when the
     * handlers first run.
     */
    protected void initThirdLogin() {
        initTencent();
        initWx();

        registIsInstall();
        registQQAuth();
        registWxAuth();
        registQQGame();
        registExitEvent();
        registCopyFromClip();
        registClearClip();
        registAppSchemeEvent();
    }


    /**
     * 初始化qq
     */
    private void initTencent() {
        // Any failure is swallowed here, leaving tencent null and loginListener unset; the QQ
        // entry points then return early or report that the SDK is not initialised.
        try {
            tencent = Tencent.createInstance(Config.getQqAppid(), getApplicationContext());
            initQQLoginListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化监听
     */
    private void initQQLoginListener() {
        loginListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // Page login: the SDK's JSON is passed unchanged to qqSSOAuthResult. A null
                // response or an empty object is reported to the page as an authorisation failure.
                if (qqAuthSource == QQAuthSource.FROM_APP_NORMAL) {
                    if (null == response) {
                        qqAuthError("授权失败");
                        return;
                    }
                    JSONObject jsonResponse = (JSONObject) response;
                    if (null != jsonResponse && jsonResponse.length() == 0) {
                        qqAuthError("授权失败");
                        return;
                    }
                    LOG.i(TAG, "result received");
                    qqAuthSuccess(jsonResponse.toString());
                } else if (qqAuthSource == QQAuthSource.FROM_QQ_GAME_PAY) {
                    // Mini-game request: reads openid, pay_token (used as the open key),
                    // access_token and expires_in. A missing key or a wrong type throws, and the
                    // catch turns it into qqFail, so the SDK always gets an answer.
                    if (null == response) {
                        QQMiniGameSDK.sendAuthResultInfo(getActivity(), LoginAuthResult.qqFail());
                        return;
                    }
                    try {
                        JSONObject jsonResponse = (JSONObject) response;
                        String openID = jsonResponse.getString("openid");
                        String openKey = jsonResponse.getString("pay_token");
                        String accessToken = jsonResponse.getString("access_token");
                        long expiresIn = jsonResponse.getLong("expires_in");
                        QQMiniGameSDK.sendAuthResultInfo(getActivity(), LoginAuthResult.qqSuccess(openID, openKey, accessToken, expiresIn));
                    } catch (Throwable e) {
                        QQMiniGameSDK.sendAuthResultInfo(getActivity(), LoginAuthResult.qqFail());
                    }

                } else if (qqAuthSource == QQAuthSource.FROM_QQ_GAME_START) {
                    // Mini-game start from the dialog: the tokens are saved in QQMiniGameSDK and
                    // then the game stored by openMiniGame is launched. A null response or any
                    // parse error ends silently, with no game started.
                    if (null == response) {
                        return;
                    }
                    try {
                        JSONObject jsonResponse = (JSONObject) response;

                        String openID = jsonResponse.getString("openid");
                        String openKey = jsonResponse.getString("pay_token");
                        String accessToken = jsonResponse.getString("access_token");
                        long expiresIn = jsonResponse.getLong("expires_in");
                        QQMiniGameSDK.saveQQLoginInfo(openID, openKey, accessToken, expiresIn);

                        QQMiniGameSDK.startMiniApp(getActivity(), qqGameAppId, qqGameScene);
                    } catch (Throwable e) {

                    }
                }

            }

            @Override
            public void onError(UiError e) {
                // Errors reach the page or the mini-game SDK depending on the source; a
                // dialog-started login simply ends.
                if (qqAuthSource == QQAuthSource.FROM_APP_NORMAL) {
                    qqAuthError("授权失败");
                } else if (qqAuthSource == QQAuthSource.FROM_QQ_GAME_PAY) {
                    QQMiniGameSDK.sendAuthResultInfo(getActivity(), LoginAuthResult.qqFail());
                } else if (qqAuthSource == QQAuthSource.FROM_QQ_GAME_START) {

                }

            }

            @Override
            public void onCancel() {
                // Cancelling is treated like errors, but the mini-game SDK gets the distinct
                // qqCancel result, not qqFail.
                if (qqAuthSource == QQAuthSource.FROM_APP_NORMAL) {
                    qqAuthError("取消授权");
                } else if (qqAuthSource == QQAuthSource.FROM_QQ_GAME_PAY) {
                    QQMiniGameSDK.sendAuthResultInfo(getActivity(), LoginAuthResult.qqCancel());
                } else if (qqAuthSource == QQAuthSource.FROM_QQ_GAME_START) {

                }
            }

            @Override
            public void onWarning(int i) {
                LOG.i(TAG, "onWarning:" + i);
            }
        };
    }

    /**
     * Resets the source to a page login, so the result goes back to qqSSOAuthResult even if an
     * earlier login came from the mini-game side. "all" is the scope requested from QQ.
     */
    protected void loginQQ() {
        if (tencent == null) {
            return;
        }
        qqAuthSource = QQAuthSource.FROM_APP_NORMAL;
        tencent.login(this, "all", loginListener);
    }


    /**
     * Results are dropped when webView is null. A status code of 1 sends the page a success
     * payload with keys wxCode, wxCountry, wxUrl and wxState; any other code sends a plain
     * failure. Both go to the same JS function, wxSSOAuthResult.
     */
    private void wxAuthSuccess(WxAuth wxAuth) {
        if (null == webView) {
            return;
        }
        if (null == wxAuth) {
            return;
        }
        try {
            if (wxAuth.getStatCode() == 1) {
                JSONObject dataJson = new JSONObject();
                dataJson.put("wxCode", wxAuth.getCode());
                dataJson.put("wxCountry", wxAuth.getCountry());
                dataJson.put("wxUrl", wxAuth.getUrl());
                dataJson.put("wxState", wxAuth.getState());
                String jsonResult = webView.getSuccessMsg(dataJson.toString(), "授权成功");
                LOG.i(TAG, "wxSSOAuthResult success");
                callJsFunction("wxSSOAuthResult", jsonResult);
            } else {
                String jsonResult = webView.getErrorMsg("授权失败");
                LOG.i(TAG, jsonResult);
                callJsFunction("wxSSOAuthResult", jsonResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the raw QQ JSON string in webView's success envelope and calls the page's
     * qqSSOAuthResult; nothing is sent when webView is null.
     */
    private void qqAuthSuccess(String data) {
        if (null == webView) {
            return;
        }
        String jsonResult = webView.getSuccessMsg(data, "授权成功");
        LOG.i(TAG, "qqSSOAuthResult success");
        callJsFunction("qqSSOAuthResult", jsonResult);
    }

    /**
     * Sends the given message as an error to the same qqSSOAuthResult function that success uses,
     * so the page tells them apart by the envelope.
     */
    private void qqAuthError(String data) {
        if (null == webView) {
            return;
        }
        String jsonResult = webView.getErrorMsg(data);
        LOG.i(TAG, jsonResult);
        callJsFunction("qqSSOAuthResult", jsonResult);
    }


    /**
     * 初始化微信登录
     */
    private void initWx() {
        // Uses the base context and the WeChat app id from Config; registerApp must succeed before
        // sendReq in loginWx can reach WeChat.
        wxApi = WXAPIFactory.createWXAPI(getBaseContext(), Config.WX_APPID, true);
        // 将该app注册到微信
        wxApi.registerApp(Config.WX_APPID);
    }

    /**
     * 微信登陸
     */
    protected void loginWx() {
        // Sends only the authorisation request and returns at once. The page hears the outcome
        // through the wxSSOAuthResult call in wxAuthSuccess, and "ylw" is the state value WeChat
        // echoes back with the result.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "ylw";
        wxApi.sendReq(req);
    }


    protected void initShare() {
        // Uses the same QQ and WeChat app ids as login, so sharing and login go through the same
        // registered apps.
        ShareConfig shareConfig = ShareConfig.instance().qqId(Config.QQ_APPID).wxId(Config.WX_APPID);
        ShareManager.init(shareConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ SDK 登录相关的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // Forwards the result of the QQ login screen to loginListener, which is what triggers
            // its onComplete, onError or onCancel. super is still called for every request code.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 打开QQ小游戏
     */
    private void registQQGame() {
        // Page call to open a QQ mini game. Its reply only says the request was accepted; the game
        // itself may open later, after a login.
        webView.registerHandler("openMiniGame", new WJBridgeHandler() {

            final String TYPE = "type";
            final String APP_ID = "appId";
            final String SCENE = "scene";

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "callback openMiniGame : " + data);
                    /*        QQ  小游戏 调用       */
                    boolean isMinQQGameOpen = QQGameConfig.isMinQQGameOpen();
                    // QQGameConfig switches the feature off entirely; the page then gets an error
                    // before its data is even parsed.
                    if (!isMinQQGameOpen) {
                        callbacks.onCallback(webView.getErrorMsg("调用失败，客户端不支持"));
                        return;
                    }
                    JSONObject paramJson = new JSONObject(data);
                    // isNull is true both for a missing key and for a JSON null, so either one for
                    // type or appId fails here. scene is not checked, and a missing scene later
                    // throws inside getInt, which the outer catch reports as a general failure.
                    if (paramJson.isNull(TYPE) || paramJson.isNull(APP_ID)) {
                        callbacks.onCallback(webView.getErrorMsg("type,appId是必填字段"));
                        return;
                    }
                    int type = paramJson.getInt(TYPE);
                    // Only type 1 is handled; for example {"type":2,"appId":"x"} gets the
                    // unsupported-type error.
                    if (type == 1) {   /*       QQ  小游戏 调用     */
                        qqGameAppId = paramJson.getString(APP_ID);
                        qqGameScene = paramJson.getInt(SCENE);
                        // With a saved QQ login the game starts at once. Otherwise a dialog is
                        // shown, and choosing QQ login sets FROM_QQ_GAME_START so loginListener
                        // starts the game stored in qqGameAppId and qqGameScene once the tokens
                        // arrive.
                        if (QQMiniGameSDK.isQQHaveLogin()) {
                            QQMiniGameSDK.startMiniApp(getActivity(), qqGameAppId, qqGameScene);
                        } else {
                            QQMiniGameSDK.showQQLoginDialog(ThirdLoginWebActivity.this, new SelectLoginTypeDialog.OnClickListener() {
                                @Override
                                public void doQQLogin() {
                                    qqAuthSource = QQAuthSource.FROM_QQ_GAME_START;
                                    onlyLoginQQ();
                                }

                                @Override
                                public void doBackCancel() {
                                }
                            });
                        }
                        // Reported as success as soon as the game has started or the dialog is
                        // shown, even if the user later cancels the dialog or the login fails.
                        callbacks.onCallback(webView.getSuccessMsg("", "调用qq小游戏成功"));

                    } else {
                        callbacks.onCallback(webView.getErrorMsg("不支持的type"));
                    }
                } catch (Throwable e) {
                    callbacks.onCallback(webView.getErrorMsg("调用失败"));
                }
            }
        });
    }

    /**
     * JS通知客户端退出登录，清除QQ小游戏所有登录态信息
     */
    private void registExitEvent() {
        // Page-triggered logout: only the mini-game SDK's stored login state is cleared here; the
        // QQ and WeChat clients in this activity are left untouched.
        webView.registerHandler("jsLogout", new WJBridgeHandler() {
            @Override
            public void handler(String data, final WJCallbacks callBack) {
                LOG.i("YiLeWanWebView", "jsLogout");
                try {
                    /**
                     * 清空qq小游戏的所有登录态信息接口
                     */
                    QQMiniGameSDK.clearAllUserInfo(ThirdLoginWebActivity.this);

                    callBack.onCallback(webView.getSuccessMsg("", "调用成功，清空QQ小游戏所有登录态信息成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onCallback(webView.getErrorMsg("调用失败，清空QQ小游戏所有登录态信息操作异常"));
                }
            }
        });

    }

    /**
     * 清空剪贴板
     */
    private void registClearClip() {
        webView.registerHandler("clearClip", new WJBridgeHandler() {
            @Override
            public void handler(String s, WJCallbacks wjCallbacks) {
                LOG.i("YiLeWanWebView", "clearClip");
                boolean cleared;
                try {
                    // An Exception counts as a failed clear. An Error first tells the page the
                    // call failed and is then rethrown, so the page still gets a reply before the
                    // handler aborts.
                    cleared = CommonUtils.clearClipboard(ThirdLoginWebActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    cleared = false;
                } catch (Error e) {
                    wjCallbacks.onCallback(webView.getErrorMsg("调用失败"));
                    throw e;
                }
                if (cleared) {
                    wjCallbacks.onCallback(webView.getSuccessMsg("", "调用成功"));
                } else {
                    wjCallbacks.onCallback(webView.getErrorMsg("调用失败"));
                }
            }
        });
    }

    /**
     * 复制剪贴板内容
     */
    private void registCopyFromClip() {
        webView.registerHandler("copyFromClip", new WJBridgeHandler() {
            @Override
            public void handler(String s, WJCallbacks wjCallbacks) {
                LOG.i("YiLeWanWebView", "copyFromClip");
                // Reads the clipboard inside a Runnable posted to webView's message queue, and
                // replies from there. If pasteClipboardText returns null, JSONObject.put removes
                // the key, so the payload has no "content" field at all.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = CommonUtils.pasteClipboardText(ThirdLoginWebActivity.this);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("content", result);
                            result = webView.getSuccessMsg(jsonObject, "调用成功");
                            wjCallbacks.onCallback(result);
                        } catch (Exception e) {
                            String result = webView.getErrorMsg("调用失败");
                            wjCallbacks.onCallback(result);
                        }
                    }
                });
            }
        });
    }


    /**
     * Gives the page the scheme string stored in SchemeConstants.urlSchemes, then clears it in
     * finally whether the reply succeeded or not. Each stored value is therefore delivered at most
     * once, and a second call gets "".
     */
    private void registAppSchemeEvent() {
        webView.registerHandler("appScheme", new WJBridgeHandler() {
            @Override
            public void handler(String s, WJCallbacks wjCallbacks) {
                LOG.i("YiLeWanWebView", "appScheme urlSchemes内容 ： " + SchemeConstants.urlSchemes);
                try {
                    JSONObject resultJson = new JSONObject();
                    resultJson.put("url", SchemeConstants.urlSchemes);
                    String result = webView.getSuccessMsg(resultJson.toString(), "调用成功");
                    wjCallbacks.onCallback(result);
                } catch (Exception e) {
                    String errr = webView.getErrorMsg("调用失败");
                    wjCallbacks.onCallback(errr);
                } finally {
                    SchemeConstants.urlSchemes = "";
                }
            }
        });
    }

    /**
     * 微信授权接口
     */
    private void registWxAuth() {
        webView.registerHandler("wxSSOAuth", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callBack) {
                LOG.i(TAG, "regist wxSSOAuth:");
                // The checks run in order: the SDK must exist, then WeChat must be installed, and
                // only then is the request sent.
                if (wxApi == null) {
                    LOG.i(TAG, "微信sdk没有初始化:");
                    callBack.onCallback(webView.getErrorMsg("微信sdk没有初始化"));
                    return;
                }
                if (!wxApi.isWXAppInstalled()) {
                    LOG.i(TAG, "没有安装微信:");
                    callBack.onCallback(webView.getErrorMsg("没有安装微信"));
                    return;
                }
                loginWx();
                // Success here means the request was handed to WeChat, not that the user
                // authorised; the real result comes through wxSSOAuthResult.
                callBack.onCallback(webView.getSuccessMsg("", "api调用成功，正在申请开启微信"));

            }
        });
    }

    /**
     * qq授权接口
     */
    private void registQQAuth() {
        webView.registerHandler("qqSSOAuth", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks wjCallbacks) {
                LOG.i(TAG, "qqSSOAuth");
                // Same order as the WeChat handler: SDK present, then QQ installed, then loginQQ,
                // with the actual result arriving later through qqSSOAuthResult.
                if (tencent == null) {
                    LOG.i(TAG, "Qsdk没有初始化");
                    wjCallbacks.onCallback(webView.getErrorMsg("QQsdk没有初始化"));
                    return;
                }
                if (!tencent.isQQInstalled(getApplicationContext())) {
                    //未安装qq，返回错误码
                    LOG.i(TAG, "没有安装QQ");
                    wjCallbacks.onCallback(webView.getErrorMsg("没有安装QQ"));
                    return;
                }
                loginQQ();
                wjCallbacks.onCallback(webView.getSuccessMsg("", "api调用成功，正在申请开启QQ"));
            }
        });
    }


    /**
     * 告知页面qq、微信是否可用
     */
    private void registIsInstall() {
        // Both flags are fixed at 1, meaning "can", with no install check. If building the JSON
        // failed, a null payload would still be wrapped as a success.
        webView.registerHandler("isInstall", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callBack) {
                LOG.i(TAG, "isInstall");
                //1，可以  0，不可以
                JSONObject resultValue = null;
                try {
                    resultValue = new JSONObject();
                    resultValue.put("qq", 1);
                    resultValue.put("wx", 1);
                } catch (Exception e) {
                    resultValue = null;
                }
                LOG.i(TAG, "resultValue:" + resultValue);
                callBack.onCallback(webView.getSuccessMsg(resultValue, "接口调用成功"));
            }
        });
    }


    /**
     * 注册页面发送又来的分享功能模块
     */
    protected void registShare(final YiLeWanWebView webView) {
        // The web view parameter shadows the activity's webView field, so every reply and error
        // message in this handler is built by the view passed in.
        webView.registerHandler("nativeShare", new WJBridgeHandler() {
            @Override
            public void handler(String data, final WJCallbacks callBack) {
                try {
                    LOG.i(TAG, "nativeShare");
                    String jsonResult = "";
                    JSONObject dataObj = new JSONObject(data);
                    // platform and type are required. Most failure paths reply on the callback and
                    // also call nativeShareResult, so the page is told through both channels.
                    if (dataObj.isNull("platform") || dataObj.isNull("type")) {
                        jsonResult = webView.getErrorMsg("platform,type是必填字段");
                        callBack.onCallback(jsonResult);
                        nativeShareResult(jsonResult);
                        return;
                    }

                    int platform = dataObj.getInt("platform");
                    int type = dataObj.getInt("type");
                    // Platform 3 is QQ. If the install check itself throws, the exception is only
                    // printed and sharing goes on as if QQ were installed.
                    if (platform == 3) {
                        try {
                            if (!tencent.isQQInstalled(getApplicationContext())) {
                                //未安装qq，返回错误码
                                callBack.onCallback(webView.getErrorMsg("请安装QQ后重试"));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    try {
                        // Platforms 1 and 2 both need WeChat. As with QQ, an exception from the
                        // check is printed and sharing goes ahead.
                        if ((platform == 1 || platform == 2) && (!wxApi.isWXAppInstalled())) {
                            //未安装微信，返回错误码
                            callBack.onCallback(webView.getErrorMsg("请安装微信后重试"));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Type  1.链接   2.文字   3.图片
                    final ShareListener shareListener = new ShareListener() {
                        @Override
                        public void shareSuccess() {
                            String jsResult = webView.getSuccessMsg("", "分享成功");
                            callBack.onCallback(jsResult);
                        }

                        @Override
                        public void shareFailure(Exception e) {
                            String jsResult = webView.getErrorMsg("分享失败");
                            callBack.onCallback(jsResult);
                            nativeShareResult(jsResult);
                        }

                        @Override
                        public void shareCancel() {
                            String jsResult = webView.getErrorMsg(-4, "取消分享");
                            callBack.onCallback(jsResult);
                            nativeShareResult(jsResult);
                        }

                        @Override
                        public void onWarning(int i) {
                            LOG.i(TAG, "onWarning:" + i);
                        }
                    };
                    // Accepts platforms 0 to 3. Platform 0 passes the install checks and, like 3,
                    // ends up with dest 1 below.
                    if (platform > 3 || platform < 0) {
                        String jsResult = webView.getErrorMsg("不支持分享到此平台");
                        callBack.onCallback(jsResult);
                        nativeShareResult(jsResult);
                        return;
                    }
                    // A missing title or des falls back to a default non-empty text. For a link
                    // share, the empty checks below therefore fail only when the page sends an
                    // explicit empty string.
                    String title = dataObj.isNull("title") == true ? "易乐玩APP" : dataObj.getString("title");
                    String sharedesc = dataObj.isNull("des") == true ? "易乐玩APP" : dataObj.getString("des");
                    String thumb = dataObj.isNull("thumb") == true ? "" : dataObj.getString("thumb");
                    String url = dataObj.isNull("url") == true ? "" : dataObj.getString("url");
                    String text = dataObj.isNull("text") == true ? "" : dataObj.getString("text");
                    String image = dataObj.isNull("image") == true ? "" : dataObj.getString("image");

                    /*platform 1微信，2微信朋友圈，3：QQ分享*/
                    int dest = 1;
                    // Platform 1 maps to dest 3 and platform 2 to dest 4; every other platform
                    // that got this far (0 or 3) maps to dest 1.
                    if (platform == 1) {
                        dest = 3;
                    } else if (platform == 2) {
                        dest = 4;
                    } else {
                        dest = 1;
                    }

                    if (type == 1) {
                        LOG.i(TAG, "分享链接");
                        if (TextUtils.isEmpty(url)) {
                            LOG.i(TAG, "链接内容不能为空");
                            jsonResult = webView.getErrorMsg("链接内容不能为空");
                            callBack.onCallback(jsonResult);
                            nativeShareResult(jsonResult);
                            return;
                        }
                        if (TextUtils.isEmpty(title)) {
                            jsonResult = webView.getErrorMsg("title必传且不能为空");
                            callBack.onCallback(jsonResult);
                            nativeShareResult(jsonResult);
                            return;
                        }
                        if (TextUtils.isEmpty(sharedesc)) {
                            jsonResult = webView.getErrorMsg("des必传且不能为空");
                            callBack.onCallback(jsonResult);
                            nativeShareResult(jsonResult);
                            return;
                        }

                        // Without a thumb URL, the bundled share drawable is decoded to a 250 by
                        // 250 bitmap, and the bitmap overload of shareMedia is used instead of the
                        // URL one.
                        if (TextUtils.isEmpty(thumb)) {
                            LOG.i(TAG, "缩略图为空");
                            Bitmap thumbBp = ImageDecoder.compress2Bitmap(getResources(), R.drawable.share,
                                    250, 250);
                            ShareUtilV2.shareMedia(ThirdLoginWebActivity.this, dest, title, sharedesc,//QQ分享的内容
                                    url, thumbBp, shareListener);
                        } else {

                            LOG.i(TAG, "分享链接 有缩略图");
                            ShareUtilV2.shareMedia(ThirdLoginWebActivity.this, dest, title, sharedesc,//QQ分享的内容
                                    url, thumb, shareListener);
                        }

                    } else if (type == 2) {
                        LOG.i(TAG, "nativeShare");
                        if (TextUtils.isEmpty(text)) {
                            LOG.i(TAG, "分享文字 文字内容不能为空");
                            jsonResult = webView.getErrorMsg("文字内容不能为空");
                            callBack.onCallback(jsonResult);
                            nativeShareResult(jsonResult);
                            return;
                        }
                        // Text shares to platform 3 are rejected; platforms 0, 1 and 2 go on to
                        // shareText.
                        if (platform == 3) {
                            LOG.i(TAG, "安卓不支持分享文字到QQ好友");
                            jsonResult = webView.getErrorMsg("安卓不支持分享文字到QQ好友");
                            callBack.onCallback(jsonResult);
                            nativeShareResult(jsonResult);
                            return;
                        }
                        ShareUtilV2.shareText(ThirdLoginWebActivity.this, dest, text, shareListener);
                    } else if (type == 3) {
                        LOG.i(TAG, "分享图片");
                        if (TextUtils.isEmpty(image)) {
                            LOG.i(TAG, "图片内容不能为空");
                            jsonResult = webView.getErrorMsg("Image url不能为空");
                            callBack.onCallback(jsonResult);
                            nativeShareResult(jsonResult);
                            return;
                        }
                        // Exceptions from shareImage are sent to the listener's shareFailure,
                        // which replies to the page and calls nativeShareResult; the return skips
                        // the generic success reply below.
                        try {
                            ShareUtilV2.shareImage(ThirdLoginWebActivity.this, dest, image, shareListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                            shareListener.shareFailure(e);
                            return;
                        }

                    } else {
                        LOG.i(TAG, "仅支持分享链,接文字和图片");
                        jsonResult = webView.getErrorMsg("仅支持分享链,接文字和图片");
                        callBack.onCallback(jsonResult);
                        nativeShareResult(jsonResult);
                        return;
                    }
                    // Sent once the share has been dispatched. The listener may reply later on the
                    // same callback when the share finishes, so the page can get two replies for
                    // one call.
                    jsonResult = webView.getSuccessMsg("", "接口调用成功");
                    callBack.onCallback(jsonResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                    String jsonResult = webView.getErrorMsg("数据格式错误");
                    callBack.onCallback(jsonResult);
                    nativeShareResult(jsonResult);
                }

            }
        });
    }


    /**
     * Sends share failures to the page-level nativeShareResult function as well, apart from the
     * per-call callback.
     */
    private void nativeShareResult(String data) {
        callJsFunction("nativeShareResult", data);
    }

    /**
     * Keeps whatever qqAuthSource the caller set. When the SDK is missing or QQ is not installed,
     * only a FROM_QQ_GAME_PAY caller gets qqFail; a dialog-started login just ends, after a toast
     * in the not-installed case.
     */
    private void onlyLoginQQ() {
        if (tencent == null) {
            if (qqAuthSource == QQAuthSource.FROM_QQ_GAME_PAY) {
                QQMiniGameSDK.sendAuthResultInfo(ThirdLoginWebActivity.this, LoginAuthResult.qqFail());
            }
            return;
        }
        if (!tencent.isQQInstalled(ThirdLoginWebActivity.this)) {
            ToastUtils.show(ThirdLoginWebActivity.this, "QQ未安装");
            if (qqAuthSource == QQAuthSource.FROM_QQ_GAME_PAY) {
                QQMiniGameSDK.sendAuthResultInfo(ThirdLoginWebActivity.this, LoginAuthResult.qqFail());
            }
            return;
        }
        tencent.login(ThirdLoginWebActivity.this, "all", loginListener);
    }
}
