package com.valvavia.yilewan.gbox.base;

import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.applog.AppLog;
import com.valvavia.yilewan.gbox.GBoxApplication;
import com.valvavia.yilewan.gbox.PageCalls;
import com.valvavia.yilewan.gbox.R;
import com.valvavia.yilewan.gbox.applog.AppLogSDK;
import com.valvavia.yilewan.gbox.applog.db.DBOrderBean;
import com.valvavia.yilewan.gbox.applog.db.OrderDataHelperUtil;
import com.valvavia.yilewan.gbox.main.MainWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JS payOrder on a host page against the stand-in billing server. The 5 s delays between status
 * checks run on a TestScheduler (computation scheduler); the checks themselves are real requests,
 * counted in the server's log. Orders are set paid or failing through the server's test-only calls.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    private final TestScheduler clock = new TestScheduler();
    private ActivityController<MainWebActivity> controller;
    private WebView page;

    @Before
    public void setUp() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        AppLogSDK.getInstance().init(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MainWebActivity.class).setup();
        page = controller.get().findViewById(R.id.html_webview);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void orderIsStoredReportedAndPolledUntilPaid() throws Exception {
        String id = payOrder("6");
        DBOrderBean row = OrderDataHelperUtil.getInstance().selectOrderId(id);
        assertEquals("6", row.getAmount());
        assertTrue(reported("check_out", id));

        waitFor(() -> checks(id) == 1, false);
        admin("paid", id);
        waitFor(() -> OrderDataHelperUtil.getInstance().selectOrderId(id) == null, true);
        assertEquals(2, checks(id));
        assertTrue(reported("purchase", id));
        assertFalse(GBoxApplication.getInstance().isRequest);
    }

    @Test
    public void unpaidOrderIsCheckedFourTimesAndKept() throws Exception {
        String id = payOrder("6");
        waitFor(() -> !GBoxApplication.getInstance().isRequest, true);
        assertEquals(4, checks(id));
        assertNotNull(OrderDataHelperUtil.getInstance().selectOrderId(id));
        assertFalse(reported("purchase", id));
    }

    @Test
    public void failedCheckStopsPollingAndResumeRechecksRecentOrdersAndDropsOldOnes() throws Exception {
        String id = "T" + System.nanoTime();
        admin("fail", id);
        pay(id, "6");
        waitFor(() -> checks(id) == 1 && !GBoxApplication.getInstance().isRequest, true);
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, checks(id));
        assertNotNull(OrderDataHelperUtil.getInstance().selectOrderId(id));

        DBOrderBean old = new DBOrderBean();
        old.setOrder_id("old" + id);
        old.setTime(String.valueOf(System.currentTimeMillis() - 11 * 60 * 1000));
        OrderDataHelperUtil.getInstance().write(old);
        admin("paid", id);
        controller.pause().resume();
        assertNull(OrderDataHelperUtil.getInstance().selectOrderId("old" + id));
        waitFor(() -> OrderDataHelperUtil.getInstance().selectOrderId(id) == null, false);
        assertEquals(2, checks(id));
        assertEquals(0, checks("old" + id));
        assertTrue(reported("purchase", id));
    }

    private String payOrder(String amount) {
        String id = "T" + System.nanoTime();
        pay(id, amount);
        return id;
    }

    private void pay(String id, String amount) {
        PageCalls.call(page, "payOrder", "{\"order_id\":\"" + id + "\",\"product_id\":\"p" + id
                + "\",\"product_name\":\"n\",\"amount\":\"" + amount + "\"}");
    }

    /** Runs the main looper (and, if asked, the Rx clock in 5 s steps) until done, for at most 15 s. */
    private void waitFor(BooleanSupplier done, boolean advanceClock) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (advanceClock) {
                clock.advanceTimeBy(5, TimeUnit.SECONDS);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Status checks of the order that the stand-in server logged. */
    private static int checks(String id) {
        try {
            String needle = "/order/checkStatus?order_id=" + id + " ";
            return (int) Files.readAllLines(Paths.get("target/server/server.log")).stream()
                    .filter(l -> l.contains(needle)).count();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean reported(String event, String id) {
        for (String e : AppLog.events()) {
            if (e.startsWith(event + " ") && e.contains("\"content_id\":\"p" + id + "\"")) {
                return true;
            }
        }
        return false;
    }

    /** The stand-in billing server's test-only switch (needs the server's --test-admin). */
    private static void admin(String what, String id) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                "https://pay-api.gamebox.example/_test/orders/" + what + "?order_id=" + id).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        assertEquals("admin call (server started with --test-admin?)", 200, c.getResponseCode());
        c.disconnect();
    }
}
