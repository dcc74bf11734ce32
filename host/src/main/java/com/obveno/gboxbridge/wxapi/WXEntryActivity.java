package com.obveno.gboxbridge.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obveno.gboxbridge.Config;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen WeChat answers to (the manifest names it &lt;package&gt;.wxapi.WXEntryActivity). The
 * answer to a sign-in request (SendAuth) is posted on EventBus as a WxAuth, statCode 1 when the user
 * authorised, 0 otherwise; the web and login screens pass it on. Other answers (shares) are only
 * closed.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Config.WX_APPID, true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            int statCode = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 0;
            EventBus.getDefault().post(new WxAuth(statCode, resp.code, resp.country, resp.url, resp.state));
        }
        finish();
    }
}
