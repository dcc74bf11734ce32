package com.valvavia.yilewan.gbox.plugin.me;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obveno.gboxbridge.Config;
import com.valvavia.yilewan.examine.bindphone.ui.BindActivity;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.login.modle.LoginResult;
import com.valvavia.yilewan.gbox.plugin.main.ui.MainActivity;
import com.valvavia.yilewan.gbox.plugin.setting.ui.SettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.valvavia.yilewan.gbox.plugin.Accounts.call;
import static com.valvavia.yilewan.gbox.plugin.Accounts.code;
import static com.valvavia.yilewan.gbox.plugin.Accounts.menu;
import static com.valvavia.yilewan.gbox.plugin.Accounts.newPhone;
import static com.valvavia.yilewan.gbox.plugin.Accounts.newQqAccount;
import static com.valvavia.yilewan.gbox.plugin.Accounts.started;
import static com.valvavia.yilewan.gbox.plugin.Accounts.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The Me tab of a signed-in account (a new QQ account, no phone): logout from the settings and
 * binding a phone on the host's bind screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MeAccountTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private MainActivity main;
    private String token;

    @Before
    public void signedIn() throws Exception {
        Config.setToken("");
        JSONObject user = newQqAccount();
        token = user.getString("auth_token");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(c);
        main = c.get();
        main.findViewById(R.id.tab_item_me_layout).performClick();
        waitFor(() -> main.findViewById(R.id.me_menu_list) != null);
        // What a sign-in screen posts once the server has answered.
        EventBus.getDefault().post(new Gson().fromJson(user.toString(), LoginResult.class));
        waitFor(() -> main.findViewById(R.id.me_register_layout).getVisibility() == View.VISIBLE);
        assertEquals(token, Config.getToken());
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
    public void logoutInSettingsShowsTheSignedOutHeader() throws Exception {
        menu(main, "设置").performClick();
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.setting_logout_btn).performClick();

        waitFor(setting::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_unregister_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.me_register_layout).getVisibility());
        assertEquals("", Config.getToken());
        assertEquals("请先登录", call("GET", "share/app", null, token).getString("msg"));
    }

    @Test
    public void bindingAPhoneShowsItOnTheMeTab() throws Exception {
        assertEquals("绑定手机号", ((TextView) main.findViewById(R.id.me_band_phone)).getText().toString());
        main.findViewById(R.id.me_band_phone).performClick();
        BindActivity bind = start(BindActivity.class);
        String phone = newPhone();
        ((TextView) bind.findViewById(com.valvavia.yilewan.examine.R.id.bind_phone_no)).setText(phone);
        bind.findViewById(com.valvavia.yilewan.examine.R.id.bind_get_auth_code).performClick();
        waitFor(() -> code(phone, "bind") != null);
        ((TextView) bind.findViewById(com.valvavia.yilewan.examine.R.id.bind_auth_code_value)).setText(code(phone, "bind"));
        bind.findViewById(com.valvavia.yilewan.examine.R.id.bind_submit_btn).performClick();

        waitFor(bind::isFinishing);
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        assertEquals("已绑定" + masked, ((TextView) main.findViewById(R.id.me_band_phone)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bind_phone_iv).getVisibility());
    }

    private <T extends Activity> T start(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls, started(cls)).setup();
        controllers.add(c);
        return c.get();
    }
}
