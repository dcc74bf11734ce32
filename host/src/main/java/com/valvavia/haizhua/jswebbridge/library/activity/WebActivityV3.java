/*
 * Hosts a full-screen bridge WebView that loads a game page and exposes native actions to its
 * JavaScript. onCreate configures the view, takes an optional URL from the "data" intent extra,
 * registers every named bridge handler and only then loads the page, so the handlers exist before
 * any script can call them. Most handlers parse a JSON string from the page, act on the activity
 * (browser, clipboard, layout, orientation, dialog service, local storage) and answer through the
 * callback with an envelope built by getSuccessMsg or getErrorMsg. The webView field is the shared
 * state, and both closeWebview and onDestroy tear it down and set it to null.
 */
package com.valvavia.haizhua.jswebbridge.library.activity;

import android.app.Activity;
import android.content.ClipboardManager;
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
import com.valvavia.haizhua.jswebbridge.library.commen.NativeCache;
import com.valvavia.haizhua.jswebbridge.library.commen.ShowDialogCacheUrl;
import com.valvavia.haizhua.jswebbridge.library.services.DialogServices;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJBridgeHandler;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJBridgeWebView;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJCallbacks;
import com.utils.android.library.log.LOG;
import com.utils.android.library.utils.DeviceUtil;
import com.utils.android.library.utils.PluginUtil;
import com.utils.android.library.utils.UserManage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivityV3 extends Activity {
    /**
     * Log tag used by the log line in each handler of this activity.
     */
    private final String TAG = "WebActivityV2";
    /**
     * The single bridge view for this activity. It is set in onCreate and nulled by the
     * closeWebview handler or by onDestroy, so code that runs after either must expect null.
     */
    protected WJBridgeWebView webView;
    private final String KEY_P = "p";
    /**
     * Default page to load. onCreate replaces it when the launching intent carries a non-empty
     * "data" extra, which is how newWebView opens further pages.
     */
    private String url = "https://h5.game-portal.example/frameLogin/game/QMZG2H5?pid=YOUR_PID";
    /**
     * Together with KEY_AY_COM, forms the substring that loadUrl searches for to decide whether to
     * send a Referer header.
     */
    private String KEY_TEN_P = "wx.tenp";
    private String KEY_AY_COM = "ay.com";
    /**
     * Prefix joined with KEY_REFRE_Y_YILEWAN to build the Referer value that loadUrl sends for
     * matching URLs.
     */
    private String KEY_REFRE_P = "https://pa";
    private String KEY_REFRE_Y_YILEWAN = "y.game-portal.example";
    /**
     * Menu entry added in onCreateOptionsMenu and compared by identity in onOptionsItemSelected.
     */
    private MenuItem mMenuItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.setLogSwitch(true);
        // The platform requires window features to be requested before setContentView and throws
        // otherwise, so this order is fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_two);
        webView = findViewById(R.id.html_webview);
        // Settings and the MCLIENT interface are applied before any handler is registered or any
        // page is loaded.
        initWebView(webView);
        // A missing or empty "data" extra keeps the default url. Any exception while reading the
        // intent is logged and also keeps the default.
        try {
            String _url = getIntent().getStringExtra("data");
            if (!TextUtils.isEmpty(_url)) {
                url = _url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        registNativeMethod(webView);

        // Registered here rather than in registNativeMethod because it works on the activity's own
        // webView field. It hides and destroys the view, nulls the field so onDestroy skips a
        // second teardown, and finishes the activity. The JS callback is never invoked.
        webView.registerHandler("closeWebview", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallback) {
                try {
                    Log.i(TAG, "closeWebview");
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

        // Loads last, so every handler above is already registered when the page's scripts start.
        loadUrl(url);
    }

    /**
     * 初始化webview
     *
     * @param webview
     */
    public void initWebView(WJBridgeWebView webview) {
        webview.setWebChromeClient(new WebChromeClient());

        // DOM storage lets the page use localStorage and sessionStorage.
        webview.getSettings().setDomStorageEnabled(true);
        // JavaScript must be enabled for both the bridge handlers and the MCLIENT interface to
        // work.
        webview.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity to page script as window.MCLIENT. On API 17 and above, only
        // methods marked @JavascriptInterface are reachable, which here means getEnviorment.
        webview.addJavascriptInterface(this, "MCLIENT");
        // Pages loaded from file URLs may not read other file URLs. The guard limits this call to
        // API 17 and above.
        if (Build.VERSION.SDK_INT > 16) {
            webview.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // HTTPS pages may not load HTTP subresources. This setting exists only from API 21.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Images load automatically only from API 19. Below that level the WebView does not fetch
        // them on its own.
        if (Build.VERSION.SDK_INT >= 19) {
            webview.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webview.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    /**
     * Binds each handler name on the given view, and every regist method adds exactly one distinct
     * name.
     */
    public void registNativeMethod(WJBridgeWebView webview) {
        registCallNative(webview);
        registOpenAppBrowser(webview);
        registOpenAppQQ(webview);
        registOpenAppWechat(webview);
        registNewWebView(webview);
        registOpenAppQGroup(webview);
        registGetClientInfo(webview);
        registAppEnviroment(webview);
        registGetAppUserInfo(webview);
        registChangeAppsize(webview);
        registChangeScreen(webview);
        registCopyToClip(webview);
        registP_ayComplete(webview);
        registApplogout(webview);
        registShowDialog(webview);
        registDialogReady(webview);
        registNativeCacheDelHandler(webview);
        registNativeCacheGetHandler(webview);
        registNativeCacheSaveHandler(webview);
    }

    /**
     * js释放 callNative 方法，在此监听
     *
     * @param webview
     */
    public void registCallNative(WJBridgeWebView webview) {
        webview.registerHandler("callNative", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                Log.i(TAG, "callNative");
                // Shows the raw payload as a toast, then answers with a plain string that carries
                // the current time in milliseconds rather than a JSON envelope.
                Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                callbacks.onCallback("来自android的回调数据" + System.currentTimeMillis());
            }
        });
    }

    /**
     * 打开浏览器 openAppBrowser
     *
     * @param webview
     */
    public void registOpenAppBrowser(WJBridgeWebView webview) {
        webview.registerHandler("openAppBrowser", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                Log.i(TAG, "openAppBrowser");
                System.out.println("js传递的参数：" + data);
                try {
                    // Expects {"url": "..."}. Bad JSON, a missing url, or no app able to view the
                    // URI (ActivityNotFoundException from startActivity) all land in the catch and
                    // report failure.
                    JSONObject jo = new JSONObject(data);
                    String url = jo.getString("url");
                    openAppBrowser(url);
                    callbacks.onCallback(getSuccessMsg("打开Browser成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("打开浏览器失败"));
                }
            }
        });
    }

    /**
     * 打开qq web客户端 openAppQQ
     *
     * @param webview
     */
    public void registOpenAppQQ(WJBridgeWebView webview) {
        webview.registerHandler("openAppQQ", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    Log.i(TAG, "openAppQQ");
                    // Needs a "qq" field. String.valueOf turns a null payload into the text
                    // "null", which fails to parse and reaches the error callback.
                    JSONObject jo = new JSONObject(String.valueOf(data));
                    String qqNumber = jo.getString("qq");
                    PluginUtil.launchQQAdvice(WebActivityV3.this, qqNumber);
                    callbacks.onCallback(getSuccessMsg("打开qq成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("打开qq失败"));
                }
            }
        });
    }

    /**
     * 打开微信客户端
     *
     * @param webview
     */
    public void registOpenAppWechat(WJBridgeWebView webview) {
        webview.registerHandler("openAppWechat", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    Log.i(TAG, "openAppWechat");
                    callbacks.onCallback(getSuccessMsg("打开微信成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("调用微信支付失败"));
                }
            }
        });
    }

    /**
     * 开启新的webview
     *
     * @param webview
     */
    public void registNewWebView(WJBridgeWebView webview) {
        webview.registerHandler("newWebView", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    Log.i(TAG, "newWebView data=" + data);
                    JSONObject jo = new JSONObject(String.valueOf(data));
                    // isNull is true both for a missing key and for an explicit JSON null.
                    if (jo.isNull("url")) {
                        callbacks.onCallback(getErrorMsg("url is null"));
                        return;
                    }
                    String url = jo.getString("url");
                    if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                        callbacks.onCallback(getErrorMsg("url is invalid"));
                        return;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        // Starts another instance of this activity, whose onCreate reads the
                        // "data" extra and loads that URL. Success is reported once the start
                        // request is made, not when the page has loaded.
                        Intent intent = new Intent();
                        intent.putExtra("data", jo.getString("url"));
                        intent.setClass(WebActivityV3.this, WebActivityV3.class);
                        startActivity(intent);
                    } else {
                        callbacks.onCallback(getErrorMsg("url is null"));
                        return;
                    }

                    callbacks.onCallback(getSuccessMsg("打开新webview成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("newWebView success"));
                }
            }
        });
    }

    public void registOpenAppQGroup(WJBridgeWebView webview) {
        webview.registerHandler("openAppQgroup", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    Log.i(TAG, "openAppQgroup");
                    JSONObject jo = new JSONObject(String.valueOf(data));
                    String qqNumber = jo.getString("qq");
                    String key = jo.getString("key");
                    // Only a true return from PluginUtil counts as success. A false return or an
                    // exception falls through to the single error callback below, so exactly one
                    // callback fires per call.
                    if (PluginUtil.launchQQGroupAdvice(WebActivityV3.this, qqNumber, key)) {
                        callbacks.onCallback(getSuccessMsg("打开qq群成功"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callbacks.onCallback(getErrorMsg("打开qq失败"));

            }
        });
    }

    public void registGetClientInfo(WJBridgeWebView webview) {
        webview.registerHandler("getClientInfo", new WJBridgeHandler() {

            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    Log.i(TAG, "getClientInfo");
                    JSONObject jo = new JSONObject(String.valueOf(data));
                    String qqNumber = jo.getString("qq");
                    String key = jo.getString("key");
                    PluginUtil.launchQQGroupAdvice(WebActivityV3.this, qqNumber, key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callbacks.onCallback(getErrorMsg("打开qq失败"));

            }
        });
    }

    public void registAppEnviroment(WJBridgeWebView webview) {
        webview.registerHandler("appEnviroment", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                Log.i(TAG, "appEnviroment");
                try {
                    // Builds a flat description of the device. If a JSONException occurs, no
                    // callback is sent at all.
                    JSONObject jo = new JSONObject();
                    jo.put("simulator", DeviceUtil.isEmulator());
                    jo.put("platform", "android");
                    jo.put("OSversion", DeviceUtil.getSystemVersionCode());
                    jo.put("device", DeviceUtil.getDeviceBrand());
                    jo.put("UUID", DeviceUtil.getUUId(getApplicationContext()));
                    jo.put("dev_id", DeviceUtil.getUniquePsuedoID(getApplicationContext()));
                    String result = jo.toString();
                    System.out.println("回调结果：" + result);
                    // getSuccessMsg reparses this JSON text, so the page receives data as an
                    // object rather than a string.
                    callbacks.onCallback(getSuccessMsg(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void registGetAppUserInfo(WJBridgeWebView webview) {
        webview.registerHandler("appGetUserinfo", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                Log.i(TAG, "appGetUserinfo");
                try {
                    // The payload works as both setter and getter: non-empty data is cached and
                    // echoed back, while empty data returns the stored user info. Example:
                    // {"uid":1} comes back as {"code":200,"data":{"uid":1}}.
                    if (!TextUtils.isEmpty(data)) {
                        UserManage.getInstance().cacheUser(getApplicationContext(), data);
                    } else {
                        data = UserManage.getInstance().getUserInfo(WebActivityV3.this);
                    }
                    callbacks.onCallback(getSuccessMsg(data));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("获取用户信息失败"));
                }
            }
        });
    }

    /**
     * 重新设置webview view 的大小
     *
     * @param webview
     */
    public void registChangeAppsize(WJBridgeWebView webview) {
        webview.registerHandler("changeAppSize", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {

                Log.i(TAG, "changeAppSize");
                try {
                    JSONObject jo = new JSONObject(data);
                    // Missing or null fields default to 0. changeViewSize then leaves width and
                    // height unchanged when they are not positive, and centres the view when both
                    // offsets are 0. Example: {"width":600} changes only the width and centres the
                    // view.
                    int width = jo.isNull("width") ? 0 : jo.getInt("width");//0-width-没做约束
                    int height = jo.isNull("height") ? 0 : jo.getInt("height");
                    int top = jo.isNull("top") ? 0 : jo.getInt("top");
                    int left = jo.isNull("left") ? 0 : jo.getInt("left");
                    changeViewSize(width, height, top, left);
                    callbacks.onCallback(getSuccessMsg("修改成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("修改失败"));
                }
            }
        });
    }

    public void registChangeScreen(WJBridgeWebView webview) {
        webview.registerHandler("changeScreen", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    Log.i(TAG, "changeScreen");
                    JSONObject jo = new JSONObject(data);
                    // Without a "screen" field nothing changes, yet success is still returned.
                    // changeScreen ignores any value other than 1 or 2.
                    if (!jo.isNull("screen")) {
                        int screen = jo.getInt("screen");
                        changeScreen(screen);
                    }
                    callbacks.onCallback(getSuccessMsg("修改成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("修改失败"));
                }
            }
        });
    }

    public void registCloseWebView(WJBridgeWebView webview) {

    }

    /**
     * 复制到剪贴板
     */
    private void registCopyToClip(WJBridgeWebView webview) {
        webview.registerHandler("copyToClip", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    Log.i(TAG, "copyToClip data:" + data);
                    // Uses the legacy android.content.ClipboardManager text API. The payload must
                    // carry a "str" field, otherwise the lookup throws and the error callback
                    // runs.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    JSONObject jo = new JSONObject(data);
                    String content = jo.getString("str");
                    cmb.setText(content);
                    callbacks.onCallback(getSuccessMsg("copy success"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("copy success"));
                }
            }
        });
    }

    private void registP_ayComplete(WJBridgeWebView webview) {
        webview.registerHandler("payComplete", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "p_a_yComplete:" + data);
                    JSONObject jo = new JSONObject(data);
                    jo.getInt("code");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registApplogout(WJBridgeWebView webview) {
        webview.registerHandler("appLogout", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "appLogout data:" + data);
                    callbacks.onCallback(getSuccessMsg("logout success"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示弹窗
     *
     * @param webview
     */
    private void registShowDialog(final WJBridgeWebView webview) {
        webview.registerHandler("showDialog", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "showDialog:" + data);
                    String extend = "";
                    LOG.i(TAG, "showDialog: isReveiceJsCall");
                    JSONObject jo = new JSONObject(data);
                    // url, delay and id are required, since getString and getInt throw when a key
                    // is absent. extend is optional and otherwise stays an empty string.
                    String url = jo.getString("url");
                    int delay = jo.getInt("delay");
                    String id = jo.getString("id");
                    if (!jo.isNull("extend")) {
                        extend = jo.getString("extend");
                        LOG.i(TAG, "showDialog extend: " + extend);
                    }
                    // showNoticeWindow returns quietly for an empty or non-http url, and the page
                    // still receives success in that case.
                    showNoticeWindow(url, delay, id, extend);
                    callbacks.onCallback(getSuccessMsg(""));

                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("failed"));
                }
            }
        });
    }

    /**
     * 弹窗准备就绪，可以显示了
     *
     * @param webview
     */
    private void registDialogReady(final WJBridgeWebView webview) {
        webview.registerHandler("dialogReady", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                try {
                    LOG.i(TAG, "dialogReady:" + data);
                    JSONObject jo = new JSONObject(data);
                    String id = jo.getString("id");
                    // Reads back the extend text that showNoticeWindow stored for this id, then
                    // notifies the page through showDialogSuc.
                    String extend = ShowDialogCacheUrl.getExtend(id);
                    showDialogSuc(webview, id, extend);
                    callbacks.onCallback(getSuccessMsg(""));
                } catch (Exception e) {
                    e.printStackTrace();
                    callbacks.onCallback(getErrorMsg("failed"));
                }
            }
        });
    }

    /**
     * 保存数据
     *
     * @param webview
     */
    private void registNativeCacheSaveHandler(final WJBridgeWebView webview) {
        webview.registerHandler("storageSet", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "storageSet:" + data);
                // NativeCache receives the raw payload, and its result string goes back unchanged,
                // without the getSuccessMsg envelope. storageGet and storageDel below work the
                // same way.
                String result = NativeCache.put(webview.getContext(), data);
                LOG.i(TAG, "storageSet result:" + result);
                callbacks.onCallback(result);
            }
        });
    }

    /**
     * 获取数据
     *
     * @param webview
     */
    private void registNativeCacheGetHandler(final WJBridgeWebView webview) {
        webview.registerHandler("storageGet", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "storageGet:" + data);
                String result = NativeCache.get(webview.getContext(), data);
                LOG.i(TAG, "storageGet result:" + result);
                callbacks.onCallback(result);
            }
        });
    }

    /**
     * 删除数据
     *
     * @param webview
     */
    private void registNativeCacheDelHandler(final WJBridgeWebView webview) {
        webview.registerHandler("storageDel", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callbacks) {
                LOG.i(TAG, "storageDel:" + data);
                String result = NativeCache.remove(webview.getContext(), data);
                LOG.i(TAG, "storageDel result:" + result);
                callbacks.onCallback(result);
            }
        });
    }

    /**
     * 通知js弹窗已就绪
     *
     * @param webview
     */
    private void showDialogSuc(final WJBridgeWebView webview, String id, String extend) {
        try {
            JSONObject jo = new JSONObject();
            // An empty id means nothing is sent to the page.
            if (!TextUtils.isEmpty(id)) {
                jo.put("code", 200);
                jo.put("id", id);
                if (!TextUtils.isEmpty(extend)) {
                    // extend must be JSON object text, or this throws, the catch below logs it and
                    // no notification is sent. Example: id "7" with extend {"a":1} sends
                    // {"code":200,"id":"7","extend":{"a":1}}.
                    JSONObject joExtend = new JSONObject(extend);
                    jo.put("extend", joExtend);
                }
                callJsFunction(webview, "showDialogSuc", jo.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用js 函数
     *
     * @param webview
     * @param method
     * @param data
     */
    private void callJsFunction(final WJBridgeWebView webview, String method, String data) {
        // Guards against calls made after the view was destroyed. The page's reply is ignored by
        // the empty callback.
        if (webview != null) {
            System.out.println("callJsFunction :" + data);
            webview.callHandler(method, data, new WJCallbacks() {
                @Override
                public void onCallback(String data) {
                }
            });
        }
    }

    /**
     * 原生调用js函数
     *
     * @param view
     */
    public void callHandlerJSToast(View view) {
        // Sends a fixed payload to the page's callJs handler and shows the page's answer as a
        // toast.
        webView.callHandler("callJs", "{\"callJsData\":\"data\"}", new WJCallbacks() {
            @Override
            public void onCallback(String data) {

                Toast.makeText(getApplicationContext(), "callJs callback" + data, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenuItem = menu.add("QQX5TBS");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The added entry is consumed with no further action, and all other items get the default
        // handling.
        if (item == mMenuItem) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 打开浏览器
     *
     * @param url
     */
    private void openAppBrowser(String url) {
        Intent intent = new Intent();
        // ACTION_VIEW with the parsed URI lets the system choose a browser or another handler.
        // startActivity throws if none exists, and the caller catches that.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Builds the error envelope {"code":-1,"errorMsg":msg}. It returns null only if building the
     * object throws.
     */
    public String getErrorMsg(String msg) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("code", -1);
            jo.put("errorMsg", msg);
            return jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps msg as data in a code-200 envelope, trying the richest form first. JSON object text
     * stays an object, array text stays an array, and anything else becomes a quoted string.
     * Example: "修改成功" is not JSON, so the result is {"code": 200, "data":"修改成功"}, and "" also ends
     * as a quoted empty string.
     */
    public String getSuccessMsg(String msg) {
        try {
            return getSuccessMsg(new JSONObject(msg));
        } catch (Exception e) {
            try {
                return String.format("{\"code\": 200, \"data\":%s}", new JSONArray(msg).toString());
            } catch (Exception e2) {
                return String.format("{\"code\": 200, \"data\":%s}", JSONObject.quote(msg));
            }
        }
    }

    /**
     * Object overload, used directly by the string overload when msg parses as a JSONObject.
     */
    public String getSuccessMsg(JSONObject jo) throws JSONException {
        JSONObject temp = new JSONObject();
        temp.put("code", 200);
        temp.put("data", jo);
        return temp.toString();
    }

    /**
     * Called synchronously from page script as MCLIENT.getEnviorment(). WebView runs such methods
     * on its own background thread, not the UI thread, and this method touches no views. If a
     * JSONException occurs, filling stops and the fields added so far are returned.
     */
    @JavascriptInterface
    public String getEnviorment() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("gamePlat", "1");
            jo.put("app_env", "1");
            jo.put("simulator", DeviceUtil.isEmulator());
            jo.put("platform", "android");
            jo.put("OSversion", DeviceUtil.getSystemVersionCode());
            jo.put("device", DeviceUtil.getDeviceBrand());
            jo.put("UUID", DeviceUtil.getUUId(this));
            jo.put("_deviceid", DeviceUtil.getReyunDeviceId(this));
            jo.put("pkgName", DeviceUtil.getPackageName(this));
            jo.put("pkgVer", DeviceUtil.getVersionName(this));
            jo.put("pkgVerCode", DeviceUtil.getVersionCode(this));
            jo.put("_androidid", DeviceUtil.getAndroid(this));
            jo.put("dev_id", DeviceUtil.getUniquePsuedoID(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * 重新设置webview view 的大小；top、left 都为0时居中于父layout
     *
     * @param width  webivew 宽度，不大于0时不修改
     * @param height webivew 高度，不大于0时不修改
     * @param top    距父layout顶部距离
     * @param left   距父layout左边距离
     */
    private void changeViewSize(int width, int height, int top, int left) throws Exception {
        try {
            // The cast requires the WebView's parent to be a RelativeLayout. A ClassCastException
            // or other error is logged and rethrown, so the changeAppSize handler reports failure.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            if (height > 0) {
                lp.height = height;
            }
            if (width > 0) {
                lp.width = width;
            }
            // Any non-zero offset removes centring (addRule with 0 clears that rule) and applies
            // the margins in pixels, while two zero offsets add CENTER_IN_PARENT again. Example:
            // top 100 and left 0 gives a 100 px top margin and no left margin.
            if (top != 0 || left != 0) {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                lp.topMargin = top;
                lp.leftMargin = left;
            } else {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            // Setting the params again is what starts a new layout pass with the changed values.
            webView.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when closeWebview has already destroyed and nulled the view. Loading stops and
        // child views are removed before destroy.
        if (webView != null) {
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.clearCache(false);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first navigates through the WebView's history, and only on the first page does the
        // activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 修改屏幕横竖屏
     *
     * @param mode
     */
    private void changeScreen(int mode) {
        // 1 selects landscape and 2 selects portrait. Any other value leaves the orientation as it
        // is.
        if (mode == 1) {
            changScreenLand();
        } else if (mode == 2) {
            changScreenPortrat();
        }
    }

    private void changScreenLand() {
        try {
            // The request is made only when the orientation differs. A real change can recreate
            // the activity and rerun onCreate unless the activity handles configuration changes
            // itself.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*竖屏*/
    private void changScreenPortrat() {
        try {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loadUrl(String url) {
        // When the URL contains KEY_TEN_P followed by KEY_AY_COM, the page is requested with a
        // Referer header built from KEY_REFRE_P and KEY_REFRE_Y_YILEWAN. The header applies only
        // to this top-level request, and other URLs load without extra headers.
        if (url.contains(KEY_TEN_P + KEY_AY_COM)) {
            String referer = KEY_REFRE_P + KEY_REFRE_Y_YILEWAN;
            Map<String, String> header = new HashMap<String, String>();
            header.put("Referer", referer);
            webView.loadUrl(url, header);
        } else {
            webView.loadUrl(url);
        }
    }

    private void refresh() {
        webView.reload();
    }

    private static boolean isExit = false;

    private void exit() {
        if (!isExit) {
            refresh();
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出游戏",
                    Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            this.finish();
        }
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    private void showNoticeWindow(String url, int time, String id, String extend) {
        // Requires a non-empty url that begins with "http". Otherwise it returns without starting
        // anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            return;
        }
        // Passes url, id and extend to ShowDialogCacheUrl before the service starts, so
        // dialogReady can later read extend back by id.
        ShowDialogCacheUrl.contains(url, id, extend);
        LOG.i(TAG, "showNoticeWindow");
        // DialogServices gets all its input from here through these four extras, with time being
        // the delay value sent by the page.
        Intent service = new Intent();
        service.putExtra("key_url", url);
        service.putExtra("key_delay_time", time);
        service.putExtra("key_id", id);
        service.putExtra("key_extens", extend);
        service.setClass(this, DialogServices.class);
        startService(service);
    }

}
