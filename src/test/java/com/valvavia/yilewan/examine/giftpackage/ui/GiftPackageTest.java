package com.valvavia.yilewan.examine.giftpackage.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obveno.gboxbridge.Config;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.examine.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in user's gift codes (account/giftCard/user over stubs/server/data/gifts.json: player01 holds 13
 * H5 codes, 10 a page).
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPackageTest {

    @Test
    public void codesPageOnAndCopyOpensTheGame() throws Exception {
        signIn();
        GiftPackageActivity activity = Robolectric.buildActivity(GiftPackageActivity.class).setup().get();
        RecyclerView list = waitForList(activity);
        Accounts.waitFor(() -> list.getAdapter().getItemCount() == 10);

        list.scrollBy(0, 100000);
        Accounts.waitFor(() -> list.getAdapter().getItemCount() == 13);

        list.scrollToPosition(0);
        Accounts.waitFor(() -> list.getLayoutManager().findViewByPosition(0) != null);
        View row = list.getLayoutManager().findViewByPosition(0);
        String code = ((TextView) row.findViewById(R.id.gift_package_code_value)).getText().toString();
        row.findViewById(R.id.gift_package_item_copy).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(code, ((TextView) dialog.findViewById(R.id.gift_package_code)).getText().toString());
        dialog.findViewById(R.id.button_right).performClick();
        Intent toGame = Accounts.started(GameWebViewActivity.class);
        assertEquals("xq1001", toGame.getStringExtra("game_id"));
        assertTrue(toGame.getStringExtra("data").startsWith("https://h5.game.example/"));
    }

    @Test
    public void theLastPageEndsLoadingMore() throws Exception {
        signIn();
        GiftPackageActivity activity = Robolectric.buildActivity(GiftPackageActivity.class).setup().get();
        RecyclerView list = waitForList(activity);
        Accounts.waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        Accounts.waitFor(() -> list.getAdapter().getItemCount() == 13);
        // The footer closes once the page is in.
        View page = (View) list.getParent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(hasText(page, "正在加载..."));

        list.scrollBy(0, 100000);
        Accounts.waitFor(() -> hasText(page, "没有更多数据了"));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void signedOutGoesToSignInFirst() throws Exception {
        Config.setToken("");
        GiftPackageActivity activity = Robolectric.buildActivity(GiftPackageActivity.class).setup().get();
        Accounts.waitFor(activity::isFinishing);
        Intent toSignIn = Accounts.started(LoginByPhoneActivity.class);
        assertNotNull(toSignIn);
        assertEquals(GiftPackageActivity.class, toSignIn.getSerializableExtra("key_activity_class"));
    }

    private static RecyclerView waitForList(GiftPackageActivity activity) throws Exception {
        Accounts.waitFor(() -> activity.findViewById(R.id.recycler_view) != null);
        return activity.findViewById(R.id.recycler_view);
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void signIn() throws Exception {
        Config.setToken(Accounts.call("POST", "account/passport/login",
                "passport=player01&password=e10adc3949ba59abbe56e057f20f883e", null)
                .getJSONObject("data").getString("auth_token"));
    }
}
