package com.valvavia.yilewan.examine.wallet.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obveno.gboxbridge.Config;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.login.ui.LoginByPhoneActivity;
import com.valvavia.yilewan.gbox.plugin.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * player01's wallet (stubs/server/data/wallet.json): balances, and 15 coupons of which 12 are usable, 2 used
 * and 1 expired.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void balancesAndCouponsFilteredByStatus() throws Exception {
        Config.setToken(Accounts.call("POST", "account/passport/login",
                "passport=player01&password=e10adc3949ba59abbe56e057f20f883e", null)
                .getJSONObject("data").getString("auth_token"));
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        Accounts.waitFor(() -> wallet.findViewById(R.id.recycler_view) != null);
        RecyclerView coupons = wallet.findViewById(R.id.recycler_view);
        TextView count = wallet.findViewById(R.id.my_wallet_coupon_value);
        // Both balances show "0" until their answers arrive.
        Accounts.waitFor(() -> coupons.getAdapter() != null && text(wallet, R.id.e_dou_value).equals("3600")
                && !text(wallet, R.id.e_coin_value).equals("0"));
        assertEquals("128.50", text(wallet, R.id.e_coin_value));
        assertEquals("12 张", count.getText().toString());
        assertEquals(10, coupons.getAdapter().getItemCount());

        RecyclerView filter = wallet.findViewById(R.id.coupon_type_recycler_view);
        wallet.findViewById(R.id.my_wallet_coupon_status).performClick();
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.coupon_type_container).getVisibility());
        Accounts.waitFor(() -> filter.getChildCount() == 4);
        filter.getChildAt(2).performClick();
        Accounts.waitFor(() -> count.getText().toString().equals("2 张"));
        assertEquals("已使用", text(wallet, R.id.my_wallet_coupon_status));
        assertEquals(2, coupons.getAdapter().getItemCount());

        wallet.findViewById(R.id.my_wallet_coupon_status).performClick();
        filter.getChildAt(3).performClick();
        Accounts.waitFor(() -> count.getText().toString().equals("1 张"));
        assertEquals(1, coupons.getAdapter().getItemCount());
    }

    @Test
    public void aLimitedCouponListsItsGames() throws Exception {
        Config.setToken(Accounts.call("POST", "account/passport/login",
                "passport=player01&password=e10adc3949ba59abbe56e057f20f883e", null)
                .getJSONObject("data").getString("auth_token"));
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        Accounts.waitFor(() -> wallet.findViewById(R.id.recycler_view) != null);
        RecyclerView coupons = wallet.findViewById(R.id.recycler_view);
        Accounts.waitFor(() -> coupons.getChildCount() > 1);
        // The second usable coupon is limited to three games.
        coupons.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String games = ((TextView) dialog.findViewById(R.id.game_content)).getText().toString();
        assertTrue(games, games.contains("剑侠传说") && games.contains("三国霸业"));
    }

    @Test
    public void signedOutGoesToSignInFirst() throws Exception {
        Config.setToken("");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        Accounts.waitFor(wallet::isFinishing);
        assertNotNull(Accounts.started(LoginByPhoneActivity.class));
    }

    private static String text(WalletActivity wallet, int id) {
        return ((TextView) wallet.findViewById(id)).getText().toString();
    }
}
