/*
 * Activity base that adds QQ login through the Tencent SDK on top of LoginBaseActivity. onCreate
 * creates the SDK instance for the configured app id and then builds the login listener. loginQQ
 * starts the SDK login with scope "all", and the outcome returns through onActivityResult, which
 * forwards the two listed request codes to Tencent.onActivityResultData. A non-empty JSON response
 * is parsed into a QQLoginResult and handed to the overridable loginQQSuccess hook, while errors
 * and cancellation are ignored.
 */
package com.valvavia.yilewan.gbox.plugin.login.ui;

import android.content.Intent;
import android.os.Bundle;

import com.valvavia.yilewan.gbox.plugin.login.modle.QQLoginResult;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.utils.android.library.cache.CacheUtil;
import com.obveno.gboxbridge.Config;

import org.json.JSONObject;

public class QQLoginActivity extends LoginBaseActivity {


    /**
     * The app id is taken from Config and passed to Tencent.createInstance.
     */
    public static final String APPID = Config.QQ_APPID;
    protected Tencent tencent;
    /**
     * Cache keys under which cacheQQAuth stores the token, expiry and open id as strings.
     */
    private final String KEY_CACHE_QQ_ACCESS_TOKEN = "key_cache_qq_access_token";
    private final String KEY_CACHE_QQ_EXPIRES_IN = "key_cache_qq_expires_in";
    private final String KEY_CACHE_QQ_OPEN_ID = "key_cache_qq_open_id";

    /**
     * Stays null until initQQLoginListener runs in onCreate, so login and result delivery only
     * work after onCreate.
     */
    private IUiListener loginListener = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTencent();
        initQQLoginListener();
    }






    /**
     * Any exception is swallowed and leaves tencent null, which turns loginQQ into a silent no-op.
     */
    private void initTencent() {
        try {
            tencent = Tencent.createInstance(APPID, getApplicationContext());
        } catch (Exception ex) {

        }
    }

    /**
     * Starts login when the SDK instance exists.
     */
    protected void loginQQ() {
        if (tencent != null) {
            tencent.login(QQLoginActivity.this, "all", loginListener);
            return;
        }
    }


    private void initQQLoginListener() {
        loginListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // Null or empty responses return without calling loginQQSuccess. The cast assumes
                // the SDK hands back a JSONObject; any other type would throw ClassCastException.
                if (o == null) {
                    return;
                }
                JSONObject jsonResponse = (JSONObject) o;
                if (null != jsonResponse && jsonResponse.length() == 0) {
                    return;
                }
                System.out.println("QQ登录结果");
                QQLoginResult qqLoginResult = QQLoginResult.createFromJson(jsonResponse);
                loginQQSuccess(qqLoginResult);
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes of the QQ login and app bar flows
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        // Runs for every request code, so other results still reach the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The default only prints a line; a subclass has to override this hook to act on the parsed
     * result.
     */
    public void loginQQSuccess(QQLoginResult qqLoginResult) {
        System.out.println("qqlogin");
    }


    /**
     * expires_in is stored as its decimal string, so 3600 becomes "3600". An exception stops the
     * remaining writes and is swallowed, so the token can end up stored without the open id or
     * expiry.
     */
    private void cacheQQAuth(QQLoginResult qqLoginResult) {
        try {
            CacheUtil.getInstance(getApplicationContext()).putString(KEY_CACHE_QQ_ACCESS_TOKEN, qqLoginResult.getAccess_token());
            CacheUtil.getInstance(getApplicationContext()).putString(KEY_CACHE_QQ_OPEN_ID, qqLoginResult.getOpenid());
            CacheUtil.getInstance(getApplicationContext()).putString(KEY_CACHE_QQ_EXPIRES_IN, String.valueOf(qqLoginResult.getExpires_in()));
        } catch (Exception ex) {

        }
    }


}
