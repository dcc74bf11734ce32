package com.valvavia.yilewan.gbox.base;

import android.webkit.WebView;

import com.valvavia.analytics.android.sdk.TrackTaskManager;
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI;
import com.valvavia.yilewan.gbox.GBoxApplication;
import com.valvavia.yilewan.gbox.PageCalls;
import com.valvavia.yilewan.gbox.R;
import com.valvavia.yilewan.gbox.main.MainWebActivity;
import com.valvavia.yilewan.tracker.TrackerRecordsTest.Collector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home page's analytics reports (BaseWebActivity's bridge handlers into ValvaviaDataAPI). The
 * SDK keeps its events across tests, so each test counts only its own, by their event names.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ReportsTest {

    private static final String ANALYTICS = Collector.ANALYTICS;
    private final String marker = "h" + System.nanoTime();
    private final int bulk = ValvaviaDataAPI.sharedInstance().getFlushBulkSize();
    private final WebView page = Robolectric.buildActivity(MainWebActivity.class).setup().get()
            .findViewById(R.id.html_webview);

    @Test
    public void reportsWaitForConsentThenGoOutInBatches() throws Exception {
        report("pageViewReport", marker + "-before");
        GBoxApplication.getInstance().setAgreeReport(1);
        for (int i = 0; i < bulk; i++) report("clickReport", marker + "-a" + i);
        int sent = sent(marker + "-a");
        assertTrue(sent >= 1);
        assertEquals(0, sent(marker + "-before"));

        // bulk - sent events wait; the batch fills with `sent` more.
        for (int i = 1; i < sent; i++) report("pageViewReport", marker + "-b" + i);
        assertEquals(sent, sent(marker + "-"));
        report("pageViewReport", marker + "-b" + sent);
        assertEquals(bulk + sent, sent(marker + "-"));
    }

    @Test
    public void failedSendsAreKeptAndSentWithTheNextBatch() throws Exception {
        GBoxApplication.getInstance().setAgreeReport(1);
        Collector.setDown(ANALYTICS, true);
        try {
            for (int i = 0; i < bulk; i++) report("pageViewReport", marker + "-a" + i);
            sent(marker);
        } finally {
            Collector.setDown(ANALYTICS, false);
        }
        // The first event was in the batch that failed.
        assertEquals(0, sent(marker + "-a0\""));
        for (int i = 0; i < bulk; i++) report("pageViewReport", marker + "-b" + i);
        assertEquals(1, sent(marker + "-a0\""));
    }

    private void report(String handler, String event) {
        PageCalls.call(page, handler, "{\"event\":\"" + event + "\"}");
    }

    /** Waits until the SDK's track thread has done what was queued, then counts the events stored. */
    private static int sent(String eventName) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        TrackTaskManager.getInstance().addTrackEventTask(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return Collector.stored(ANALYTICS, "\"event_name\":\"" + eventName).size();
    }
}
