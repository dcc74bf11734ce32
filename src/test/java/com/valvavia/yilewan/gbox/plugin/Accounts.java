package com.valvavia.yilewan.gbox.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.os.Looper;

import com.valvavia.yilewan.gbox.plugin.R;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the plug-in's account tests share: waiting for the background calls, the SMS codes and
 * request lines from the stand-in server's log, and fresh accounts made through the server.
 */
public final class Accounts {
    private static final SecureRandom random = new SecureRandom();

    private Accounts() {
    }

    /** Runs the main looper until done, for at most 15 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The next started activity of this class, skipping others. */
    public static Intent started(Class<?> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** The Me tab's menu row with this name. */
    public static View menu(Activity main, String name) throws Exception {
        RecyclerView list = main.findViewById(R.id.me_menu_list);
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView label = list.getChildAt(i).findViewById(R.id.menu_item_name);
                if (label.getText().toString().startsWith(name)) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** A phone number no account has yet. */
    public static String newPhone() {
        return "139" + String.format("%08d", random.nextInt(100000000));
    }

    /** The last code the server's SMS stand-in sent to this phone ("login" or "bind"). */
    public static String code(String phone, String what) {
        String needle = "SMS to " + phone + ": " + what + " code ";
        String code = null;
        for (String line : log()) {
            int at = line.indexOf(needle);
            if (at >= 0) {
                code = line.substring(at + needle.length(), at + needle.length() + 6);
            }
        }
        return code;
    }

    private static List<String> log() {
        try {
            return Files.readAllLines(Paths.get("target/server/server.log"));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Signs a new QQ account in on the server; answers its LoginResult JSON (uid, phone "", auth_token). */
    public static JSONObject newQqAccount() throws Exception {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02X", x & 0xff));
        }
        JSONObject answer = call("POST", "account/thirdLogin/qq", "access_token=" + token, null);
        return answer.getJSONObject("data");
    }

    /** One call to the stand-in API server; answers its {code,msg,data}. */
    public static JSONObject call(String method, String path, String form, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.gamebox.example/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("YLWAuthToken", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(body);
        }
        c.disconnect();
        return new JSONObject(body.toString("UTF-8"));
    }
}
