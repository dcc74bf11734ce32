package com.valvavia.yilewan.gbox.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.utils.android.library.manager.SharePreferenceManager;
import com.valvavia.yilewan.gbox.PageCalls;
import com.valvavia.yilewan.gbox.R;
import com.valvavia.yilewan.gbox.SplashScreenWebActivity;
import com.valvavia.yilewan.gbox.main.MainWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.time.Duration;
import java.util.Arrays;

import static com.valvavia.yilewan.gbox.permission.GboxCallPhonePermissionActivityHost.KEY_YLWGAME_BOX_PERMISSION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GboxCallPhonePermissionActivityHostTest {

    @Test
    public void grantedAnswersOkAndTheKeyIsStored() {
        Activity screen = answer(PackageManager.PERMISSION_GRANTED);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1", SharePreferenceManager.getInstance(screen).getString(KEY_YLWGAME_BOX_PERMISSION));
    }

    @Test
    public void deniedFinishesWithNoResult() {
        Activity screen = answer(PackageManager.PERMISSION_DENIED);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void withTheKeyStoredTheSplashOpensMainAfter500ms() {
        SharePreferenceManager.getInstance(RuntimeEnvironment.getApplication()).addString(KEY_YLWGAME_BOX_PERMISSION, "1");
        SplashScreenWebActivity splash = Robolectric.buildActivity(SplashScreenWebActivity.class).setup().get();
        PageCalls.call((WebView) splash.findViewById(R.id.html_webview), "clickReport", "{\"type\":1}");
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MainWebActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the screen and answers its permission request with the given result for each. */
    private Activity answer(int result) {
        Activity screen = Robolectric.buildActivity(GboxCallPhonePermissionActivityHost.class).setup().get();
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(screen.getApplication()).grantPermissions(request.requestedPermissions);
        }
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return screen;
    }
}
