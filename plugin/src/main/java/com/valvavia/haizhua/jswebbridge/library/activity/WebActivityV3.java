/*
 * Hosts a bridge-enabled WebView that loads a start page and lets page scripts call native
 * features by name. onCreate applies the WebView settings, registers the named handlers through
 * registerAllHandlers plus closeWebview, and only then loads the URL. Most handlers parse the JSON
 * string they receive, act on the activity (intents, clipboard, layout, orientation, storage, the
 * dialog service), and answer through their CallBackFunction with JSON from buildSuccessResponse
 * or buildErrorResponse. The webView field is shared by the handlers and lifecycle methods and is
 * set to null once destroyed. Scripts can also call getEnviorment directly on the MCLIENT object.
 */
package com.valvavia.haizhua.jswebbridge.library.activity;

import android.annotation.SuppressLint;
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
import com.valvavia.haizhua.jswebbridge.library.process.DialogStore;
import com.valvavia.haizhua.jswebbridge.library.services.DialogServices;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.BridgeHandler;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.CallBackFunction;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJBridgeWebView;
import com.utils.android.library.log.LogUtil;
import com.utils.android.library.misc.DeviceInfo;
import com.utils.android.library.misc.QqHelper;
import com.utils.android.library.misc.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivityV3 extends Activity {
    /**
     * Tag used by the Log and LogUtil calls in this class; the System.out calls do not use it.
     */
    private final String logTag = "WebActivityV2";
    protected WJBridgeWebView webView;
    /**
     * Static, so one flag is shared by every instance of this activity, including instances
     * started by newWebView. handleBackPress sets it and backHandler clears it.
     */
    private static boolean backPressedOnce = false;
    /**
     * Kept from onCreateOptionsMenu so onOptionsItemSelected can recognise the item by identity.
     */
    private MenuItem tbsMenuItem;
    /**
     * Default page, replaced in onCreate when the launching intent carries a non-empty "data"
     * extra.
     */
    private String startUrl = "https://h5.game.example/frameLogin/game/QMZG2H5?pid=YOUR_PID";

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity. Any message it receives clears the back-press flag; handleBackPress
     * sends one 2000 ms after the first press.
     */
    Handler backHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backPressedOnce = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.setDebug(true);

        // Must come before setContentView; requesting a window feature after content is set throws
        // an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_two);
        // The layout must hold a WJBridgeWebView with this id, otherwise the cast fails and
        // onCreate throws.
        webView = (WJBridgeWebView) findViewById(R.id.html_webview);
        // Settings are applied before the first load so the start page already runs with
        // JavaScript and DOM storage enabled.
        configureWebView(webView);

        try {
            Intent intent = getIntent();
            String url = intent.getStringExtra("data");
            // A null or empty extra keeps the default startUrl. newWebView launches this activity
            // with the page URL in this extra, so that URL becomes the new instance's start page.
            if (!TextUtils.isEmpty(url)) {
                startUrl = url;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Handlers are registered before loadUrl so they are in place when the page first loads.
        registerAllHandlers(webView);
        //javascript 回调
        webView.registerHandler("closeWebview", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(logTag, "closeWebview");
                    // Hide first, then clear only the in-memory cache (false keeps disk files),
                    // destroy, and drop the reference before finishing.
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
        //加载url
        loadUrl(startUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebView(WJBridgeWebView webView) {
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "MCLIENT");
        // SDK_INT > 16 means API 17 or newer, the first level that has this setter.
        if (Build.VERSION.SDK_INT > 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
    }

    /**
     * 注册javascript接口消息
     *
     * @param webView webView实例
     */
    public void registerAllHandlers(WJBridgeWebView webView) {
        // Each call adds one named handler to the bridge. closeWebview is registered separately in
        // onCreate.
        registerCallNative(webView);
        registerOpenAppBrowser(webView);
        registerOpenAppQQ(webView);
        registerOpenAppAlipay(webView);
        registerOpenAppWechat(webView);
        registerNewWebView(webView);
        registerOpenAppQgroup(webView);
        registerGetClientInfo(webView);
        registerAppEnviroment(webView);
        registerAppGetUserinfo(webView);
        registerChangeAppSize(webView);
        registerChangeScreen(webView);
        registerCopyToClip(webView);
        registerPayComplete(webView);
        registerAppLogout(webView);
        registerShowDialog(webView);
        registerDialogReady(webView);
        registerStorageDel(webView);
        registerStorageGet(webView);
        registerStorageSet(webView);
    }

    public void registerCallNative(WJBridgeWebView webView) {
        // Shows the raw payload as a toast and replies with a plain string ending in the current
        // time in milliseconds. That reply is not wrapped in the code/data JSON used by the other
        // handlers.
        webView.registerHandler("callNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(logTag, "callNative");
                Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                //回调
                function.onCallback("来自android的回调数据" + System.currentTimeMillis());
            }
        });
    }

    public void registerOpenAppBrowser(WJBridgeWebView webView) {
        // Expects {"url": "..."}. A missing key throws JSONException, and an intent that no app
        // can handle throws ActivityNotFoundException; both are caught and answered with an error
        // response.
        webView.registerHandler("openAppBrowser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(logTag, "openAppBrowser");
                System.out.println("js传递的参数：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    openUrlInBrowser(jsonObject.getString("url"));
                    //回调
                    function.onCallback(buildSuccessResponse("打开Browser成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResponse("打开浏览器失败"));
                }
            }
        });
    }

    public void registerOpenAppQQ(WJBridgeWebView webView) {
        // Expects {"qq": "..."}. String.valueOf turns a null payload into the text "null", which
        // JSONObject rejects, so that case also ends in the error reply. Success is reported
        // whenever QqHelper.openQqChat returns without throwing.
        webView.registerHandler("openAppQQ", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(logTag, "openAppQQ");
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    //打开qq
                    QqHelper.openQqChat(WebActivityV3.this, jsonObject.getString("qq"));
                    //回调
                    function.onCallback(buildSuccessResponse("打开qq成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResponse("打开qq失败"));
                }
            }
        });
    }

    /**
     * Logs and replies with a success response; the payload is not read.
     */
    public void registerOpenAppAlipay(WJBridgeWebView webView) {
        webView.registerHandler("openAppAlipay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(logTag, "openAppAlipay");
                    //回调
                    function.onCallback(buildSuccessResponse("调用支付宝成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResponse("调用支付宝支付失败"));
                }
            }
        });
    }

    /**
     * Logs and replies with a success response; the payload is not read.
     */
    public void registerOpenAppWechat(WJBridgeWebView webView) {
        webView.registerHandler("openAppWechat", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(logTag, "openAppWechat");
                    //回调
                    function.onCallback(buildSuccessResponse("打开微信成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResponse("调用微信支付失败"));
                }
            }
        });
    }

    public void registerPlaceholder(WJBridgeWebView webView) {
    }

    public void registerNewWebView(WJBridgeWebView webView) {
        webView.registerHandler("newWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(logTag, "newWebView data=" + data);
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    // isNull is true both when the key is absent and when it holds JSON null.
                    if (jsonObject.isNull("url")) {
                        function.onCallback(buildErrorResponse("url is null"));
                    } else if (TextUtils.isEmpty(jsonObject.getString("url"))) {
                        function.onCallback(buildErrorResponse("url is null"));
                    } else if (!isWebUrl(jsonObject.getString("url"))) {
                        function.onCallback(buildErrorResponse("url is invalid"));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("data", jsonObject.getString("url"));
                        intent.setClass(WebActivityV3.this, WebActivityV3.class);
                        WebActivityV3.this.startActivity(intent);

                        //回调
                        function.onCallback(buildSuccessResponse("打开新webview成功"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResponse("newWebView success"));
                }
            }
        });
    }

    /**
     * Expects "qq" and "key". Success is sent only when QqHelper.joinQqGroup returns true. A false
     * result, a missing key or a parse failure all fall through to the single error reply below.
     */
    public void registerOpenAppQgroup(WJBridgeWebView webView) {
        webView.registerHandler("openAppQgroup", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(logTag, "openAppQgroup");
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    if (QqHelper.joinQqGroup(WebActivityV3.this, jsonObject.getString("qq"), jsonObject.getString("key"))) {
                        //回调
                        function.onCallback(buildSuccessResponse("打开qq群成功"));
                        // Returning here prevents the error reply below from sending a second
                        // callback.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                function.onCallback(buildErrorResponse("打开qq失败"));
            }
        });
    }

    /**
     * Reads "qq" and "key" and calls QqHelper.joinQqGroup. The reply after the try is an error
     * response whatever the outcome.
     */
    public void registerGetClientInfo(WJBridgeWebView webView) {
        webView.registerHandler("getClientInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(logTag, "getClientInfo");
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    //打开qq群
                    QqHelper.joinQqGroup(WebActivityV3.this, jsonObject.getString("qq"), jsonObject.getString("key"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                function.onCallback(buildErrorResponse("打开qq失败"));
            }
        });
    }

    /**
     * Builds a device description object. A JSONException is only printed, and in that case no
     * callback is sent.
     */
    public void registerAppEnviroment(WJBridgeWebView webView) {
        webView.registerHandler("appEnviroment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(logTag, "appEnviroment");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("simulator", DeviceInfo.isEmulator());//是否是模拟器
                    jsonObject.put("platform", "android");//	平台名称
                    jsonObject.put("OSversion", DeviceInfo.getOsVersion());//操作系统版本
                    jsonObject.put("device", DeviceInfo.getBrand());//	设备名称
                    // UUID and dev_id both come from the same getDeviceUniqueId call.
                    jsonObject.put("UUID", DeviceInfo.getDeviceUniqueId(WebActivityV3.this.getApplicationContext()));//设备唯一号
                    jsonObject.put("dev_id", DeviceInfo.getDeviceUniqueId(WebActivityV3.this.getApplicationContext()));//设备唯一号

                    String result = jsonObject.toString();
                    System.out.println("回调结果：" + result);
                    // result is JSON text, and buildSuccessResponse parses it back into an object.
                    // The reply is therefore
                    // {"code":200,"data":{"simulator":...,"platform":"android",...}}, with data
                    // nested as an object and not as a string.
                    function.onCallback(buildSuccessResponse(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * A non-empty payload is saved and echoed back. A null or empty payload returns the stored
     * value instead. Either way it passes through parseResponseData, so JSON object text is
     * embedded as an object, other text as a string, and null as JSON null.
     */
    public void registerAppGetUserinfo(WJBridgeWebView webView) {
        webView.registerHandler("appGetUserinfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(logTag, "appGetUserinfo");
                try {
                    if (!TextUtils.isEmpty(data)) {
                        UserInfoStore.getInstance().saveUserInfo(getApplicationContext(), data);
                    } else {
                        data = UserInfoStore.getInstance().getUserInfo(WebActivityV3.this);
                    }
                    function.onCallback(buildSuccessResponse(data));
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallback(buildErrorResponse("获取用户信息失败"));
                }
            }
        });
    }

    public void registerChangeAppSize(WJBridgeWebView webView) {
        webView.registerHandler("changeAppSize", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(logTag, "changeAppSize");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Each absent or null field defaults to 0, which resizeWindow treats as "keep
                    // the current size" for width and height and as "centre" when both top and
                    // left are 0. For example, {"width":600,"height":400} gives a 600×400 px view
                    // centred in its parent. A non-numeric value makes getInt throw and produces
                    // the error reply.
                    int width = jsonObject.isNull("width") ? 0 : jsonObject.getInt("width");
                    int height = jsonObject.isNull("height") ? 0 : jsonObject.getInt("height");
                    int top = jsonObject.isNull("top") ? 0 : jsonObject.getInt("top");
                    int left = jsonObject.isNull("left") ? 0 : jsonObject.getInt("left");
                    resizeWindow(width, height, top, left);
                    function.onCallback(buildSuccessResponse("修改成功"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    function.onCallback(buildErrorResponse("修改失败"));
                }
            }
        });
    }

    /**
     * "screen" 1 requests landscape and 2 requests portrait. Any other number, or an absent key,
     * changes nothing but still replies with success.
     */
    public void registerChangeScreen(WJBridgeWebView webView) {
        webView.registerHandler("changeScreen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(logTag, "changeScreen");
                    JSONObject jsonObject = new JSONObject(data);
                    if (!jsonObject.isNull("screen")) {
                        int screen = jsonObject.getInt("screen");
                        setScreenOrientation(screen);
                    }
                    function.onCallback(buildSuccessResponse("修改成功"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    function.onCallback(buildErrorResponse("修改失败"));
                }

            }
        });
    }

    private void registerCopyToClip(WJBridgeWebView webView) {
        webView.registerHandler("copyToClip", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(logTag, "copyToClip data:" + data);
                    JSONObject jsonObject = new JSONObject(data);

                    // Uses the android.content ClipboardManager text API. A missing "str" key
                    // throws before anything is copied and goes to the catch.
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(jsonObject.getString("str")); //将内容放入粘贴管理器
                    function.onCallback(buildSuccessResponse("copy success"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    function.onCallback(buildErrorResponse("copy success"));
                }
            }
        });
    }

    /**
     * Logs the payload and reads its integer "code". Nothing is sent back through function on any
     * path, and all exceptions are swallowed.
     */
    private void registerPayComplete(WJBridgeWebView webView) {
        webView.registerHandler("payComplete", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    LogUtil.d(logTag, "payComplete:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    jsonObject.getInt("code");
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        });
    }

    private void registerAppLogout(WJBridgeWebView webView) {
        webView.registerHandler("appLogout", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    LogUtil.d(logTag, "appLogout data:" + data);

                    // The plain text is not JSON, so parseResponseData passes it through and the
                    // reply is {"code":200,"data":"logout success"}.
                    function.onCallback(buildSuccessResponse("logout success"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * "url", "delay" (an int) and "id" are required, and a missing one replies "failed". "extend"
     * is optional and defaults to "". showNoticeWindow can return without starting anything, for
     * example for a non-http url, but the handler still replies with success.
     */
    private void registerShowDialog(WJBridgeWebView webView) {
        webView.registerHandler("showDialog", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    LogUtil.d(logTag, "showDialog:" + data);
                    LogUtil.d(logTag, "showDialog: isReveiceJsCall");
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("url");
                    int delay = jsonObject.getInt("delay");
                    String id = jsonObject.getString("id");
                    String extend = "";
                    if (!jsonObject.isNull("extend")) {
                        extend = jsonObject.getString("extend");
                        LogUtil.d(logTag, "showDialog extend: " + extend);
                    }
                    showNoticeWindow(url, delay, id, extend);
                    function.onCallback(buildSuccessResponse(""));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    function.onCallback(buildErrorResponse("failed"));
                }
            }
        });
    }

    /**
     * Looks up the stored extend text for the given id in DialogStore and pushes a showDialogSuc
     * call to the page before answering this request. The parameter is final so the anonymous
     * handler can use it.
     */
    private void registerDialogReady(final WJBridgeWebView webView) {
        webView.registerHandler("dialogReady", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    LogUtil.d(logTag, "dialogReady:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String id = jsonObject.getString("id");
                    String stat = DialogStore.getExtend(id);
                    sendShowDialogSuccess(webView, id, stat);
                    function.onCallback(buildSuccessResponse(""));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    function.onCallback(buildErrorResponse("failed"));
                }
            }
        });
    }

    private void registerStorageSet(final WJBridgeWebView webView) {
        webView.registerHandler("storageSet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d(logTag, "storageSet:" + data);
                // The raw payload and the WebView's context go to StorageHelper. Its result string
                // is forwarded without the code/data wrapper; the same applies to storageGet and
                // storageDel below.
                String result = com.valvavia.haizhua.jswebbridge.library.process.StorageHelper.set(webView.getContext(), data);
                LogUtil.d(logTag, "storageSet result:" + result);
                function.onCallback(result);
            }
        });
    }

    private void registerStorageGet(final WJBridgeWebView webView) {
        webView.registerHandler("storageGet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d(logTag, "storageGet:" + data);
                String result = com.valvavia.haizhua.jswebbridge.library.process.StorageHelper.get(webView.getContext(), data);
                LogUtil.d(logTag, "storageGet result:" + result);
                function.onCallback(result);
            }
        });
    }

    private void registerStorageDel(final WJBridgeWebView webView) {
        webView.registerHandler("storageDel", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d(logTag, "storageDel:" + data);
                String result = com.valvavia.haizhua.jswebbridge.library.process.StorageHelper.delete(webView.getContext(), data);
                LogUtil.d(logTag, "storageDel result:" + result);
                function.onCallback(result);
            }
        });
    }

    /**
     * Sends nothing when id is null or empty. Otherwise it sends {"code":200,"id":id}, adding
     * "extend" only when it is non-empty. extend must be JSON object text; for example, id "a1"
     * with extend "{\"k\":1}" sends {"code":200,"id":"a1","extend":{"k":1}}. Other text makes the
     * JSONObject constructor throw, and the exception is caught, so nothing is sent.
     */
    private void sendShowDialogSuccess(WJBridgeWebView webView, String id, String extend) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(id)) {
                jsonObject.put("code", 200);
                jsonObject.put("id", id);
                if (!TextUtils.isEmpty(extend)) {
                    jsonObject.put("extend", new JSONObject(extend));
                }
                callJsFunction(webView, "showDialogSuc", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Native-to-page call of the JS handler named by type. It is skipped when the WebView is null,
     * and the page's reply is ignored.
     */
    private void callJsFunction(WJBridgeWebView webView, String type, String dataJSON) {
        if (webView != null) {
            System.out.println("callJsFunction :" + dataJSON);
            webView.callHandler(type, dataJSON, new CallBackFunction() {
                @Override
                public void onCallback(String jsonData) {
                    //此处回调数据可以为空，
                }
            });
        }
    }

    /**
     * ******************* 测试本地调用js相关 ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
     **/
    public void callHandlerJSToast(View view) {
        // The View parameter matches the signature android:onClick expects. It sends a fixed
        // payload to the JS handler "callJs" and shows the page's reply in a toast.
        webView.callHandler("callJs", "{\"callJsData\":\"data\"}", new CallBackFunction() {
            @Override
            public void onCallback(String data) {
                Toast.makeText(getApplicationContext(), "callJs callback" + data, Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds one item to the options menu; onOptionsItemSelected consumes it without any further
        // action.
        tbsMenuItem = menu.add("QQX5TBS");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Compared by reference against the stored item. Returning true marks the selection as
        // handled.
        if (item == tbsMenuItem) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Implicit ACTION_VIEW intent, so the system chooses the app. Unlike newWebView, no scheme
     * check is made here. If no activity matches, startActivity throws, and the openAppBrowser
     * handler catches that.
     */
    private void openUrlInBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Produces {"code":-1,"errorMsg":errorMsg}. Returns null if building the JSON throws.
     */
    public String buildErrorResponse(String errorMsg) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", -1);
            jsonObject.put("errorMsg", errorMsg);
            result = jsonObject.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Produces {"code":200,"data":...}, with data converted by parseResponseData. For example,
     * "{\"a\":1}" gives {"a":1}, "[1,2]" gives an array, "ok" stays the string "ok", "" stays "",
     * and null becomes JSON null. Returns null if building the JSON throws.
     */
    public String buildSuccessResponse(String data) {
        String result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 200);
            jsonObject.put("data", parseResponseData(data));
            result = jsonObject.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Tries a JSON object first, then a JSON array, and falls back to the raw text. That is why ""
     * and plain words come back unchanged.
     */
    private Object parseResponseData(String data) {
        if (data == null) {
            return JSONObject.NULL;
        }
        try {
            return new JSONObject(data);
        } catch (Exception e) {
        }
        try {
            return new JSONArray(data);
        } catch (Exception e) {
        }
        return data;
    }

    private boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Same envelope as buildSuccessResponse, but it embeds the given object directly and lets a
     * JSONException reach the caller.
     */
    public String buildDataResponse(JSONObject dataJsonObject) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", 200);
        jsonObject.put("data", dataJsonObject);
        return jsonObject.toString();
    }

    /**
     * Called synchronously from page script as MCLIENT.getEnviorment(). Its JSON text is the
     * return value, not sent through a bridge callback, and the WebView runs such methods on its
     * own background thread. It reports more fields than the appEnviroment handler. If a put
     * throws, the fields added before it are still returned.
     */
    @JavascriptInterface
    public String getEnviorment() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gamePlat", "1");//游戏平台类型
            jsonObject.put("app_env", "1");
            jsonObject.put("simulator", DeviceInfo.isEmulator());//是否是模拟器
            jsonObject.put("platform", "android");//	平台名称
            jsonObject.put("OSversion", DeviceInfo.getOsVersion());//操作系统版本
            jsonObject.put("device", DeviceInfo.getBrand());//	设备名称
            jsonObject.put("UUID", DeviceInfo.getDeviceUniqueId(WebActivityV3.this));//设备唯一号
            jsonObject.put("_deviceid", DeviceInfo.getDeviceId(WebActivityV3.this));//设备唯一号
            jsonObject.put("pkgName", DeviceInfo.getPackageName(WebActivityV3.this));//App包名
            jsonObject.put("pkgVer", DeviceInfo.getVersionName(WebActivityV3.this));//App版本名称
            jsonObject.put("pkgVerCode", DeviceInfo.getVersionCode(WebActivityV3.this));//App版本号
            jsonObject.put("_androidid", DeviceInfo.getAndroidId(WebActivityV3.this)); //安卓_id
            jsonObject.put("dev_id", DeviceInfo.getDeviceUniqueId(WebActivityV3.this));//设备唯一号
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 重置当前Activity的窗口大小
     *
     * @param width  新的窗口宽度
     * @param height 新的窗口高度
     * @throws Exception
     */
    @SuppressWarnings("deprecation")
    private void resizeWindow(int width, int height, int top, int left) throws Exception {
        // Requires the WebView's parent to be a RelativeLayout, or the cast throws. Width and
        // height are in pixels, and values of 0 or less keep the current dimension. A non-zero top
        // or left switches from centring to margins; for example, top 0 and left 50 gives
        // leftMargin 50 and topMargin 0. The exception is rethrown so changeAppSize can reply with
        // failure.
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            if (height > 0) {
                layoutParams.height = height;
            }
            if (width > 0) {
                layoutParams.width = width;
            }
            if (top != 0 || left != 0) {
                // Passing 0 as the subject removes the CENTER_IN_PARENT rule so the margins take
                // effect.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                layoutParams.topMargin = top;
                layoutParams.leftMargin = left;
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            // Setting the params back makes the view lay out again with the new values.
            webView.setLayoutParams(layoutParams);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where closeWebview has already destroyed the WebView.
        // Loading is stopped and child views are removed before destroy.
        super.onDestroy();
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
        // Back first steps through the WebView's history and leaves the activity only when there
        // is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 设置屏幕方向
     *
     * @param screenDirection 1.横屏；2.竖屏
     */
    private void setScreenOrientation(int screenDirection) {
        // Values other than 1 and 2 are ignored.
        if (screenDirection == 1) {
            setLandscape();
        } else if (screenDirection == 2) {
            setPortrait();
        }
    }

    private void setLandscape() {
        try {
            // Requests the orientation only when it differs from the current request, avoiding a
            // repeated call.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPortrait() {
        try {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loadUrl(String url) {
        //微信支付特殊处理
        if (url.contains("wx.tenpay.com")) {
            Map<String, String> map = new HashMap<>();
            map.put("Referer", "https://pay.game.example");
            webView.loadUrl(url, map);
        } else {
            webView.loadUrl(url);
        }
    }

    private void reloadPage() {
        webView.reload();
    }

    private void handleBackPress() {
        // On the first press the page reloads, a toast appears and message 0 is scheduled to clear
        // the flag after 2000 ms. A second press inside that window finishes the activity. Because
        // the flag is static, the window is shared across instances.
        if (!backPressedOnce) {
            reloadPage();
            backPressedOnce = true; // 设置标志位
            Toast.makeText(getApplicationContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show(); // 显示提示消息
            backHandler.sendEmptyMessageDelayed(0, 2000); // 2秒内重置标志位
        } else {
            // 第二次点击返回按钮，退出游戏
            finish();
        }
    }

    /**
     * 显示窗口
     *
     * @param url   url
     * @param delay 弹窗时时长
     */
    private void showNoticeWindow(String url, int delay, String id, String extend) {
        // Returns silently on an empty url or one not starting with "http". That prefix test
        // admits both http and https.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!url.startsWith("http")) {
            return;
        }

        if (DialogStore.isDialogShown(url, id, extend)) {
        }

        LogUtil.d(logTag, "showNoticeWindow");
        // Starts DialogServices with the url, delay, id and extend values under the key_url,
        // key_delay_time, key_id and key_extens extras. The delay is passed as an int.
        Intent intent = new Intent();
        intent.putExtra("key_url", url);
        intent.putExtra("key_delay_time", delay);
        intent.putExtra("key_id", id);
        intent.putExtra("key_extens", extend);
        intent.setClass(this, DialogServices.class);
        startService(intent);
    }
}
