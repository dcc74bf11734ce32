/*
 * Runs the startup screen: it either shows an agreement page in the web view or, once agreement is
 * known, reads device ids and moves on to MainWebActivity. onCreate wires the web view first
 * (bridge object, native methods, the "clickReport" handler) and only then chooses between agree()
 * and loading the page, so the page can reach its handler as soon as it loads. Agreement is kept
 * as a non-empty string under REPORT_CLICK_STATUS_KEY in shared preferences, so later launches
 * skip the page. Each path ends in toMainActivity, which starts the main screen and finishes this
 * one.
 */
package com.valvavia.yilewan.gbox;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvavia.haizhua.jswebbridge.library.commen.AppEnv;
import com.valvavia.haizhua.jswebbridge.library.commen.GamePlat;
import com.valvavia.haizhua.jswebbridge.library.jsbridge.MclientBridge;
import com.valvavia.haizhua.jswebbridge.library.listener.WebViewHandlerListener;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJBridgeHandler;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.WJCallbacks;
import com.valvavia.haizhua.jswebbridge.library.webviewjsbridge.YiLeWanWebView;
import com.valvavia.yilewan.gbox.base.BaseWebActivity;
import com.valvavia.yilewan.gbox.init.modle.QQGameConfig;
import com.valvavia.yilewan.gbox.main.GameWebActivity;
import com.valvavia.yilewan.gbox.main.MainWebActivity;
import com.valvavia.yilewan.gbox.oaid.MiitHelper;
import com.valvavia.yilewan.gbox.oaid.modle.Miit;
import com.valvavia.yilewan.gbox.utils.CommonUtils;
import com.utils.android.library.log.LOG;
import com.utils.android.library.manager.SharePreferenceManager;
import com.utils.android.library.utils.MsaMdId;
import com.obveno.gboxbridge.Config;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashScreenWebActivity extends BaseWebActivity {
    private final String TAG = "SplashScreenWebActivity";
    /**
     * Preference key whose non-empty value marks agreement; the clickReport handler writes "1"
     * under it and loadUrl reads it.
     */
    private final String REPORT_CLICK_STATUS_KEY = "REPORT_CLICK_STATUS_KEY";
    private View authLayout;
    /**
     * Request code checked in onActivityResult; a result with this code leads to toMainActivity
     * whatever its result code.
     */
    private final int REQUEST_AUTH_CODE = 0x63;
    private final String reportUrl = "https://app.gamebox.example/app/agreement.html";
    private TextView goAuthBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen_web);
        initUI();
        initWebView(webView);
        registMethod();
        registSTSDK(webView);
        registClickReportListener();
        // Content debugging is switched off explicitly; the static call exists only from API 19,
        // hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            YiLeWanWebView.setWebContentsDebuggingEnabled(false);
        }
        LOG.i(TAG, "BuildConfig.APP_CHANNEL_ID GW");
        // When CommonUtils.isCJ() is true the agreement page is never shown and agreement is taken
        // as given.
        if (CommonUtils.isCJ()) {
            agree();
        } else {
            loadUrl(reportUrl);
        }
    }

    /**
     * Records agreement without writing REPORT_CLICK_STATUS_KEY: starts the device id lookup, sets
     * the application's agree flag to 1, then leaves through toCallPhonePermissionActivity, which
     * goes straight on to toMainActivity.
     */
    private void agree() {
        LOG.i(TAG, "用户已同意隐私协议");
        getOAID();
        GBoxApplication.getInstance().setAgreeReport(1);
        toCallPhonePermissionActivity();
    }

    private void loadUrl(String url) {
        // An absent or empty stored value means no agreement yet, so the page is loaded; any
        // stored value counts as agreed.
        if (TextUtils.isEmpty(SharePreferenceManager.getInstance(getBaseContext()).getString(REPORT_CLICK_STATUS_KEY))) {
            LOG.i(TAG, "如果没有显示过隐私协议或者用户没有同意隐私协议，显示隐私协议");
            webView.loadUrl(url);
        } else {
            agree();
        }
    }

    private void initUI() {
        webView = findViewById(R.id.html_webview);
        authLayout = findViewById(R.id.auth_layout);
        goAuthBtn = findViewById(R.id.btn_go_auth);
        webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        // This button moves on directly, without checking or storing agreement.
        goAuthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainActivity();
            }
        });
    }

    private void registMethod() {
        // The bridge object is what the page's script calls; it is given the app environment, H5
        // platform, the channel id from Config and code version 1 before being registered on the
        // web view.
        MclientBridge mclientBridge = new MclientBridge(this);
        mclientBridge.setQq_game(QQGameConfig.qq_game);
        mclientBridge.setAppEnv(AppEnv.YILEWAN_APP);
        mclientBridge.setGamePlat(GamePlat.H5);
        mclientBridge.setChannelCode(Config.getChannelId());
        mclientBridge.setAndroidCodeVersion(1);
        registJSInterface(webView, mclientBridge);
        webView.registNativeMethod();
        webView.registNewWebView(GameWebActivity.class);
        // Exit requests from the page are registered with a callback that does nothing with the
        // data.
        webView.registExitApp(this, new WebViewHandlerListener() {
            @Override
            public void callHandler(String data) {

            }
        });
    }

    @Override
    protected JSONObject getWindowInfo() {
        JSONObject result = null;
        try {
            result = new JSONObject();
            result.put("main_window", 1);
        } catch (Exception e) {
        }
        return result;
    }

    private void registClickReportListener() {
        // Handles the page's "clickReport" call with JSON such as {"type":1}. Only type 1 counts
        // as agreement: ids are fetched, the agree flag set, "1" stored under
        // REPORT_CLICK_STATUS_KEY, and the app moves on. A missing or null type reads as 0 and
        // does nothing, and unparsable data is ignored.
        webView.registerHandler("clickReport", new WJBridgeHandler() {
            @Override
            public void handler(String data, WJCallbacks wjCallbacks) {
                LOG.i(TAG, "registClickReportListener clickReport, data:" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int type = 0;
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getInt("type");
                    }
                    if (type == 1) {
                        LOG.i(TAG, "同意隐私协议");
                        getOAID();
                        GBoxApplication.getInstance().setAgreeReport(1);
                        SharePreferenceManager.getInstance(getBaseContext()).addString(REPORT_CLICK_STATUS_KEY, "" + type);
                        toMainActivity();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Checks CALL_PHONE and external storage read and write together; either branch ends in
     * toMainActivity.
     */
    protected void checkPermission(final Activity activity) {
        // 已经有权限
        boolean haspermissions = EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LOG.i("has permission:" + haspermissions);
        if (haspermissions) {
            toMainActivity();
        } else {//没有权限
            toCallPhonePermissionActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.i(TAG, "requestCode:" + requestCode);
        if (requestCode == REQUEST_AUTH_CODE) {
            toMainActivity();
        }
    }

    private void toCallPhonePermissionActivity() {
        toMainActivity();
    }

    private void toMainActivity() {
        // An empty "KEY_YLWGAME_BOX_PERMISSION" value starts the main screen at once; otherwise it
        // starts at once when isCJ() is true and after 500 ms when it is not. finish() follows
        // startActivity each time so this screen leaves the back stack.
        if (TextUtils.isEmpty(SharePreferenceManager.getInstance(this).getString("KEY_YLWGAME_BOX_PERMISSION"))) {
            startActivity(new Intent(SplashScreenWebActivity.this, MainWebActivity.class));
            finish();
        } else {//已经给过权限
            final Intent intent = new Intent(SplashScreenWebActivity.this, MainWebActivity.class);
            if (CommonUtils.isCJ()) {
                startActivity(intent);
                finish();
            } else {
                // The delay is posted on the web view, so it runs on the main thread only while
                // the view is still attached.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent);
                        finish();
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onBackPressed() {
        return;
    }

    private void getOAID() {
        // Ids arrive later through this callback and are copied into the MsaMdId singleton; a null
        // result leaves the stored ids unchanged.
        MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(Miit miit) {
                if (miit != null) {
                    MsaMdId.getInstance().setOaid(miit.getOaid());
                    MsaMdId.getInstance().setAaid(miit.getAaid());
                    MsaMdId.getInstance().setVaid(miit.getVaid());
                }
            }
        });
        try {
            // An exception from the lookup is printed and startup carries on without ids.
            miitHelper.getDeviceIds(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
