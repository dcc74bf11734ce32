package com.valvavia.yilewan.gbox.plugin.me;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.obveno.gboxbridge.Config;
import com.obveno.gboxbridge.wxapi.WxAuth;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.main.ui.MainActivity;
import com.valvavia.yilewan.gbox.plugin.wallet.ui.WalletActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.valvavia.yilewan.gbox.plugin.Accounts.code;
import static com.valvavia.yilewan.gbox.plugin.Accounts.menu;
import static com.valvavia.yilewan.gbox.plugin.Accounts.newPhone;
import static com.valvavia.yilewan.gbox.plugin.Accounts.started;
import static com.valvavia.yilewan.gbox.plugin.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone sign-in from the plug-in's Me tab against the stand-in server, and its rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MeSignInTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void signedOut() {
        Config.setToken("");
    }

    @After
    public void close() {
        for (ActivityController<?> c : controllers) {
            try {
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException e) {
                // Only unregisters the screens from EventBus; the other tabs' own errors are not
                // this test's.
            }
        }
    }

    @Test
    public void phoneSignInShowsTheUserOnTheMeTab() throws Exception {
        MainActivity main = meTab();
        main.findViewById(R.id.me_unregister_layout).performClick();
        LoginByPhoneActivity login = start(started(LoginByPhoneActivity.class));
        signIn(login, "13800138000");

        waitFor(() -> login.isFinishing() && main.findViewById(R.id.user_class_iv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_register_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.me_unregister_layout).getVisibility());
        assertEquals("星河玩家", text(main, R.id.me_user_name));
        assertEquals("ID:10001", text(main, R.id.me_user_id));
        assertEquals("已绑定138****8000", text(main, R.id.me_band_phone));
        assertFalse(Config.getToken().isEmpty());
    }

    @Test
    public void walletWithoutTokenSignsInFirstThenOpensTheWallet() throws Exception {
        MainActivity main = meTab();
        menu(main, "钱包").performClick();
        Intent toLogin = started(LoginByPhoneActivity.class);
        assertNotNull(toLogin);
        assertEquals(WalletActivity.class, toLogin.getSerializableExtra("key_activity_class"));

        LoginByPhoneActivity login = start(toLogin);
        signIn(login, newPhone());
        waitFor(login::isFinishing);
        Intent wallet = started(WalletActivity.class);
        assertNotNull(wallet);
        assertEquals("钱包", wallet.getStringExtra("key_title"));
    }

    @Test
    public void badPhoneIsRefusedBeforeAnyRequest() throws Exception {
        LoginByPhoneActivity login = start(new Intent());
        type(login, R.id.login_phone_no, "1380013800");
        login.findViewById(R.id.login_phone_get_auth_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A request would end in the server's own message ("手机号格式不正确") or a sent code.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(login.findViewById(R.id.login_submit_btn).isEnabled());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        LoginByPhoneActivity login = start(new Intent());
        String phone = newPhone();
        sendCode(login, phone);
        String wrong = code(phone, "login").equals("000000") ? "111111" : "000000";
        type(login, R.id.login_auth_code_value, wrong);
        login.findViewById(R.id.login_submit_btn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", Config.getToken());
    }

    @Test
    public void agreementNotAcceptedStopsTheSignIn() throws Exception {
        LoginByPhoneActivity login = start(new Intent());
        String phone = newPhone();
        sendCode(login, phone);
        type(login, R.id.login_auth_code_value, code(phone, "login"));
        login.findViewById(R.id.login_user_report_iv).performClick();
        login.findViewById(R.id.login_submit_btn).performClick();
        assertEquals("请点击已阅读并同意示例公司用户注册协议", ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        waitFor(() -> true);
        assertFalse(login.isFinishing());
        assertEquals("", Config.getToken());
    }

    @Test
    public void qqSignsInAgainWhileItsSessionIsValid() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        for (int i = 0; i < 2; i++) {
            Config.setToken("");
            LoginByPhoneActivity login = start(new Intent());
            login.findViewById(R.id.other_login_qq_layout).performClick();
            waitFor(login::isFinishing);
            assertFalse(Config.getToken().isEmpty());
        }
    }

    @Test
    public void weChatAuthCodeFromTheHostSignsIn() throws Exception {
        LoginByPhoneActivity login = start(new Intent());
        // What the host's WXEntryActivity posts when the user authorises in WeChat.
        EventBus.getDefault().post(new WxAuth(1, "wx" + newPhone(), "CN", null, "ylw"));
        waitFor(login::isFinishing);
        assertFalse(Config.getToken().isEmpty());
    }

    /** The plug-in's home with the Me tab selected. */
    private MainActivity meTab() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(c);
        MainActivity main = c.get();
        main.findViewById(R.id.tab_item_me_layout).performClick();
        waitFor(() -> main.findViewById(R.id.me_menu_list) != null);
        return main;
    }

    private LoginByPhoneActivity start(Intent intent) {
        ActivityController<LoginByPhoneActivity> c = Robolectric.buildActivity(LoginByPhoneActivity.class, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static void sendCode(LoginByPhoneActivity login, String phone) throws Exception {
        type(login, R.id.login_phone_no, phone);
        login.findViewById(R.id.login_phone_get_auth_code).performClick();
        waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void signIn(LoginByPhoneActivity login, String phone) throws Exception {
        sendCode(login, phone);
        type(login, R.id.login_auth_code_value, code(phone, "login"));
        login.findViewById(R.id.login_submit_btn).performClick();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
