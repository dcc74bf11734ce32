package com.valvavia.yilewan.gbox.plugin.vip;

import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import com.obveno.gboxbridge.Config;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.vip.ui.VipActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.valvavia.yilewan.gbox.plugin.Accounts.call;
import static com.valvavia.yilewan.gbox.plugin.Accounts.newQqAccount;
import static com.valvavia.yilewan.gbox.plugin.Accounts.started;
import static com.valvavia.yilewan.gbox.plugin.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The plug-in's VIP screen: the server's sign-in check first (account/authToken/checkLogin), then the level
 * from account/vip/user against the support card's required level (init.json vip_welfare.vip = 3).
 */
@RunWith(RobolectricTestRunner.class)
public class VipGateTest {

    private ActivityController<VipActivity> controller;

    @After
    public void close() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void signedOutItHandsItselfToSignIn() throws Exception {
        Config.setToken("");
        VipActivity vip = open();
        waitFor(vip::isFinishing);
        Intent toLogin = started(LoginByPhoneActivity.class);
        assertEquals(VipActivity.class, toLogin.getSerializableExtra("key_activity_class"));
        assertEquals("专属VIP", toLogin.getBundleExtra("key_bundle_parameter").getString("key_title"));
    }

    @Test
    public void atTheRequiredLevelTheSupportQqIsCopied() throws Exception {
        String token = call("POST", "account/passport/login", "passport=player01&password=e10adc3949ba59abbe56e057f20f883e",
                null).getJSONObject("data").getString("auth_token");
        VipActivity vip = signedIn(token);
        vip.findViewById(R.id.vip_call_kefu).performClick();
        assertEquals("800654321", vip.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制QQ号，请前往QQ添加好友与专属客服直接对话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void belowTheRequiredLevelNothingIsCopied() throws Exception {
        VipActivity vip = signedIn(newQqAccount().getString("auth_token"));
        assertEquals("V0", ((TextView) vip.findViewById(R.id.vip_class)).getText().toString());
        vip.findViewById(R.id.vip_call_kefu).performClick();
        assertFalse(vip.getSystemService(ClipboardManager.class).hasPrimaryClip());
        assertEquals("您还未成为易乐玩V3会员，成为V3会员共需要800点VIP经验值", ShadowToast.getTextOfLatestToast());
    }

    private VipActivity open() {
        Intent intent = new Intent().putExtra("key_title", "专属VIP");
        controller = Robolectric.buildActivity(VipActivity.class, intent).setup();
        return controller.get();
    }

    /** The VIP screen of this token's user, once its level and the support card have come. */
    private VipActivity signedIn(String token) throws Exception {
        Config.setToken(token);
        JSONObject level = call("GET", "account/vip/user", null, token).getJSONObject("data");
        VipActivity vip = open();
        waitFor(() -> {
            TextView experience = vip.findViewById(R.id.vip_jingyanzhi_value);
            TextView service = vip.findViewById(R.id.vip_tequan_one);
            TextView vipClass = vip.findViewById(R.id.vip_class);
            return experience != null && experience.getText().toString().equals("您当前的经验值是:" + level.optString("vip_empiric"))
                    && vipClass.getText().toString().equals("V" + level.optString("vip_level"))
                    && service.getText().length() > 0;
        });
        assertEquals("专属VIP", ((TextView) vip.findViewById(R.id.head_title_tv)).getText().toString());
        assertEquals("专属客服一对一", ((TextView) vip.findViewById(R.id.vip_tequan_one)).getText().toString());
        return vip;
    }
}
