package com.valvavia.yilewan.gbox.plugin.game;

import android.content.Intent;
import android.widget.EditText;

import com.valvavia.yilewan.gbox.plugin.GameTestActivity;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.valvavia.yilewan.gbox.plugin.Accounts.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The H5 test screen: the typed URL opens the game page; it initialises the ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class GameTestActivityTest {

    @Test
    public void theTypedUrlOpensTheGamePage() {
        GameTestActivity test = Robolectric.buildActivity(GameTestActivity.class).setup().get();
        assertTrue(com.valvavia.yilewan.gbox.plugin.base.Config.STADSDKInit);
        ((EditText) test.findViewById(R.id.url_value)).setText("https://h5.game.example/play/fj1004/index.html");
        test.findViewById(R.id.button_submit).performClick();
        Intent page = started(GameWebViewActivity.class);
        assertEquals("https://h5.game.example/play/fj1004/index.html", page.getStringExtra("data"));
    }

    @Test
    public void anEmptyUrlIsRefused() {
        GameTestActivity test = Robolectric.buildActivity(GameTestActivity.class).setup().get();
        ((EditText) test.findViewById(R.id.url_value)).setText("");
        test.findViewById(R.id.button_submit).performClick();
        assertEquals("请输入合法的url", ShadowToast.getTextOfLatestToast());
        assertNull(started(GameWebViewActivity.class));
    }
}
