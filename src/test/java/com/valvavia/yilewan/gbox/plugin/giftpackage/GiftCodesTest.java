package com.valvavia.yilewan.gbox.plugin.giftpackage;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obveno.gboxbridge.Config;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameDetailActivity;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.giftpackage.bean.GameType;
import com.valvavia.yilewan.gbox.plugin.giftpackage.ui.GiftPackageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.valvavia.yilewan.gbox.plugin.Accounts.call;
import static com.valvavia.yilewan.gbox.plugin.Accounts.started;
import static com.valvavia.yilewan.gbox.plugin.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plug-in's gift codes of player01 (stubs/server/data/gifts.json): H5 games on the first tab, phone games
 * on the second.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCodesTest {

    private ActivityController<GiftPackageActivity> controller;
    private GiftPackageActivity gifts;

    @Before
    public void signedIn() throws Exception {
        Config.setToken(call("POST", "account/passport/login", "passport=player01&password=e10adc3949ba59abbe56e057f20f883e",
                null).getJSONObject("data").getString("auth_token"));
        controller = Robolectric.buildActivity(GiftPackageActivity.class).setup();
        gifts = controller.get();
    }

    @After
    public void close() {
        if (!gifts.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void copyPutsTheCodeOnTheClipboardAndTheDialogOpensTheGame() throws Exception {
        View row = firstRow(GameType.H5);
        assertEquals("GB0001-HNTY", ((TextView) row.findViewById(R.id.gift_package_code_value)).getText().toString());
        row.findViewById(R.id.gift_package_item_copy).performClick();
        assertEquals("GB0001-HNTY", gifts.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("GB0001-HNTY", ((TextView) dialog.findViewById(R.id.gift_package_code)).getText().toString());
        dialog.findViewById(R.id.button_right).performClick();
        Intent game = started(GameWebViewActivity.class);
        assertEquals("https://h5.game.example/play/xq1001/index.html", game.getStringExtra("data"));
        assertEquals("xq1001", game.getStringExtra("game_id"));
    }

    @Test
    public void aPhoneGamesCodeOpensItsDetailPage() throws Exception {
        gifts.findViewById(R.id.game_tab).performClick();
        View row = firstRow(GameType.PHONE);
        assertEquals("GB0014-CHNT", ((TextView) row.findViewById(R.id.gift_package_code_value)).getText().toString());
        row.findViewById(R.id.gift_package_item_copy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        assertEquals("td1003", started(GameDetailActivity.class).getStringExtra("data"));
    }

    @Test
    public void theNextPageOfCodesFollowsAndTheFooterFinishes() throws Exception {
        RecyclerView list = (RecyclerView) firstRow(GameType.H5).getParent();
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        list.scrollBy(0, 100000);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        // player01 holds 13 codes for H5 games: page 2 brings the last 3.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, refresh.getRefreshFooter().getVisibility());
    }

    /** The first row of the list of this kind of game. */
    private View firstRow(GameType type) throws Exception {
        View[] row = new View[1];
        waitFor(() -> {
            for (Fragment main : gifts.getSupportFragmentManager().getFragments()) {
                for (Fragment page : main.getChildFragmentManager().getFragments()) {
                    if (page.getArguments() != null && page.getArguments().getSerializable("key_game_type") == type
                            && page.getView() != null) {
                        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
                        row[0] = list.getChildAt(0);
                    }
                }
            }
            return row[0] != null;
        });
        return row[0];
    }
}
