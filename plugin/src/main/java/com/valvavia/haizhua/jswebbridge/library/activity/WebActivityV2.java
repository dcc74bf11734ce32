/*
 * Hosts a bridged WebView that loads a page URL, taken from the "data" intent extra or else the
 * built-in default, and exposes native actions to that page's JavaScript. onCreate configures the
 * view, loads the page, then registers named bridge handlers. Each handler parses the string the
 * page sends, acts on it (browser, a new instance of this activity, view size, orientation,
 * clipboard, storage, notice dialogs, device info) and most reply through their CallBackFunction
 * with text from buildSuccessResult or buildErrorResult. The webView field is shared by every
 * handler; closeWebview and onDestroy destroy it and set it to null, after which callJsFunction
 * does nothing. Device data is also readable synchronously through the MCLIENT interface via
 * getEnviorment.
 */
package com.valvavia.haizhua.jswebbridge.library.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valvavia.haizhua.jswebbridge.library.R;
import com.valvavia.haizhua.jswebbridge.library.process.NoticeStore;
import com.valvavia.haizhua.jswebbridge.library.process.StorageHandler;
import com.valvavia.haizhua.jswebbridge.library.services.DialogServices;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.BridgeHandler;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.CallBackFunction;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJBridgeWebView;
import com.utils.android.library.log.LogUtils;
import com.utils.android.library.misc.DeviceInfo;
import com.utils.android.library.misc.QQHelper;
import com.utils.android.library.misc.UserInfoManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivityV2 extends Activity {
    /**
     * Log tag shared by every handler and helper in this activity.
     */
    private final String tag = "WebActivityV2";
    protected WJBridgeWebView webView;
    /**
     * Fallback page, replaced in onCreate only when the launching intent carries a non-empty
     * "data" extra.
     */
    private String defaultUrl = "https://h5.gamesite.example/frameLogin/game/QMZG2H5?pid=qmzgewm-l8rc2x2600";
    /**
     * Static, so it is shared by every instance of this activity in the process; handleBackExit
     * sets it and exitHandler clears it two seconds later.
     */
    private static boolean backPressedOnce = false;
    /**
     * Kept so onOptionsItemSelected can recognise the item by identity, since it is added without
     * an id.
     */
    private MenuItem exitMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.setDebug(true);

        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_two);

        // The layout must hold html_webview as a WJBridgeWebView or this cast fails; every later
        // step in onCreate depends on this field.
        webView = (WJBridgeWebView) findViewById(R.id.html_webview);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Makes this activity reachable from page script as MCLIENT; on API 17 and later only
        // methods marked @JavascriptInterface, here getEnviorment, are callable.
        webView.addJavascriptInterface(this, "MCLIENT");
        // The guard is strictly greater than 16, so this setting is applied from API 17 on.
        if (android.os.Build.VERSION.SDK_INT > 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        // setMixedContentMode exists from API 21; NEVER_ALLOW stops an https page from loading
        // http subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // On API 19 and later images load automatically; on older versions the setting is turned
        // off.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        // getStringExtra yields null when the extra is absent; TextUtils.isEmpty treats null and
        // "" alike, so either keeps defaultUrl.
        try {
            String tempUrl = getIntent().getStringExtra("data");
            if (!TextUtils.isEmpty(tempUrl)) {
                defaultUrl = tempUrl;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // loadPage decides from the URL text whether an extra Referer header is sent.
        loadPage(defaultUrl);

        // 当JS调用android的 callNative 方法，传入的参数为data字符串
        webView.registerHandler("callNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(tag, "callNative");
                Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                // 在这里处理JS调用过来的数据data，完了callback到JS中
                function.onCallback("来自android的回调数据" + System.currentTimeMillis());
            }
        });


        // 活动-打开Browser
        webView.registerHandler("openAppBrowser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(tag, "openAppBrowser");
                System.out.println("js传递的参数：" + data);
                try {
                    // Expects a JSON object with a string "url"; bad JSON, a missing key, or
                    // startActivity finding no app for the Uri all end in the error reply.
                    JSONObject jsonObject = new JSONObject(data);
                    openInBrowser(jsonObject.getString("url"));
                    function.onCallback(buildSuccessResult("打开Browser成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResult("打开浏览器失败"));
                }
            }
        });

        // 活动-打开QQ
        webView.registerHandler("openAppQQ", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(tag, "openAppQQ");
                    // String.valueOf turns a null payload into "null", which the JSONObject
                    // constructor rejects, so null input ends in the error reply rather than a
                    // NullPointerException here.
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    QQHelper.openQQChat(WebActivityV2.this, jsonObject.getString("qq"));
                    function.onCallback(buildSuccessResult("打开qq成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResult("打开qq失败"));
                }
            }
        });

        // 应用方法-调用支付宝
        webView.registerHandler("openAppAlipay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(tag, "openAppAlipay");
                    // The payload is not read; the reply is the success result for any input.
                    function.onCallback(buildSuccessResult("调用支付宝成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResult("调用支付宝支付失败"));
                }
            }
        });

        // 应用方法-调用微信支付
        webView.registerHandler("openAppWechat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(tag, "openAppWechat");
                    // Like openAppAlipay, this replies success without reading the payload.
                    function.onCallback(buildSuccessResult("打开微信成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResult("调用微信支付失败"));
                }
            }
        });

        // 当JS调用Android的closeWebview
        webView.registerHandler("closeWebview", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(tag, "closeWebview");
                    // Teardown runs hide, clear the in-memory cache (false keeps disk files),
                    // destroy, null, finish; because the field is null afterwards, onDestroy skips
                    // its own cleanup. No callback is sent to the page.
                    webView.setVisibility(View.GONE);
                    webView.clearCache(false);
                    webView.destroy();
                    webView = null;
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 当JS调用Android的newWebview
        webView.registerHandler("newWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(tag, "newWebView data=" + data);
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    // isNull is true both for a missing key and for a JSON null value; the next
                    // branch catches an empty string, and all three reply "url is null".
                    if (jsonObject.isNull("url")) {
                        function.onCallback(buildErrorResult("url is null"));
                    } else if (TextUtils.isEmpty(jsonObject.getString("url"))) {
                        function.onCallback(buildErrorResult("url is null"));
                    } else {
                        // Launches another instance of this same activity, passing the url as the
                        // "data" extra that onCreate reads in place of the default.
                        Intent intent = new Intent();
                        intent.putExtra("data", jsonObject.getString("url"));
                        intent.setClass(WebActivityV2.this, WebActivityV2.class);
                        startActivity(intent);
                        function.onCallback(buildSuccessResult("打开新webview成功"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResult("newWebView success"));
                }
            }
        });

        // 活动-打开qq群
        webView.registerHandler("openAppQgroup", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(tag, "openAppQgroup");
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    // Both "qq" and "key" are required strings; the boolean from joinQQGroup
                    // decides the reply.
                    boolean isSuccess = QQHelper.joinQQGroup(WebActivityV2.this, jsonObject.getString("qq"), jsonObject.getString("key"));
                    if (isSuccess) {
                        function.onCallback(buildSuccessResult("打开qq群成功"));
                        // Returning here keeps the success reply from being followed by the error
                        // reply below.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when joinQQGroup returns false or any step above throws.
                function.onCallback(buildErrorResult("打开qq失败"));
            }
        });

        // 活动-clientInfo
        webView.registerHandler("getClientInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(tag, "getClientInfo");
                    // Parses the same "qq" and "key" fields as openAppQgroup and calls
                    // joinQQGroup, ignoring its result; the reply below is the error result on
                    // every path.
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    QQHelper.joinQQGroup(WebActivityV2.this, jsonObject.getString("qq"), jsonObject.getString("key"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                function.onCallback(buildErrorResult("打开qq失败"));
            }
        });

        webView.registerHandler("appEnviroment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(tag, "appEnviroment");
                try {
                    // simulator is fixed to false here, whereas getEnviorment asks
                    // DeviceInfo.isEmulator; UUID and dev_id get the same value.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("simulator", false);
                    jsonObject.put("platform", "android");
                    jsonObject.put("OSversion", DeviceInfo.getOsVersion());
                    jsonObject.put("device", DeviceInfo.getBrand());
                    jsonObject.put("UUID", DeviceInfo.getDeviceUniqueId(getApplicationContext()));
                    jsonObject.put("dev_id", DeviceInfo.getDeviceUniqueId(getApplicationContext()));
                    String result = jsonObject.toString();
                    System.out.println("回调结果：" + result);
                    // result is JSON object text, so buildSuccessResult embeds it unquoted, giving
                    // {"code": 200, "data":{"simulator":false,...}}. On JSONException no callback
                    // is sent.
                    function.onCallback(buildSuccessResult(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // 应用方法-获取用户信息
        webView.registerHandler("appGetUserinfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(tag, "appGetUserinfo");
                try {
                    // A non-empty payload is saved and echoed back; an empty or null one is
                    // replaced by the stored user info, so the same handler both writes and reads.
                    if (!TextUtils.isEmpty(data)) {
                        UserInfoManager.getInstance().saveUserInfo(getApplicationContext(), data);
                    } else {
                        data = UserInfoManager.getInstance().getUserInfo(WebActivityV2.this);
                    }
                    function.onCallback(buildSuccessResult(data));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResult("获取用户信息失败"));
                }
            }
        });

        // 应用方法-调整宽高比，动态调整窗口宽高，
        webView.registerHandler("changeAppSize", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(tag, "changeAppSize");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Missing or null keys leave 0, which resizeWebView reads as keep the current
                    // size or re-centre.
                    int width = 0;
                    int height = 0;
                    int top = 0;
                    int left = 0;
                    if (!jsonObject.isNull("width")) {
                        // org.json getInt also accepts numeric strings, so "300" becomes 300;
                        // non-numeric text throws and gives the error reply.
                        width = jsonObject.getInt("width");
                    }
                    if (!jsonObject.isNull("height")) {
                        height = jsonObject.getInt("height");
                    }
                    if (!jsonObject.isNull("top")) {
                        top = jsonObject.getInt("top");
                    }
                    if (!jsonObject.isNull("left")) {
                        left = jsonObject.getInt("left");
                    }

                    resizeWebView(width, height, top, left);
                    function.onCallback(buildSuccessResult("修改成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResult("修改失败"));
                }
            }
        });

        // 应用方法-调整横竖屏
        webView.registerHandler("changeScreen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(tag, "changeScreen");
                    JSONObject jsonObject = new JSONObject(data);
                    // Without "screen" nothing changes but the reply is still success; values
                    // other than 1 or 2 are ignored by setScreenOrientation.
                    if (!jsonObject.isNull("screen")) {
                        int screen = jsonObject.getInt("screen");
                        setScreenOrientation(screen);
                    }
                    function.onCallback(buildSuccessResult("修改成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResult("修改失败"));
                }
            }
        });
        // 复制剪切板内容
        registerClipboardHandler(webView);

        // 应用方法-支付完成
        registerPayCompleteHandler();

        // 应用方法-注销登录
        registerLogoutHandler();

        // 应用方法-显示广告层
        registerShowDialogHandler();

        // 应用方法-广告层就绪
        registerDialogReadyHandler();

        // 应用方法--存储：删除
        registerStorageDelHandler(webView);

        // 应用方法--存储：获取
        registerStorageGetHandler(webView);

        // 应用方法--存储：设置
        registerStorageSetHandler(webView);
    }

    // 复制剪切板内容
    private void registerClipboardHandler(WJBridgeWebView webview) {
        // Expects a JSON object with a string "str"; a missing key or bad JSON ends in the error
        // reply.
        webview.registerHandler("copyToClip", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(tag, "copyToClip data:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String str = jsonObject.getString("str");

                    // This is android.content.ClipboardManager, whose setText stores the value as
                    // plain text.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(str);

                    function.onCallback(buildSuccessResult("copy success"));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResult("copy success"));
                }
            }
        });
    }

    // 应用方法-支付完成
    private void registerPayCompleteHandler() {
        // Expects a JSON object with an integer "code"; parse failures are caught and no reply is
        // sent on any path.
        webView.registerHandler("payComplete", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    LogUtils.d(tag, "payComplete:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                } catch (JSONException jsone) {
                } catch (Exception ex) {
                }
            }
        });
    }

    // 应用方法-注销登录
    private void registerLogoutHandler() {
        // Replies success for any payload.
        webView.registerHandler("appLogout", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    LogUtils.d(tag, "appLogout data:" + data);
                    function.onCallback(buildSuccessResult("logout success"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 应用方法-显示广告层
    private void registerShowDialogHandler() {
        webView.registerHandler("showDialog", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    LogUtils.d(tag, "showDialog:" + data);
                    // 1. 解析Dialog参数内容
                    LogUtils.d(tag, "showDialog: isReveiceJsCall");
                    // "url", "delay" (integer) and "id" are required; a missing or mistyped one
                    // throws and the page gets "failed".
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("url");
                    int delay = jsonObject.getInt("delay");
                    String id = jsonObject.getString("id");

                    String extend = "";
                    // extend 为可选参数
                    if (!jsonObject.isNull("extend")) {
                        extend = jsonObject.getString("extend");
                        LogUtils.d(tag, "showDialog extend: " + extend);
                    }

                    // showNotice returns quietly for an empty or non-http url, yet the reply below
                    // is still success.
                    showNotice(url, delay, id, extend);

                    function.onCallback(buildSuccessResult(""));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResult("failed"));
                }
            }
        });
    }

    // 应用方法-广告层就绪
    private void registerDialogReadyHandler() {
        webView.registerHandler("dialogReady", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    LogUtils.d(tag, "dialogReady:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    // "id" is required; the NoticeStore.getExtend result for it is passed on to
                    // sendDialogSuccess, which calls the page's showDialogSuc handler.
                    String id = jsonObject.getString("id");

                    String extend = NoticeStore.getExtend(id);

                    // Dialog准备完毕，通知JS
                    sendDialogSuccess(id, extend);
                    function.onCallback(buildSuccessResult(""));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResult("failed"));
                }
            }
        });
    }


    /**
     * The raw payload goes to StorageHandler and its returned string is sent back unchanged,
     * without buildSuccessResult wrapping, so the reply format is set by StorageHandler.
     */
    private void registerStorageSetHandler(WJBridgeWebView webview) {
        webview.registerHandler("storageSet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                LogUtils.d(tag, "storageSet:" + data);

                String result = StorageHandler.storageSet(webview.getContext(), data);

                LogUtils.d(tag, "storageSet result:" + result);

                function.onCallback(result);
            }
        });
    }

    /**
     * Same pass-through pattern as storageSet, using StorageHandler.storageGet.
     */
    private void registerStorageGetHandler(WJBridgeWebView webview) {
        webview.registerHandler("storageGet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                LogUtils.d(tag, "storageGet:" + data);

                String result = StorageHandler.storageGet(webview.getContext(), data);

                LogUtils.d(tag, "storageGet result:" + result);

                function.onCallback(result);
            }
        });
    }

    /**
     * Same pass-through pattern as storageSet, using StorageHandler.storageDel.
     */
    private void registerStorageDelHandler(WJBridgeWebView webview) {
        webview.registerHandler("storageDel", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                LogUtils.d(tag, "storageDel:" + data);

                String result = StorageHandler.storageDel(webview.getContext(), data);

                LogUtils.d(tag, "storageDel result:" + result);

                function.onCallback(result);
            }
        });
    }

    /**
     * Builds {"code":200,"id":...,"extend":{...}}; for id "n1" and empty extend it sends
     * {"code":200,"id":"n1","extend":{}}. An empty id returns before JS is called; extend text
     * that is not a JSON object throws, is logged, and no call is made.
     */
    private void sendDialogSuccess(String id, String extend) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (TextUtils.isEmpty(id)) {
                return;
            }

            jsonObject.put("code", 200);
            jsonObject.put("id", id);

            JSONObject jsonExtend = TextUtils.isEmpty(extend) ? new JSONObject() : new JSONObject(extend);
            jsonObject.put("extend", jsonExtend);

            callJsFunction("showDialogSuc", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 调用JS注册的方法
    private void callJsFunction(String functionName, String info) {
        // The null check covers calls made after closeWebview or onDestroy has released the view.
        if (webView != null) {
            System.out.println("callJsFunction :" + info);
            // The page's reply to this call is ignored.
            webView.callHandler(functionName, info, new CallBackFunction() {
                @Override
                public void onCallback(String data) {
                    // 可在此处理JS值
                }
            });
        }
    }

    /**
     * Public with a single View parameter, the shape Android needs for a layout onClick method; it
     * sends a fixed payload to the page's callJs handler and toasts the reply.
     */
    public void callHandlerJSToast(View v) {
        // 调用JS注册的 callJs 方法，并在回调中显示JS返回的数据
        webView.callHandler("callJs", "{\"callJsData\":\"data\"}", new CallBackFunction() {

            @Override
            public void onCallback(String data) {
                Toast.makeText(getApplicationContext(), "callJs callback" + data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is created without an id, which is why the field reference is kept.
        exitMenuItem = menu.add("QQX5TBS");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true so the selection counts as handled, with no further action.
        if (item == exitMenuItem) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 调用浏览器打开url链接
     *
     * @param url
     */
    private void openInBrowser(String url) {
        // ACTION_VIEW with the parsed Uri lets the system pick an app; when none can handle it
        // startActivity throws ActivityNotFoundException, which the openAppBrowser handler
        // catches.
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setData(Uri.parse(url));
        startActivity(it);
    }

    /**
     * 错误信息描述
     *
     * @param result
     */
    public String buildErrorResult(String result) {
        // For "x" this returns {"code":-1,"errorMsg":"x"}; null is returned only if building the
        // object throws.
        String errorJson = null;
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("code", -1);
            jsonObject.put("errorMsg", result);
            errorJson = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorJson;
    }

    public String buildSuccessResult(String result) {
        // Text that parses as a JSON object or array is embedded as-is, anything else is quoted:
        // "ok" gives {"code": 200, "data":"ok"}, while {"a":1} gives {"code": 200,
        // "data":{"a":1}}.
        return String.format("{\"code\": 200, \"data\":%s}", isJsonValue(result) ? result : JSONObject.quote(result));
    }

    /**
     * Only objects and arrays count, so text such as 5 or true fails both parses and is later
     * quoted as a string.
     */
    private boolean isJsonValue(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (Exception e) {
        }
        try {
            new JSONArray(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String buildResult(JSONObject jsonObject) throws JSONException {
        // Unlike buildSuccessResult this takes a parsed object, and a JSONException from put
        // propagates to the caller.
        JSONObject resultJson = new JSONObject();
        resultJson.put("code", 200);
        resultJson.put("data", jsonObject);

        return resultJson.toString();
    }

    /**
     * 获取环境信息的 json 字符串
     */
    @JavascriptInterface
    public String getEnviorment() {
        // Called by page script through MCLIENT on the WebView's JavaScript bridge thread, not the
        // main thread. If a put throws, the fields added so far are still returned.
        JSONObject jsonObject = new JSONObject();

        try {
            // Both values are fixed strings, not derived from the device.
            jsonObject.put("gamePlat", "1");
            jsonObject.put("app_env", "1");

            // 设备信息
            jsonObject.put("simulator", DeviceInfo.isEmulator());// 模拟器
            jsonObject.put("platform", "android");
            jsonObject.put("OSversion", DeviceInfo.getOsVersion());
            jsonObject.put("device", DeviceInfo.getBrand());
            jsonObject.put("UUID", DeviceInfo.getDeviceUniqueId(this));
            jsonObject.put("_deviceid", DeviceInfo.getDeviceId(this));
            jsonObject.put("pkgName", DeviceInfo.getPackageName(this));
            jsonObject.put("pkgVer", DeviceInfo.getVersionName(this));
            jsonObject.put("pkgVerCode", DeviceInfo.getVersionCode(this));
            jsonObject.put("_androidid", DeviceInfo.getAndroidId(this));
            jsonObject.put("dev_id", DeviceInfo.getDeviceUniqueId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    //动态修改WebView的大小（改变宽高）
    private void resizeWebView(int width, int height, int top, int left) throws Exception {
        try {
            // The WebView's parent must be a RelativeLayout, otherwise this cast throws
            // ClassCastException, which is rethrown so changeAppSize replies failure.
            RelativeLayout.LayoutParams relationLayoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            // Only positive values are applied, so 0 or a negative number keeps the current size;
            // width 0 with height 600 changes just the height.
            if (0 < height) {
                relationLayoutParams.height = height;
            }
            if (0 < width) {
                relationLayoutParams.width = width;
            }
            // Any non-zero offset drops centring (addRule with 0 removes the rule) and uses
            // margins; top 0 and left 20 gives margins 0 and 20 from the parent's top-left. Both
            // zero re-centres the view.
            if (0 != top || 0 != left) {
                relationLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                relationLayoutParams.topMargin = top;
                relationLayoutParams.leftMargin = left;
            } else {
                relationLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }

            // 重新设置布局的参数
            webView.setLayoutParams(relationLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after logging so the caller's catch sends the error reply.
            throw e;
        }
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because closeWebview may already have destroyed and cleared the
        // view.
        super.onDestroy();
        if (null != webView) {
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            // Child views are removed and the cache cleared before destroy, after which the
            // instance must not be used, hence the null assignment.
            webView.removeAllViews();
            webView.clearCache(false);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history; only when there is none does the activity close
        // normally.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 修改横竖屏
     *
     * @param screen 1，横屏 2，竖屏
     */
    private void setScreenOrientation(int screen) {
        if (screen == 1) {
            setLandscape();
        } else if (screen == 2) {
            setPortrait();
        }
    }

    /**
     * 设置横屏
     */
    private void setLandscape() {
        try {
            // Requests the orientation only when the current request differs, so a repeated
            // changeScreen call with the same value does nothing.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置竖屏
     */
    private void setPortrait() {
        try {
            // Same check as setLandscape, for portrait.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载网页
     *
     * @param url
     */
    protected void loadPage(String url) {
        // A plain substring test anywhere in the URL; matching URLs load with an added Referer
        // header, all others with default headers.
        if (url.contains("wx.tenpay.com")) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", "https://pay.gamesite.example");
            webView.loadUrl(url, extraHeaders);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * 重新加载网页
     */
    private void reloadPage() {
        // Reloads the current page in place.
        webView.reload();
    }

    /**
     * 处理返回键
     */
    private void handleBackExit() {
        // First press reloads, sets the flag, shows a toast and schedules exitHandler to clear the
        // flag in 2000 ms; a second press inside that window finishes the activity, while a later
        // one starts the cycle again.
        if (!backPressedOnce) {
            reloadPage();
            backPressedOnce = true;
            Toast.makeText(getApplicationContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            // Message what 0 carries no meaning; exitHandler resets the flag for any message.
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // 直接finish，退出游戏；
            finish();
        }
    }

    /**
     * 显示公告
     *
     * @param url    跳转链接
     * @param delay  停留时间
     * @param id     公告id
     * @param extend 扩展字段
     */
    private void showNotice(final String url, final int delay, final String id, final String extend) {
        // 校验URL 地址
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            // Requires a non-empty URL starting with "http", which also admits https.
            return;
        }

        boolean isExist = NoticeStore.exists(url, id, extend);

        LogUtils.d(tag, "showNoticeWindow");

        // The notice parameters travel to DialogServices as intent extras; delay is put as an int
        // and extend may be an empty string.
        Intent it = new Intent();
        it.putExtra("key_url", url);
        it.putExtra("key_delay_time", delay);
        it.putExtra("key_id", id);
        it.putExtra("key_extens", extend);
        it.setClass(WebActivityV2.this, DialogServices.class);

        // 启动服务
        startService(it);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread constructing the activity, the
     * main thread, so handleMessage runs there.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ends the two-second window, so the next back press in handleBackExit reloads again
            // instead of finishing.
            backPressedOnce = false;
        }
    };
}
