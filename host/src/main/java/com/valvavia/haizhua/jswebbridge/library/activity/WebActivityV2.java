/*
 * Hosts an H5 page in a WJBridgeWebView inside a full-screen activity and lets the page reach
 * native features in two ways: named bridge handlers registered on the view in onCreate, and
 * getEnviorment, which page script calls through the MCLIENT object. Each handler parses the JSON
 * string the page sends and performs one action, such as opening a browser or another copy of this
 * activity, copying text, resizing the view, rotating the screen, caching user data, native
 * storage or starting DialogServices. Most handlers answer through their callback with the code
 * envelope built by getSuccessMsg or getErrorMsg. The webView field is shared by every handler and
 * is set to null when the page closes itself or the activity is destroyed, so callJsFunction and
 * onDestroy check it before use. Calls into the page go the other way through callJsFunction and
 * callHandlerJSToast.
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
import org.json.JSONTokener;

public class WebActivityV2 extends Activity {
    private final String TAG = WebActivityV2.class.getSimpleName();
	  /**
	   * Default page, replaced in onCreate only by a "data" extra that starts with "http".
	   */
	  private String url = "https://h5.game.example/frameLogin/game/QMZG2H5?pid=qmzgewm-l8rc2x2600";

    // 用于拦截的解析参数
    private final String KEY_P ="p";
    /**
     * KEY_P is a compile-time constant, so this concatenation is fixed when the field is
     * initialized; in loadUrl, this string followed by KEY_AY_COM is the substring that triggers
     * the Referer header.
     */
    private String KEY_TEN_P = "wx.ten"+KEY_P;
    private String KEY_AY_COM = "ay.com";
    /**
     * Joined with KEY_REFRE_Y_YILEWAN in loadUrl to form the Referer header value.
     */
    private String KEY_REFRE_P ="https://pa";
    private String KEY_REFRE_Y_YILEWAN = "y.game.example";
    /**
     * Read by every handler; becomes null after closeWebview or onDestroy.
     */
    protected WJBridgeWebView webView;
    /**
     * The single item added in onCreateOptionsMenu, matched by identity in onOptionsItemSelected.
     */
    private MenuItem mMenuItem;

    /**
     * Order matters here: the window feature is requested before setContentView, the view is
     * configured before the first load, and the bridge handlers are registered on the same view
     * afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns LOG output on for the whole process each time an instance is created.
        LOG.setLogSwitch(true);
        // 去掉actionbar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come after requestWindowFeature, because the framework rejects window features
        // requested once content has been added.
        setContentView(R.layout.activity_web_two);
        webView= findViewById(R.id.html_webview);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity to page script as window.MCLIENT; on API 17 and above only methods
        // marked @JavascriptInterface can be called, and here that is getEnviorment.
        webView.addJavascriptInterface(this,  "MCLIENT");
        // The version checks call each setter only on API levels that have it;
        // MIXED_CONTENT_NEVER_ALLOW stops an https page from loading http subresources.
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
        try {
            String data = getIntent().getStringExtra("data");
            if (!TextUtils.isEmpty(data) && data.startsWith("http")){
                url = data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // webView加载
        loadUrl(url);
        // 向js注册方法，模拟从java调用
        webView.registerHandler("callNative", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                Log.i(TAG,"callNative");
                Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
                callback.onCallback("来自android的回调数据"+System.currentTimeMillis());
            }
        });
        // 打开系统浏览器
        webView.registerHandler("openAppBrowser", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                Log.i(TAG,"openAppBrowser");
                System.out.println("js传递的参数："+data);
                try{
                    // Malformed JSON or a missing "url" throws here, and openAppBrowser throws
                    // when no app can handle the URI; both cases end in the error reply.
                    JSONObject  jsonObject = new JSONObject(data);
                    openAppBrowser(jsonObject.getString("url"));
                    callback.onCallback(getSuccessMsg("打开Browser成功"));
                }catch (Exception e){
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("打开浏览器失败"));
                }
            }
        });
        // 打开指定的qq号，如果要绑定qq群，则使用 openAppQgroup方法
        webView.registerHandler("openAppQQ", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try{
                    Log.i(TAG,"openAppQQ");
                    // String.valueOf turns null data into "null", which parses to JSON null rather
                    // than an object, so a JSONException is thrown and the error reply is sent.
                    JSONObject  jsonObject = new JSONObject(String.valueOf(data));
                    PluginUtil.launchQQAdvice(WebActivityV2.this,jsonObject.getString("qq"));
                    callback.onCallback(getSuccessMsg("打开qq成功"));
                }catch (Exception e){
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("打开qq失败"));
                }
            }
        });

        // 关闭当前页面
        webView.registerHandler("closeWebview", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try{
                    Log.i(TAG,"closeWebview");
                    // The view is destroyed and the field nulled before finish(), so the null
                    // check in onDestroy skips a second teardown; no callback is sent because the
                    // page is gone.
                    webView.setVisibility(View.GONE);
                    webView.clearCache(false);
                    webView.destroy();
                    webView = null;
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // 打开新的页面
        webView.registerHandler("newWebView", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try{
                    LOG.i(TAG, "newWebView data=" + data);
                    JSONObject jsonObject = new JSONObject(String.valueOf(data));
                    // isNull is true both for a missing key and for JSON null; the isEmpty check
                    // then rejects "".
                    if (jsonObject.isNull("url")){
                        callback.onCallback(getErrorMsg("url is null"));
                        return;
                    }
                    if (TextUtils.isEmpty(jsonObject.getString("url"))){
                        callback.onCallback(getErrorMsg("url is null"));
                        return;
                    }
                    // Starts a fresh instance of this activity; its onCreate uses the url only if
                    // it starts with "http", otherwise it loads the default page, while this call
                    // still reports success.
                    Intent intent = new Intent();
                    intent.putExtra("data",jsonObject.getString("url"));
                    intent.setClass(WebActivityV2.this, WebActivityV2.class);
                    startActivity(intent);
                    callback.onCallback(getSuccessMsg("打开新webview成功"));
                }catch (Exception e){
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("newWebView success"));
                }
            }
        });

        //绑定qq group,创建加群的intent
        webView.registerHandler("openAppQgroup", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try{
                    LOG.i(TAG,"openAppQgroup");
                    JSONObject  jsonObject = new JSONObject(String.valueOf(data));
                    // Success only when launchQQGroupAdvice returns true; a false result or any
                    // exception falls through to the error reply below.
                    if (PluginUtil.launchQQGroupAdvice(WebActivityV2.this,jsonObject.getString("qq"),jsonObject.getString("key"))){
                        callback.onCallback(getSuccessMsg("打开qq群成功"));
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                callback.onCallback(getErrorMsg("打开qq失败"));
            }
        });

        // 尝试打开qq群，回调始终返回失败信息
        webView.registerHandler("getClientInfo", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try{
                    LOG.i(TAG,"getClientInfo");
                    JSONObject  jsonObject = new JSONObject(String.valueOf(data));
                    // The launch result is not checked.
                    PluginUtil.launchQQGroupAdvice(WebActivityV2.this,jsonObject.getString("qq"),jsonObject.getString("key"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                callback.onCallback(getErrorMsg("打开qq失败"));
            }
        });

        /**
         * 获得客户端的技术环境参数：simulator、platform、OSversion、device、UUID、dev_id
         */
        webView.registerHandler("appEnviroment", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG,"appEnviroment");
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Fixed false here, whereas getEnviorment asks DeviceUtil.isEmulator().
                    jsonObject.put("simulator", false);
                    jsonObject.put("platform","android");
                    jsonObject.put("OSversion",DeviceUtil.getSystemVersionCode());
                    jsonObject.put("device", DeviceUtil.getDeviceBrand());
                    jsonObject.put("UUID", DeviceUtil.getUUId(getApplicationContext()));
                    jsonObject.put("dev_id", DeviceUtil.getUniquePsuedoID(getApplicationContext()));
                    // Because result is a JSON object string, getSuccessMsg nests it as an object:
                    // {"code":200,"data":{"simulator":false,...}}. On a JSONException no reply is
                    // sent at all.
                    String result = jsonObject.toString();
                    System.out.println("回调结果："+result);
                    callback.onCallback(getSuccessMsg(result));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
        // 有数据时缓存用户信息，否则获得缓存的用户信息
        webView.registerHandler("appGetUserinfo", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG,"appGetUserinfo");
                String userinfo=data;
                try{
                    // Non-empty data is cached and echoed back; null or "" reads the cached value
                    // instead. Either way getSuccessMsg nests JSON object text as an object.
                    if (!TextUtils.isEmpty(data)){
                        UserManage.getInstance().cacheUser(getApplicationContext(),data);
                    }else{
                        userinfo = UserManage.getInstance().getUserInfo(WebActivityV2.this);
                    }
                    callback.onCallback(getSuccessMsg(userinfo));
                }catch (Exception e){
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("获取用户信息失败"));
                }

            }
        });

        webView.registerHandler("changeAppSize", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG,"changeAppSize");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing or null field becomes 0, which keeps the current width or height,
                    // and top and left both 0 means centered. A non-integer value makes getInt
                    // throw, so the error reply is sent.
                    int width = jsonObject.isNull("width")?0:jsonObject.getInt("width");
                    int height = jsonObject.isNull("height") ? 0 : jsonObject.getInt("height");
                    int top = jsonObject.isNull("top") ?0:jsonObject.getInt("top");
                    int left = jsonObject.isNull("left") ?0:jsonObject.getInt("left");
                    changeViewSize(width,height,top,left);
                    callback.onCallback(getSuccessMsg("修改成功"));
                }catch (Exception e){
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("修改失败"));
                }
            }
        });
        /**
         * 切换手机的横竖屏
         *参数screen为一整形
         *1	横屏
         *2	竖屏
         **/
        webView.registerHandler("changeScreen", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    Log.i(TAG,"changeScreen");
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing "screen" still gets a success reply without any rotation.
                    if (!jsonObject.isNull("screen")){
                        changeScreen(jsonObject.getInt("screen"));
                    }
                    callback.onCallback(getSuccessMsg("修改成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("修改失败"));
                }
            }
        });

        // registCopyToClip and the three storage helpers receive the view as a parameter and
        // capture it, while the other helpers read the webView field when they register.
        registCopyToClip(webView);
        registP_ayComplete();
        registApplogout();
        registShowDialog();
        registDialogReady();
        registNativeCacheDelHandler(webView);
        registNativeCacheGetHandler(webView);
        registNativeCacheSaveHandler(webView);
    }

    private void registCopyToClip(final WJBridgeWebView webView) {
    /*
     * [function]: 复制内容到用户的剪贴板
     * [parame]: {"str":"String"}
     * */
        webView.registerHandler("copyToClip", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    Log.i(TAG, "copyToClip data:" + data);
                    // android.content.ClipboardManager; its setText stores plain text as the clip.
                    ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing "str" throws, so the error reply is sent.
                    cmb.setText(jsonObject.getString("str"));
                    callback.onCallback(getSuccessMsg("copy success"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("copy success"));
                }
            }
        });
    }

    private void registP_ayComplete() {
    /*
     * [function]: 支付完成，只记录日志并读取code，不回调
     * [parame]: {"code":200}
     * */
        webView.registerHandler("payComplete", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "p_a_yComplete:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                }catch (Exception e){
                }
            }
        });
    }

    private void registApplogout() {
    /*
     * [function]: 退出登录，记录日志后回调成功
     * */
        webView.registerHandler("appLogout", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "appLogout data:" + data);
                    callback.onCallback(getSuccessMsg("logout success"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void registShowDialog() {
    /*
     * [function]:h5 页面请求native 显示游戏内部容器
     * [parame]:{"url":"","id":"","delay":10,"extend":""}
     * */
        webView.registerHandler("showDialog", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "showDialog:" + data);
                    LOG.i(TAG, "showDialog: isReveiceJsCall");
                    JSONObject jSONObject = new JSONObject(data);
                    String url = jSONObject.getString("url");
                    // url, delay and id are required: a missing one makes getString or getInt
                    // throw, and the error reply is sent. extend is optional and defaults to "".
                    int delaytime = jSONObject.getInt("delay");
                    String id = jSONObject.getString("id");
                    String extend = "";
                    if (!jSONObject.isNull("extend")){
                        extend = jSONObject.getString("extend");
                        LOG.i(TAG,"showDialog extend: " + extend);
                    }
                    // showNoticeWindow returns quietly on an empty or non-http url, and success is
                    // reported either way.
                    showNoticeWindow(url,delaytime,id,extend);
                    callback.onCallback(getSuccessMsg(""));
                }catch (Exception e){
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("failed"));
                }
            }
        });
    }

    private void registDialogReady() {
    /*
     * [function]:游戏内部容器页面加载完毕后，告知客户端可以播放容器
     * [parame]:{"id":"id"}
     * */
        webView.registerHandler("dialogReady", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                try {
                    LOG.i(TAG, "dialogReady:" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    String id = jsonObject.getString("id");
                    // Looks up extend by id in ShowDialogCacheUrl; showDialogSuc then pushes it to
                    // the page as a separate call.
                    String extend = ShowDialogCacheUrl.getExtend(id);
                    showDialogSuc(id,extend);
                    callback.onCallback(getSuccessMsg(""));
                }catch (Exception e){
                    e.printStackTrace();
                    callback.onCallback(getErrorMsg("failed"));
                }
            }
        });
    }

    /**
     * [function]: H5 添加数据进入本地存储
     */
    private void registNativeCacheSaveHandler(final WJBridgeWebView webView) {
        webView.registerHandler("storageSet", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG,"storageSet:" + data);
                // The raw request string goes straight to NativeCache, and its result string is
                // returned unchanged, without the code envelope; storageGet and storageDel work
                // the same way.
                String rs = NativeCache.put(webView.getContext(),data);
                LOG.i(TAG,"storageSet result:" + rs);
                callback.onCallback(rs);
            }
        });
    }

    /**
     * [function]: H5 获取存在于本地的数据
     */
    private void registNativeCacheGetHandler(final WJBridgeWebView webView) {
        webView.registerHandler("storageGet", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG,"storageGet:" + data);
                String rs=  NativeCache.get(webView.getContext(),data);
                LOG.i(TAG,"storageGet result:" + rs);
                callback.onCallback(rs);
            }
        });
    }

    /**
     * [function]: H5 删除本地存储中的数据
     **/
    private void registNativeCacheDelHandler(final WJBridgeWebView webView) {
        webView.registerHandler("storageDel", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks callback) {
                LOG.i(TAG,"storageDel:" + data);
                String rs = NativeCache.remove(webView.getContext(),data);
                LOG.i(TAG,"storageDel result:" + rs);
                callback.onCallback(rs);
            }
        });
    }

    /**
     * Pushes {"code":200,"id":...,"extend":...} to the page's showDialogSuc handler. Example: id
     * "a1", extend "" gives {"code":200,"id":"a1","extend":{}}. An empty id sends nothing, and an
     * extend that is not JSON object text throws inside the try, so nothing is sent.
     */
    private  void showDialogSuc(String id,String extend){
        try {
            JSONObject jSONObject = new JSONObject();
            if (!TextUtils.isEmpty(id)){
                jSONObject.put("code",200);
                jSONObject.put("id",id);
                jSONObject.put("extend",TextUtils.isEmpty(extend) ? new JSONObject() : new JSONObject(extend));
                callJsFunction("showDialogSuc",jSONObject.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 被动调用 由客户端调用 H5 页面 向H5传递数据和处理结果
     * @param functionName 方法名
     * @param data 返回的数据
     */
    private void callJsFunction(String functionName,String data){
        // After closeWebview or onDestroy the field is null and the call is dropped; the empty
        // callback discards the page's reply.
        if (webView!=null){
            System.out.println("callJsFunction :" + data);
            webView.callHandler(functionName, data, new WJCallbacks() {

                @Override
                public void onCallback(String data) {

                }

            });
        }

    }

    // 由客户端调用H5的callJs方法，用button点击模拟
    public void callHandlerJSToast(View view) {
        // Public with a single View parameter, the signature android:onClick in a layout requires.
        // Sends fixed JSON to the page's "callJs" handler and toasts whatever the page replies.
        webView.callHandler("callJs","{\"callJsData\":\"data\"}" , new WJCallbacks() {
            @Override
            public void onCallback(String data) {
                Toast.makeText(getApplicationContext(), "callJs callback" + data, Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Selecting this item is consumed in onOptionsItemSelected with no action.
        mMenuItem = menu.add("QQX5TBS");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the event as handled, so the superclass never sees this item.
        if (item == mMenuItem) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 打开系统浏览器
     * @param url
     */
    private void openAppBrowser(String url) {
        Intent intent= new Intent();
        // ACTION_VIEW with the parsed URI lets the system pick an app; startActivity throws
        // ActivityNotFoundException if none matches, which the openAppBrowser handler turns into
        // an error reply.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Builds {"code":-1,"errorMsg":msg}; for example "url is null" gives
     * {"code":-1,"errorMsg":"url is null"}. A null msg drops the key, because JSONObject.put with
     * null removes it, leaving {"code":-1}.
     */
    public String getErrorMsg(String msg){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", -1);
            jsonObject.put("errorMsg", msg);
            return jsonObject.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * JSON object or array text is nested as structure, and anything else stays a string.
     * "{\"a\":1}" gives {"code":200,"data":{"a":1}}, while "123" parses to a number and so stays
     * "123". Null data keeps value null, which put drops, giving {"code":200}.
     */
    public String getSuccessMsg(String data){
        Object value = data;
        try {
            Object parsed = new JSONTokener(data).nextValue();
            if (parsed instanceof JSONObject || parsed instanceof JSONArray) {
                value = parsed;
            }
        } catch (Exception e) {
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 200);
            jsonObject.put("data", value);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same envelope for a ready JSONObject; unlike the String overload, a JSONException reaches
     * the caller.
     */
    public String getSuccessMsg(JSONObject data) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code",200);
        jsonObject.put("data",data);
        return jsonObject.toString();
    }

    @JavascriptInterface
    public String getEnviorment() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gamePlat", "1");
            jsonObject.put("app_env", "1");
            jsonObject.put("simulator", DeviceUtil.isEmulator());
            jsonObject.put("platform","android");
            jsonObject.put("OSversion",DeviceUtil.getSystemVersionCode());
            jsonObject.put("device", DeviceUtil.getDeviceBrand());
            jsonObject.put("UUID", DeviceUtil.getUUId(this));
            jsonObject.put("_deviceid", DeviceUtil.getReyunDeviceId(this));
            jsonObject.put("pkgName", DeviceUtil.getPackageName(this));
            jsonObject.put("pkgVer", DeviceUtil.getVersionName(this));
            jsonObject.put("pkgVerCode", DeviceUtil.getVersionCode(this));
            jsonObject.put("_androidid", DeviceUtil.getAndroid(this));
            jsonObject.put("dev_id", DeviceUtil.getUniquePsuedoID(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void changeViewSize(int width, int height, int top, int left) throws Exception {
        try {
            // The cast assumes the view's parent is a RelativeLayout; a ClassCastException is
            // logged and rethrown, so changeAppSize reports failure.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)webView.getLayoutParams();
            if (height>0){
                layoutParams.height = height;
            }
            if (width >0){
                layoutParams.width = width;
            }
            // Example: top 0, left 50 clears CENTER_IN_PARENT, since addRule with 0 removes the
            // rule, and sets top margin 0 and left margin 50. Both 0 re-applies centering instead.
            if (top != 0 || left != 0) {
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                layoutParams.topMargin = top;
                layoutParams.leftMargin = left;
            } else {
                layoutParams.addRule (RelativeLayout.CENTER_IN_PARENT);
            }
            // Reassigning the params makes the view request a new layout with the changed values.
            webView.setLayoutParams(layoutParams);
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view may already have been destroyed and nulled by closeWebview.
        if (webView!=null){
            // Loading is stopped and children are removed before destroy, so nothing runs on a
            // view that is being torn down.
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
        // 返回
        if (webView.canGoBack()) {
            // Walks back through the page's own history first; only when none is left does the
            // default back action finish the activity.
            webView.goBack();
            return;
        }
        super.onBackPressed();

    }

    private void changeScreen(int screen){
        if (screen==1){
            changScreenLand();
        }else if (screen ==2){
            changScreenPortrat();
        }
    }

    // 切换为横屏
    private void changScreenLand(){
        try {
            // setRequestedOrientation is called only when the requested orientation would actually
            // change.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    // 切换为竖屏
    private void changScreenPortrat(){
        try {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 包含特定字符的url加载时带上Referer请求头
     */
    protected void loadUrl(String url){
        // The Referer is added only when url contains KEY_TEN_P followed by KEY_AY_COM, and its
        // value is KEY_REFRE_P followed by KEY_REFRE_Y_YILEWAN; other urls load with no extra
        // headers.
        if (url.contains(KEY_TEN_P+KEY_AY_COM)){
            String header = KEY_REFRE_P+KEY_REFRE_Y_YILEWAN;
            Map<String,String> map = new HashMap<>();
            map.put("Referer", header);
            webView.loadUrl(url, map);
        }else{
            webView.loadUrl(url);
        }
    }

    /**
     * Static, so one flag is shared by every instance of this activity and outlives any single
     * instance.
     */
    private static  boolean isExit = false;
    /**
     * 双击退出的逻辑
     */
    private void exit() {
        // A first call reloads the page, sets the flag, shows a toast and schedules a reset in
        // 2000 ms; a second call before that reset finishes the activity.
        if (!isExit) {
            refresh();
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出游戏",
                    Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }

    }

    /**
     * 重新加载当前页面
     */
    private void refresh(){
        webView.reload();
    }


    /**
     * Bound to the Looper of the thread that creates the activity, and any message it receives
     * clears isExit; the delayed message from exit is what ends the two-second window.
     */
    Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    private void showNoticeWindow(String url,int delayTime,String id,String extend) {
        // An empty or non-http url returns without starting the service.
        if (TextUtils.isEmpty(url)){
            return ;
        }
        if (!url.startsWith("http")){
            return;
        }
        // The return value of contains is not used; the call passes url, id and extend to
        // ShowDialogCacheUrl before the service starts.
        ShowDialogCacheUrl.contains(url,id,extend);
        LOG.i(TAG,"showNoticeWindow");
        Intent intent = new Intent();
        // The service receives these values only under these exact key strings, including
        // "key_extens".
        intent.putExtra("key_url",url);
        intent.putExtra("key_delay_time",delayTime);
        intent.putExtra("key_id",id);
        intent.putExtra("key_extens",extend);
        intent.setClass(this, DialogServices.class);
        startService(intent);
    }
}
