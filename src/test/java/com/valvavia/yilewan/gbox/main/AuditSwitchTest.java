package com.valvavia.yilewan.gbox.main;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.obveno.gboxbridge.Config;
import com.valvavia.yilewan.examine.examine.ui.ExamineMainActivity;
import com.valvavia.yilewan.examine.main.modle.AuditStatusResponse;
import com.valvavia.yilewan.examine.main.ui.PackageViewModel;
import com.valvavia.yilewan.gbox.R;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The review switch at the host's start: MainWebActivity asks api/package/auditStatus (signed) for
 * the app's version and channel; stubs/server/data/package.json decides, or the server's test-only
 * setting for that version and channel.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditSwitchTest {

    @After
    public void clearSetting() throws Exception {
        setAudit("");
    }

    @Test
    public void statusOneOpensTheAuditHomeInsteadOfTheH5Home() throws Exception {
        setAudit("1");
        MainWebActivity main = Robolectric.buildActivity(MainWebActivity.class).setup().get();
        waitFor(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExamineMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void statusZeroKeepsTheH5Home() throws Exception {
        MainWebActivity main = Robolectric.buildActivity(MainWebActivity.class).setup().get();
        LiveData<AuditStatusResponse> status = ViewModelProviders.of(main).get(PackageViewModel.class)
                .getAuditStatus(Config.getAppVersionName(), Config.getChannelId());
        waitFor(() -> status.getValue() != null);
        assertEquals("0", status.getValue().getData().getAudit_status());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        WebView home = main.findViewById(R.id.html_webview);
        assertEquals("https://app.gamebox.example/napp/index.html", shadowOf(home).getLastLoadedUrl());
    }

    @Test
    public void failedRequestKeepsTheH5Home() throws Exception {
        setAudit("1");
        Observable<Object> offline = Observable.error(new IOException("offline"));
        RxJavaPlugins.setOnObservableAssembly(o -> offline);
        try {
            MainWebActivity main = Robolectric.buildActivity(MainWebActivity.class).setup().get();
            LiveData<AuditStatusResponse> status = ViewModelProviders.of(main).get(PackageViewModel.class)
                    .getAuditStatus(Config.getAppVersionName(), Config.getChannelId());
            waitFor(() -> status.getValue() != null);
            assertEquals(-1, status.getValue().getCode());
            assertFalse(main.isFinishing());
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The stand-in server's test-only audit setting for this app's version and channel ("" drops it). */
    private static void setAudit(String status) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.gamebox.example/_test/audit?channel_id="
                + Config.getChannelId() + "&current_version=" + Config.getAppVersionName() + "&audit_status=" + status)
                .openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        assertEquals("admin call (server started with --test-admin?)", 200, c.getResponseCode());
        c.disconnect();
    }
}
