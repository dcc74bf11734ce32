/*
 * A base activity that runs QQ login through the Tencent SDK. onCreate creates the Tencent
 * instance and then the listener; loginQQ starts the SDK login, and the SDK's result comes back
 * through onActivityResult into loginListener. A non-empty JSON response is turned into a
 * QQLoginResult and passed to loginQQSuccess, a public hook that subclasses can override.
 * cacheQQAuth stores the token, open id and expiry in shared preferences under the three keys.
 */
package com.valvavia.yilewan.examine.login.ui;

import android.content.Intent;
import android.os.Bundle;

import com.valvavia.yilewan.examine.login.modle.QQLoginResult;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.utils.android.library.manager.SharePreferenceManager;
import com.obveno.gboxbridge.Config;

import org.json.JSONObject;

public class QQLoginActivity extends LoginBaseActivity {
    private final String KEY_CACHE_QQ_ACCESS_TOKEN = "key_cache_qq_access_token";
    private final String KEY_CACHE_QQ_EXPIRES_IN = "key_cache_qq_expires_in";
    private final String KEY_CACHE_QQ_OPEN_ID = "key_cache_qq_open_id";

    public static final String APPID = Config.QQ_APPID;//qq app id


    protected Tencent tencent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTencent();
        initQQLoginListener();

    }

    private void initTencent() {
        try {
            // If creation throws, tencent stays null and loginQQ then returns without doing
            // anything.
            tencent = Tencent.createInstance(APPID, getApplicationContext());
        } catch (Exception e) {

        }
    }
    protected void loginQQ() {
        if (tencent == null) {
            return;
        }
        // When a valid session already exists no login starts and the listener is not called.
        if (!tencent.isSessionValid()) {
            tencent.login(QQLoginActivity.this, "all", loginListener);
        }
    }

    private IUiListener loginListener = null;

    private void initQQLoginListener() {

        loginListener = new IUiListener() {


            public void onComplete(Object response) {
                // A null response or an empty JSON object is ignored, so loginQQSuccess only runs
                // for a non-empty JSONObject.
                if (null == response) {
                    return;
                }
                JSONObject jsonResponse = (JSONObject) response;
                if (null != jsonResponse && jsonResponse.length() == 0) {
                    return;
                }

                QQLoginResult loginResult = QQLoginResult.createFromJson(jsonResponse);
                loginQQSuccess(loginResult);
            }

            // SDK errors and cancellations are dropped without feedback to the user.
            public void onError(UiError uiError) {
            }

            public void onCancel() {
            }

            @Override
            public void onWarning(int i) {

            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ SDK login and app bar request codes
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }

        // The superclass still receives every result, including the QQ ones handled above.
        super.onActivityResult(requestCode, resultCode, data);


    }

    public void loginQQSuccess(QQLoginResult loginResult) {
        System.out.println("qqlogin");
    }



    private void cacheQQAuth(QQLoginResult loginResult) {

        try {
            // The expiry is stored as its decimal string; any exception while writing is
            // swallowed, so a partial write is possible if a later line fails.
            SharePreferenceManager.getInstance(getApplicationContext()).addString(KEY_CACHE_QQ_ACCESS_TOKEN, loginResult.getAccess_token());
            SharePreferenceManager.getInstance(getApplicationContext()).addString(KEY_CACHE_QQ_OPEN_ID, loginResult.getOpenid());
            SharePreferenceManager.getInstance(getApplicationContext()).addString(KEY_CACHE_QQ_EXPIRES_IN, String.valueOf(loginResult.getExpires_in()));
        } catch (Exception ex) {

        }


    }


}
