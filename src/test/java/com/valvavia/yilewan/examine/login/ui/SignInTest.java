package com.valvavia.yilewan.examine.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.obveno.gboxbridge.Config;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.bindphone.ui.BindActivity;
import com.utils.android.library.utils.STApiUtil;
import com.valvavia.yilewan.examine.examine.ui.ExamineMainActivity;
import com.valvavia.yilewan.examine.game.modle.GameDetail;
import com.valvavia.yilewan.examine.login.modle.LoginResultResponse;
import com.valvavia.yilewan.examine.me.ui.AccountModel;
import com.valvavia.yilewan.examine.net.RetrofitSTApiUtil;
import com.valvavia.yilewan.examine.net.apiservices.GameApi;
import com.valvavia.yilewan.examine.setting.ui.SettingActivity;
import com.valvavia.yilewan.examine.wallet.ui.WalletActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in on the audit shell against the stand-in's accounts (stubs/server/data/users.json): the
 * SMS code comes from the server log, as the stand-in's SMS gateway writes it there.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void signedOut() {
        Config.setToken("");
        Config.putCache("key_login_result", null);
    }

    @After
    public void clearHooks() {
        RxJavaPlugins.reset();
    }

    @Test
    public void phoneSignInShowsTheUserOnTheMeTab() throws Exception {
        ExamineMainActivity home = Robolectric.buildActivity(ExamineMainActivity.class).setup().get();
        home.findViewById(R.id.tab_item_me_layout).performClick();
        idle();
        home.findViewById(R.id.me_unregister_layout).performClick();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class, toLogin).setup().get();

        signIn(login, "13800138000");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_register_layout).getVisibility());
        assertEquals("星河玩家", text(home, R.id.me_user_name));
        assertEquals("ID:10001", text(home, R.id.me_user_id));
        assertEquals("已绑定138****8000", text(home, R.id.me_band_phone));
        // The user's history: users.json's played games plus what other runs recorded for 10001.
        List<String> played = new ArrayList<>();
        for (GameDetail game : history(home)) played.add(game.getGame_name());
        assertTrue(played.toString(), played.containsAll(Arrays.asList("星球消消乐", "剑侠传说", "城堡守卫战")));
        RecyclerView list = home.findViewById(R.id.me_history_list);
        waitFor(() -> list.getAdapter().getItemCount() == played.size() && list.getChildCount() > 0);
        assertEquals(played.get(0), text(list.getChildAt(0), R.id.history_item_game_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_history_layout).getVisibility());
    }

    @Test
    public void logoutShowsTheSignedOutHeaderAndTheOldTokenFails() throws Exception {
        ExamineMainActivity home = Robolectric.buildActivity(ExamineMainActivity.class).setup().get();
        home.findViewById(R.id.tab_item_me_layout).performClick();
        signIn(Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get(), newPhone());
        String token = Config.getToken();
        assertTrue(checkLogin().isSuccess());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_logout_btn).performClick();
        waitFor(settings::isFinishing);
        assertEquals(View.VISIBLE, home.findViewById(R.id.me_unregister_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.me_register_layout).getVisibility());
        assertEquals("", Config.getToken());

        Config.setToken(token);
        LoginResultResponse check = checkLogin();
        assertFalse(check.isSuccess());
        assertEquals("登录已失效，请重新登录", check.getMsg());
    }

    @Test
    public void invalidPhoneIsRefusedBeforeAnyRequest() {
        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        AtomicInteger requests = new AtomicInteger();
        RxJavaPlugins.setOnObservableAssembly(o -> {
            requests.incrementAndGet();
            return o;
        });
        ((TextView) login.findViewById(R.id.login_phone_no)).setText("1380013800");
        login.findViewById(R.id.login_phone_get_auth_code).performClick();
        idle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests.get());
        assertFalse(login.findViewById(R.id.login_submit_btn).isEnabled());
    }

    @Test
    public void wrongCodeGivesTheServersMessageAndNoSignIn() throws Exception {
        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        String phone = newPhone();
        String code = requestCode(login, phone);
        ((TextView) login.findViewById(R.id.login_auth_code_value)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_submit_btn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", Config.getToken());
    }

    @Test
    public void bindCodeNeedsASignedInUser() throws Exception {
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        ((TextView) bind.findViewById(R.id.bind_phone_no)).setText(newPhone());
        bind.findViewById(R.id.bind_get_auth_code).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.findViewById(R.id.bind_submit_btn).isEnabled());
    }

    @Test
    public void signInGoesOnToTheScreenItWasOpenedFor() throws Exception {
        SettingActivity from = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Bundle title = new Bundle();
        title.putString("key_title", "钱包");
        LoginByPhoneActivity.toLoginByPhone(from, WalletActivity.class, title);
        Intent toLogin = shadowOf(from).getNextStartedActivity();
        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class, toLogin).setup().get();

        signIn(login, newPhone());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("钱包", next.getStringExtra("key_title"));
    }

    private static void signIn(LoginByPhoneActivity login, String phone) throws Exception {
        String code = requestCode(login, phone);
        ((TextView) login.findViewById(R.id.login_auth_code_value)).setText(code);
        login.findViewById(R.id.login_submit_btn).performClick();
        waitFor(login::isFinishing);
        assertFalse(Config.getToken().isEmpty());
    }

    /** Asks for a login code for phone and reads it from the SMS stand-in's line in the server log. */
    private static String requestCode(LoginByPhoneActivity login, String phone) throws Exception {
        int from = log().size();
        ((TextView) login.findViewById(R.id.login_phone_no)).setText(phone);
        login.findViewById(R.id.login_phone_get_auth_code).performClick();
        waitFor(() -> login.findViewById(R.id.login_submit_btn).isEnabled());
        Pattern sms = Pattern.compile("SMS to " + phone + ": login code (\\d{6})");
        List<String> lines = log();
        for (int i = lines.size() - 1; i >= from; i--) {
            Matcher m = sms.matcher(lines.get(i));
            if (m.find()) return m.group(1);
        }
        throw new AssertionError("no code for " + phone + " in the server log");
    }

    /** account/played/list as the Me tab asks for it, with the current token. */
    private static List<GameDetail> history(ExamineMainActivity home) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, Object> params = new HashMap<>();
        params.put("dev_id", Config.getDeviceCode());
        params.put("app_id", Config.getHostAppId());
        params.put("timestamp", timestamp);
        return RetrofitSTApiUtil.getInstance(home).getApiServices(GameApi.class)
                .getHistoryList(Config.getDeviceCode(), Config.getHostAppId(), timestamp,
                        STApiUtil.buildMd5Sign(params, Config.getHostAppKey()))
                .blockingFirst().getData();
    }

    private static List<String> log() throws Exception {
        return Files.readAllLines(Paths.get("target/server/server.log"), StandardCharsets.UTF_8);
    }

    private static LoginResultResponse checkLogin() throws Exception {
        LiveData<LoginResultResponse> check = new AccountModel(RuntimeEnvironment.getApplication()).autoLogin();
        waitFor(() -> check.getValue() != null);
        return check.getValue();
    }

    /** A phone no user has: a new account on its first sign-in. */
    private static String newPhone() {
        return "1390" + String.format("%07d", new Random().nextInt(10000000));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }
}
