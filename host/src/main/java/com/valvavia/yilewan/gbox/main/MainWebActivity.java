package com.valvavia.yilewan.gbox.main;

import android.os.Bundle;
import android.view.Window;

import androidx.lifecycle.ViewModelProviders;

import com.valvavia.yilewan.examine.examine.ui.ExamineMainActivity;
import com.valvavia.yilewan.examine.main.modle.AuditStatusResponse;
import com.valvavia.yilewan.examine.main.ui.PackageViewModel;
import com.valvavia.yilewan.gbox.GBoxApplication;
import com.valvavia.yilewan.gbox.R;
import com.valvavia.yilewan.gbox.base.ThirdLoginWebActivity;
import com.valvavia.yilewan.gbox.init.InitInfoHelper;
import com.valvavia.yilewan.gbox.init.modle.InitInfo;
import com.valvavia.yilewan.gbox.init.modle.InitInfoResponse;
import com.valvavia.yilewan.gbox.init.modle.QQGameConfig;
import com.valvavia.yilewan.gbox.init.modle.QQGameSwitchResponse;
import com.valvavia.yilewan.gbox.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.gbox.net.apiservices.HomeApi;
import com.obveno.gboxbridge.Config;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Main screen: the H5 home page (InitInfo.app_url) with the same bridge handlers as the game
 * pages. It reports itself to the page as the main window. On start it fetches the init data
 * (cached by InitInfoHelper) and the QQ mini-game switch of the channel (QQGameConfig.qq_game).
 */
public class MainWebActivity extends ThirdLoginWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_web);
        webView = findViewById(R.id.html_webview);
        initWebView(webView);
        registShare(webView);
        registWebViewJsEvent(webView);
        registerAppGetUserinfo(webView);
        registerPayOrder(webView);
        registSTSDK(webView);
        // The analytics SDK starts on the main screen, once the user has agreed to reporting.
        if (GBoxApplication.getInstance().isAgreeReport()) {
            initTraceSDK();
        }
        initThirdLogin();
        loadUrl(homeUrl(), webView);
        getInitInfo();
        getQQGameSwitch();
        checkAuditStatus();
    }

    /**
     * While this version is in review (audit_status "1") the audit-mode home replaces the H5 home;
     * any other answer, an error included, keeps the H5 home.
     */
    private void checkAuditStatus() {
        ViewModelProviders.of(this).get(PackageViewModel.class)
                .getAuditStatus(Config.getAppVersionName(), Config.getChannelId())
                .observe(this, new androidx.lifecycle.Observer<AuditStatusResponse>() {
                    @Override
                    public void onChanged(AuditStatusResponse response) {
                        if (response.isSuccess() && response.getData() != null
                                && "1".equals(response.getData().getAudit_status())) {
                            ExamineMainActivity.startExamineMainActivity(MainWebActivity.this);
                            finish();
                        }
                    }
                });
    }

    private void getInitInfo() {
        RetrofitSTApiUtil.getInstance(this)
                .getApiServices(HomeApi.class)
                .init()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InitInfoResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(InitInfoResponse value) {
                        if (value.isSuccess()) {
                            InitInfoHelper.cache(MainWebActivity.this, value.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    private void getQQGameSwitch() {
        RetrofitSTApiUtil.getInstance(this)
                .getApiServices(HomeApi.class)
                .showQQGame(Config.getChannelId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QQGameSwitchResponse>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(QQGameSwitchResponse value) {
                        if (value.isSuccess() && value.data != null) {
                            QQGameConfig.qq_game = value.data.is_show;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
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
     * The home page of the cached init data, or the default one of InitInfo.
     */
    private String homeUrl() {
        InitInfo initInfo = InitInfoHelper.getInitInfo();
        if (initInfo == null) {
            initInfo = new InitInfo();
        }
        return initInfo.getApp_url();
    }

    @Override
    protected JSONObject getWindowInfo() {
        JSONObject windowInfo = null;
        try {
            windowInfo = new JSONObject();
            windowInfo.put("main_window", 1);
        } catch (Exception e) {

        }
        return windowInfo;
    }
}
