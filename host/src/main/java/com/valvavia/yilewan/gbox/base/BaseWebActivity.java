/*
 * Wires native phone, app-launch, exit and analytics actions into a JavaScript bridge for a web
 * page, and follows payment orders until the server confirms them. Subclasses call
 * registWebViewJsEvent, registSTSDK, registerAppGetUserinfo and registerPayOrder on their web
 * view. Each registered handler parses the JSON string sent from the page, acts, and usually
 * answers through the bridge callback with the web view's success or error message. A payOrder
 * call stores the order locally and polls the status endpoint, and onResume re-polls stored
 * orders. The application-wide isRequest flag, the static pendingOrderChecks counter and
 * requestCount coordinate these polls so onResume does not start a sweep while another check chain
 * is running.
 */
package com.valvavia.yilewan.gbox.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.valvavia.analytics.android.sdk.ValvaviaDataAPI;
import com.valvavia.haizhua.jswebbridge.library.activity.YiLeWanWebActivity;
import com.valvavia.haizhua.jswebbridge.library.commen.AppEnv;
import com.valvavia.haizhua.jswebbridge.library.commen.GamePlat;
import com.valvavia.haizhua.jswebbridge.library.jsbridge.MclientBridge;
import com.valvavia.haizhua.jswebbridge.library.listener.WebViewHandlerListener;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJBridgeHandler;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJCallbacks;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.YiLeWanWebView;
import com.valvavia.yilewan.gbox.GBoxApplication;
import com.valvavia.yilewan.gbox.applog.AppLogSDK;
import com.valvavia.yilewan.gbox.applog.db.DBOrderBean;
import com.valvavia.yilewan.gbox.applog.db.OrderDataHelperUtil;
import com.valvavia.yilewan.gbox.applog.model.CheckStatusReportResponse;
import com.valvavia.yilewan.gbox.base.progress.ProgressDialog;
import com.valvavia.yilewan.gbox.init.modle.QQGameConfig;
import com.valvavia.yilewan.gbox.main.GameWebActivity;
import com.valvavia.yilewan.gbox.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.net.apiservices.HomeApi;
import com.valvavia.yilewan.qqgame.QQMiniGameSDK;
import com.valvavia.yilewan.qqgame.config.LoginConfig;
import com.valvavia.yilewan.tracker.YiLeWanTracker;
import com.utils.android.library.log.LOG;
import com.utils.android.library.utils.AppUtils;
import com.utils.android.library.utils.MsaMdId;
import com.obveno.gboxbridge.Config;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Extends the bridge library's web activity, which supplies the webView field used by
 * callJsFunction and helpers such as registJSInterface, registChangeScreen and registCloseWebView.
 */
public class BaseWebActivity extends YiLeWanWebActivity {

    private final String TAG = BaseWebActivity.class.getSimpleName();

    /**
     * The first two keys are joined to form the substring loadUrl looks for, and the last two are
     * joined to form the Referer value it sends.
     */
    private String KEY_TEN_P = "wx.tenp";
    private String KEY_AY_COM = "ay.com";
    private String KEY_REFRE_P = "https://pa";
    private String KEY_REFRE_Y_YILEWAN = "y.yilewan.com";
    /**
     * Counts status polls for the latest payOrder. It is reset to 1 before each new order and
     * checked against 4 in payResult, so one order is queried at most four times.
     */
    private int requestCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the shared order store before any handler or onResume reads or writes it;
        // onResume always follows onCreate, so the sweep there finds the store ready.
        OrderDataHelperUtil.getInstance().init(this);
    }

    /**
     * Holds the last dialog created by showLoading; each call replaces the reference, so
     * dismissLoding reaches only the newest one.
     */
    ProgressDialog progressDialog;

    /**
     * All three overloads end here; a new dialog is built on this activity and shown at once.
     */
    public void showLoading(String tipMsg, Context context) {
        progressDialog = new ProgressDialog(this);
        progressDialog.showDialog();
    }

    public void showLoading(Context context) {
        showLoading("正在加载", context);
    }

    public void showLoading() {
        showLoading(this);
    }

    public void dismissLoding() {
        // Returns without effect when showLoading has never run.
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }

    /**
     * 权限code
     */
    protected static final int PERMISSION_REQUEST_CODE_STORAGE = 20171222;

    /**
     * 是否有SD存储卡权限
     */
    protected boolean hasSDCardPermission() {
        LOG.i(TAG, "hasPermission");
        // Returns true only when both read and write storage are granted.
        return EasyPermissions.hasPermissions(this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 请求SD存储卡权限
     */
    protected void requestSDCardPermission() {
        LOG.i(TAG, "requestPermission");
        // Runtime permission requests exist only from API 23; on older systems storage permission
        // is granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT >= 23) {
            // Only the write permission is requested, and the answer comes back through
            // onRequestPermissionsResult with PERMISSION_REQUEST_CODE_STORAGE.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_STORAGE);
        }
    }

    /**
     * 是否有打电话权限
     */
    protected boolean hasCallPhonePermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 注册打电话
     * 功能 : 调用拨打电话功能
     * 请求参数 : { "phone":"手机号字符串" }
     * JS调用的函数：callTel
     */
    protected void registCallPhone(final YiLeWanWebView webView) {
        // Page script calls this handler by the name callTel, passing a JSON string such as
        // {"phone":"123"}.
        webView.registerHandler("callTel", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallBack) {
                LOG.i(TAG, "callTel:" + data);
                try {
                    JSONObject ob = new JSONObject(data);
                    // isNull is true both when the key is absent and when it holds JSON null, so
                    // both cases get the missing-phone error and no dialer is opened.
                    if (ob.isNull("phone")) {
                        jsCallBack.onCallback(webView.getErrorMsg(
                                "没有phone参数"));
                        return;
                    }
                    String phone = ob.getString("phone");

                    // A launch failure inside callPhone is rethrown as RuntimeException and caught
                    // below, so the page gets a failure message instead of success.
                    callPhone(phone);

                    jsCallBack.onCallback(
                            webView.getSuccessMsg(
                                    "",
                                    "接口调用成功"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsCallBack.onCallback(
                            webView.getErrorMsg("数据格式错误"));
                } catch (RuntimeException e) {
                    jsCallBack.onCallback(
                            webView.getErrorMsg("拨打电话失败"));
                }
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call, so
     * it needs no CALL_PHONE grant. The number is appended unchanged, e.g. 123 becomes tel:123.
     */
    private void callPhone(String phoneNo) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNo);
            intent.setData(data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping as RuntimeException lets the callTel handler tell a dialer failure apart
            // from malformed JSON.
            throw new RuntimeException(e);
        }
    }

    private void toSetting() {
        // Shows the library's dialog that sends the user to this app's system settings page to
        // grant the phone permission.
        new AppSettingsDialog.Builder(this)
                .setRationale("联系客服功能需要使用电话权限,请在设置中开启电话权限")
                .setTitle("权限申请")
                .setPositiveButton("设置")
                .build().show();
    }

    /**
     * 注册是否安装了软件
     * JS调用的函数：isInstallApp
     */
    protected void registIsInstallAPP(final YiLeWanWebView webView) {
        if (webView == null) {
            return;
        }
        // Accepts package_name and/or action_name. The package is checked first, and action_name
        // is used only as a fallback when the package is not found.
        webView.registerHandler("isInstallApp", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallBack) {
                try {
                    LOG.i(TAG, "isInstallApp:" + data);
                    JSONObject ob = new JSONObject(data);

                    String packageName = null;
                    if (!ob.isNull("package_name")) {
                        packageName = ob.getString("package_name");
                    }
                    String action_name = null;
                    if (!ob.isNull("action_name")) {
                        action_name = ob.getString("action_name");
                    }
                    boolean isInstall = AppUtils.isInstall(
                            getActivity(),
                            packageName);
                    LOG.i(TAG, "package name 判断结果:" + isInstall);
                    // For {"action_name":"x"} with no package, the package check fails and the
                    // intent check alone decides the result.
                    if (!isInstall && !TextUtils.isEmpty(action_name)) {
                        isInstall = AppUtils.isIntentAvailable(getActivity(), action_name);
                        LOG.i(TAG, "action name 判断结果:" + isInstall);
                    }
                    JSONObject objectData = new JSONObject();
                    String responseData;
                    if (isInstall) {
                        // The success payload has one key, the package name when one was sent,
                        // else the action name, mapped to 1; e.g. an installed
                        // {"package_name":"a.b"} yields {"a.b":1}.
                        objectData.put(packageName != null ? packageName : action_name, 1);
                        responseData = webView.getSuccessMsg(objectData.toString(), "已经安装");
                        LOG.i(TAG, responseData);
                        jsCallBack.onCallback(responseData);
                    } else {
                        responseData = webView.getErrorMsg("没有安装");
                        LOG.i(TAG, responseData);
                        jsCallBack.onCallback(responseData);
                    }
                } catch (Exception e) {
                    // Any exception, malformed JSON included, is reported to the page as a
                    // data-format error.
                    String responseData = webView.getErrorMsg(
                            "数据格式错误");
                    LOG.i(TAG, responseData);
                    jsCallBack.onCallback(responseData);
                }
            }
        });
    }

    /**
     * 注册启动软件
     */
    protected void registLaunchApp(final YiLeWanWebView webView) {
        if (webView == null) {
            return;
        }
        // Tries app_scheme first. Only when it is absent or fails to launch does the handler fall
        // back to package_name with optional params.
        webView.registerHandler("openApp", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallBack) {
                try {
                    JSONObject ob = new JSONObject(data);

                    String app_scheme = null;
                    if (!ob.isNull("app_scheme")) {
                        app_scheme = ob.getString("app_scheme");
                    }
                    String packageName = null;
                    if (!ob.isNull("package_name")) {
                        packageName = ob.getString("package_name");
                    }
                    String params = null;
                    if (!ob.isNull("params")) {
                        params = ob.getString("params");
                    }
                    if (!TextUtils.isEmpty(app_scheme)) {

                        boolean isLaunch = AppUtils.launchAppWithScheme(getActivity(), app_scheme);
                        if (isLaunch) {
                            String responseMsg = webView.getSuccessMsg("", "开启成功");
                            LOG.i(TAG, responseMsg);
                            jsCallBack.onCallback(responseMsg);
                            return;
                        }
                    }

                    // Reached when no scheme was sent or it did not launch; without a package name
                    // nothing is left to try.
                    if (TextUtils.isEmpty(packageName)) {
                        String responseMsg = webView.getErrorMsg("没有传packageName");
                        LOG.i(TAG, responseMsg);
                        jsCallBack.onCallback(responseMsg);
                        return;
                    }
                    String responseMsg;
                    // The package path uses the application context, while the scheme path uses
                    // the activity.
                    boolean isLaunch = AppUtils.launchAppPackageName(
                            getApplicationContext(),
                            packageName,
                            params);
                    if (isLaunch) {
                        responseMsg = webView.getSuccessMsg("", "开启成功");
                    } else {
                        responseMsg = webView.getErrorMsg("开启失败");
                    }
                    LOG.i(TAG, responseMsg);
                    jsCallBack.onCallback(responseMsg);
                } catch (Exception e) {
                    String responseData = webView.getErrorMsg(
                            "数据格式错误");
                    LOG.i(TAG, responseData);
                    jsCallBack.onCallback(responseData);
                }
            }
        });
    }

    /**
     * 注册网页和Js的接口
     */
    protected void registWebViewJsEvent(final YiLeWanWebView webView) {
        // The bridge object is set up with the game config, app environment, H5 platform, channel
        // id and code version 1 before it is exposed to the page.
        MclientBridge mclientBridge = new MclientBridge(this);
        mclientBridge.setQq_game(QQGameConfig.qq_game);
        mclientBridge.setAppEnv(AppEnv.YILEWAN_APP);
        mclientBridge.setGamePlat(GamePlat.H5);
        mclientBridge.setChannelCode(Config.getChannelId());
        mclientBridge.setAndroidCodeVersion(1);
        // The JS interface is registered before the named handlers below; each handler name maps
        // to one native action.
        registJSInterface(
                webView,
                mclientBridge);
        //JS请求切换横竖屏幕功能
        registChangeScreen(webView);
        //JS请求关闭Activity
        registCloseWebView(new WebViewHandlerListener() {
            @Override
            public void callHandler(String data) {
                // The page's close request reaches closeByJS with its raw data string, and
                // subclasses decide what happens.
                closeByJS(data);
            }
        });

        registCallPhone(webView);
        registIsInstallAPP(webView);
        registLaunchApp(webView);
        webView.registNativeMethod();
        // GameWebActivity is given as the activity class for new web views the page asks for.
        webView.registNewWebView(GameWebActivity.class);
        registExitApp(webView);
        registBackApp(webView);

        // Passes the JSON built by getWindowInfo to the web view.
        webView.registWindowInfo(getWindowInfo());

        registBackApp(webView);
    }

    /**
     * Empty hook; does nothing unless a subclass overrides it.
     */
    protected void closeByJS(String data) {

    }

    /**
     * 注册退出
     */
    protected void registExitApp(final YiLeWanWebView webView) {

        webView.registExitApp(this, new WebViewHandlerListener() {
            @Override
            public void callHandler(String data) {
                // The exit is reported only while the application's report-consent value is above
                // zero.
                if (GBoxApplication.getInstance().getAgreeReport() > 0) {
                    trackExit();
                }
            }
        });
    }

    /**
     * 监测返回键
     */
    protected void registBackApp(final YiLeWanWebView webView) {

        webView.registBackApp(this, new WebViewHandlerListener() {
            @Override
            public void callHandler(String data) {
                // Uses the same consent check as the exit handler, so back and exit report the
                // same event.
                if (GBoxApplication.getInstance().getAgreeReport() > 0) {
                    trackExit();
                }
            }
        });
    }

    /**
     * 上报退出事件
     */
    private void trackExit() {
        // Sends the app-exit event with an empty second argument and the channel id from Config.
        YiLeWanTracker.tarckAppExit(
                this,
                "",
                Config.getChannelId());
    }

    /**
     * WebView需要传递窗口的类型
     */
    protected JSONObject getWindowInfo() {
        // Yields {"main_window":2}; the catch exists only because put declares the checked
        // JSONException.
        JSONObject windowInfo = null;
        try {
            windowInfo = new JSONObject();
            windowInfo.put("main_window", 2);
        } catch (Exception e) {

        }
        return windowInfo;
    }

    /**
     * Lets the anonymous handlers, whose own this is the handler object, reach the activity;
     * subclasses may override it.
     */
    protected Activity getActivity() {
        return this;
    }

    /**
     * Adds a Referer header only for URLs containing the joined first two keys; otherwise the map
     * stays empty and the URL loads with no extra headers.
     */
    protected void loadUrl(final String url, WebView webView) {
        Map<String, String> extraHeaders = new HashMap<>();
        if (url.contains(KEY_TEN_P + KEY_AY_COM)) {
            extraHeaders.put("Referer", KEY_REFRE_P + KEY_REFRE_Y_YILEWAN);
        }
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * webview调用js
     */
    public void callJsFunction(String functionName, String extra) {
        // Does nothing when the inherited webView is not set yet, and the page's reply is dropped
        // by the empty callback.
        if (webView != null) {
            LOG.i("callJsFunction :functionName:" + functionName + ";" + extra);
            webView.callHandler(functionName, extra, new WJCallbacks() {
                @Override
                public void onCallback(String data) {

                }
            });
        }
    }


    /**
     * Registers four analytics handlers. Each forwards the page's raw JSON to ValvaviaDataAPI only
     * while report consent is on, and none of them answers the callback.
     */
    protected void registSTSDK(final YiLeWanWebView webView) {
        //添加公共属性
        registSTSDKSetGlobal(webView);
        //上报页面浏览数据
        registSTSDKPageViewReport(webView);
        //上报数据
        registSTSDKClickReport(webView);
        //上报数据
        registSTSDKCustomizeReport(webView);
    }

    /**
     * setGlobal
     */
    private void registSTSDKSetGlobal(final YiLeWanWebView webView) {
        webView.registerHandler("setGlobal", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallBack) {
                LOG.i(TAG, "setGlobal, data:" + data);
                try {
                    // Errors from the analytics call are printed and swallowed, so the page never
                    // learns of them.
                    if (GBoxApplication.getInstance().isAgreeReport())
                        ValvaviaDataAPI.sharedInstance().setGlobal(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上报页面浏览数据
     */
    private void registSTSDKPageViewReport(final YiLeWanWebView webView) {
        webView.registerHandler("pageViewReport", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallBack) {
                LOG.i(TAG, "pageViewReport, data:" + data);
                try {
                    // Unlike setGlobal, this uses the context overload of sharedInstance.
                    if (GBoxApplication.getInstance().isAgreeReport())
                        ValvaviaDataAPI.sharedInstance(getActivity()).pageviewReportH5(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上报数据
     */
    private void registSTSDKClickReport(final YiLeWanWebView webView) {
        webView.registerHandler("clickReport", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallBack) {
                LOG.i(TAG, "clickReport, data:" + data);
                try {
                    if (GBoxApplication.getInstance().isAgreeReport())
                        ValvaviaDataAPI.sharedInstance(getActivity()).clickReportH5(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上报数据
     */
    private void registSTSDKCustomizeReport(final YiLeWanWebView webView) {
        webView.registerHandler("customizeReport", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallBack) {
                LOG.i(TAG, "customizeReport, data:" + data);
                try {
                    if (GBoxApplication.getInstance().isAgreeReport())
                        ValvaviaDataAPI.sharedInstance(getActivity()).customizeReportH5(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化TrackSDK
     */
    protected void initTraceSDK() {
        LOG.i(TAG, "initTraceSDK");
        // init comes before each sharedInstance call here; the device id, channel id and OAID set
        // next are held on that same instance.
        ValvaviaDataAPI.init(getBaseContext());
        ValvaviaDataAPI.sharedInstance().track("");
        ValvaviaDataAPI.sharedInstance().setDev_ID(Config.getDeviceCode());
        ValvaviaDataAPI.sharedInstance().enableLog(false);
        ValvaviaDataAPI.sharedInstance().setPID(Config.getChannelId());
        // An OAID is set only when it is non-empty, so no blank id is passed on.
        if (!TextUtils.isEmpty(MsaMdId.getInstance().getOaid())) {
            ValvaviaDataAPI.sharedInstance().setOAID(MsaMdId.getInstance().getOaid());
        }
    }

    protected void registerAppGetUserinfo(final YiLeWanWebView webView) {
        // Runs in two stages: it first logs registration or login and answers the page, then it
        // tries separately to pass the account to QQMiniGameSDK, whose errors are swallowed.
        webView.registerHandler("appGetUserinfo", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallBack) {
                JSONObject ob;
                try {
                    LOG.i(TAG, "appGetUserinfo, data:" + data);
                    ob = new JSONObject(data);
                    // A register value of "1" logs a registration and then a login; any other
                    // value, or no register key, logs only a login.
                    if (ob.has("register")) {
                        if (ob.getString("register").equals("1")) {
                            //注册新用户
                            AppLogSDK.getInstance().onRegist();
                            //登录
                            AppLogSDK.getInstance().onEventLogin();
                        } else {
                            AppLogSDK.getInstance().onEventLogin();
                        }
                    } else {
                        AppLogSDK.getInstance().onEventLogin();
                    }
                    jsCallBack.onCallback(
                            webView.getSuccessMsg(
                                    "appGetUserinfo调用成功"));
                } catch (Exception e) {
                    // Malformed JSON ends the handler here, since ob would be unset for the second
                    // stage.
                    jsCallBack.onCallback(webView.getErrorMsg(e.toString()));
                    return;
                }
                // This stage starts after the page has been answered, so failures below never
                // reach it.
                try {
                    String passport = "";
                    if (ob.has("passport")) {
                        passport = ob.getString("passport");
                    }
                    // getString throws when uid is absent; the Throwable catch absorbs it and the
                    // SDK login is skipped.
                    String uid = ob.getString("uid");
                    String nickName = "";
                    if (ob.has("nickname")) {
                        nickName = ob.getString("nickname");
                    }

                    // Login info is passed on only when both uid and passport are non-empty.
                    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(passport)) {

                        // A missing, empty or literal null nickname falls back to the passport;
                        // e.g. nickname "NULL" with passport "p1" gives "p1".
                        if (TextUtils.isEmpty(nickName) || "null".equalsIgnoreCase(nickName)) {
                            nickName = passport;
                        }
                        String logo_path = "";
                        if (ob.has("logo_path")) {
                            logo_path = ob.getString("logo_path");
                        }
                        String qqAppid = Config.getQqAppid();

                        String wxAppid = Config.getWxAppid();
                        QQMiniGameSDK.setLoginInfo(new LoginConfig.Builder()
                                .account(uid)//用户账号
                                .nickName(nickName)//用户昵称
                                .avatarUrl(logo_path)//用户头像
                                .qqAppId(qqAppid)//QQ APPID
                                .wxAppId(wxAppid)//微信APPID
                                .loginSig(passport)
                                .build());
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    protected void registerPayOrder(final YiLeWanWebView webView) {
        // Expects order_id, product_id, product_name and amount; getString throws when one is
        // missing, and the page gets the exception text as an error.
        webView.registerHandler("payOrder", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks jsCallBack) {
                try {
                    LOG.i(TAG, "payOrder, data:" + data);
                    // Prepared before parsing, but sent only after the order is stored and polling
                    // has started.
                    String responseMsg = webView.getSuccessMsg("payOrder调用成功");
                    JSONObject json = new JSONObject(data);
                    String order_id = json.getString("order_id");
                    String product_id = json.getString("product_id");
                    String product_name = json.getString("product_name");
                    String amount = json.getString("amount");
                    // The checkout is logged with false here; the matching purchase with true is
                    // logged only after the server confirms the order.
                    AppLogSDK.getInstance().onEventCheckOut("",
                            product_name, product_id, false, amount);

                    DBOrderBean DBOrderBean = new DBOrderBean();
                    DBOrderBean.setOrder_id(order_id);
                    DBOrderBean.setProduct_name(product_name);
                    DBOrderBean.setProduct_id(product_id);
                    DBOrderBean.setAmount(amount);
                    // Stored as millisecond text; onResume parses it back with Long.parseLong to
                    // apply its ten-minute window.
                    DBOrderBean.setTime(String.valueOf(System.currentTimeMillis()));

                    // Saving before polling means a later onResume can still resolve the order if
                    // the poll chain ends without confirmation.
                    OrderDataHelperUtil.getInstance().write(DBOrderBean);
                    // Disposing stops the poll chain of an earlier order, so the shared
                    // requestCount can be reset for this one.
                    if (mDisposable != null) {
                        mDisposable.dispose();
                    }
                    requestCount = 1;
                    payResult(order_id, product_id, product_name, amount);

                    jsCallBack.onCallback(responseMsg);
                } catch (Exception e) {
                    jsCallBack.onCallback(
                            webView.getErrorMsg(
                                    e.toString()));
                }
            }
        });
    }

    /**
     * Subscription of the current payOrder poll; onSubscribe replaces it at every retry, so it
     * refers to the latest request.
     */
    private Disposable mDisposable;

    /**
     * Each reply is delivered five seconds after it arrives, with the request on the io scheduler
     * and handling on the main thread. Status 1 or more deletes the order and logs a purchase;
     * otherwise it retries while requestCount is below 4, so four unconfirmed attempts take at
     * least 20 seconds.
     */
    private void payResult(String order_id, final String product_id, final String product_name,
                           final String amount) {
        // Raised so onResume skips its sweep while this chain runs; the confirm, give-up and error
        // branches lower it again, and a retry keeps it raised.
        GBoxApplication.getInstance().isRequest = true;

        RetrofitSTApiUtil.getInstance(this)
                .getApiServices(HomeApi.class)
                .checkStatus(order_id)
                .delay(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckStatusReportResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CheckStatusReportResponse checkStatusReportResponse) {
                        LOG.d("payResult", "请求了第" + requestCount + "次:" + order_id);
                        if (checkStatusReportResponse.getData().getStatus() >= 1) {
                            OrderDataHelperUtil.getInstance().delete(order_id);
                            AppLogSDK.getInstance().onPurchase("",
                                    product_name,
                                    product_id,
                                    true,
                                    amount);
                            GBoxApplication.getInstance().isRequest = false;
                        } else if (requestCount < 4){
                            requestCount++;
                            payResult(order_id, product_id, product_name, amount);
                        } else {
                            // After the fourth unconfirmed reply the order stays stored, for
                            // onResume to recheck within its ten-minute window.
                            GBoxApplication.getInstance().isRequest = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        GBoxApplication.getInstance().isRequest = false;
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Used by onResume for stored orders: one request per order, with no delay and no retry.
     * pendingOrderChecks goes up here and down through finishOrderCheck in onComplete or onError,
     * so the flag clears when the last check ends.
     */
    private void payResult(DBOrderBean orderBean) {
        pendingOrderChecks++;
        RetrofitSTApiUtil.getInstance(this)
                .getApiServices(HomeApi.class)
                .checkStatus(orderBean.getOrder_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckStatusReportResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(CheckStatusReportResponse checkStatusReportResponse) {
                        LOG.d("payResult", "订单号" + orderBean.getOrder_id());
                        // Unconfirmed orders stay in the store and are checked again at the next
                        // onResume until they are ten minutes old.
                        if (checkStatusReportResponse.getData().getStatus() >= 1) {
                            OrderDataHelperUtil.getInstance().delete(orderBean.getOrder_id());
                            AppLogSDK.getInstance().onPurchase("",
                                    orderBean.getProduct_name(),
                                    orderBean.getProduct_id(),
                                    true,
                                    orderBean.getAmount());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        finishOrderCheck();
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        finishOrderCheck();
                    }
                });
    }

    /**
     * Static, so it counts checks across every instance of this activity; it changes only on the
     * main thread, where onResume and the observers run.
     */
    private static int pendingOrderChecks = 0;

    /**
     * Lowers the count and clears isRequest once no stored-order check remains; e.g. with three
     * checks started, the third to finish brings the count to zero.
     */
    private static void finishOrderCheck() {
        pendingOrderChecks--;
        if (pendingOrderChecks == 0) {
            GBoxApplication.getInstance().isRequest = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the sweep while a payOrder poll or an earlier sweep is still running.
        if (!GBoxApplication.getInstance().isRequest) {
            LOG.d("payResult", "遍历开始");
            // Raised before any check starts so no other sweep can begin; the checks finish later,
            // asynchronously, through finishOrderCheck.
            GBoxApplication.getInstance().isRequest = true;
            List<DBOrderBean> dbOrderBeans =
                    OrderDataHelperUtil.getInstance().selectAll();
            if (dbOrderBeans != null && dbOrderBeans.size() > 0) {
                for (DBOrderBean orderBeans : dbOrderBeans) {
                    // A non-numeric stored time makes Long.parseLong throw NumberFormatException
                    // here.
                    long time = Long.parseLong(orderBeans.getTime());
                    // 10分钟内的订单重新查询状态，超时的删除
                    if (System.currentTimeMillis() - time < 1000 * 60 * 10) {
                        // E.g. an order saved 4 minutes ago is rechecked, while one saved 11
                        // minutes ago is deleted without a purchase event.
                        payResult(orderBeans);
                    } else {
                        OrderDataHelperUtil.getInstance().delete(orderBeans.getOrder_id());
                    }
                }
            }
            LOG.d("payResult", "遍历结束");
            // When no order was inside the window no check started, so the flag is cleared here;
            // otherwise finishOrderCheck clears it later.
            if (pendingOrderChecks == 0) {
                GBoxApplication.getInstance().isRequest = false;
            }
        }
    }
}
