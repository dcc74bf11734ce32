package com.valvavia.yilewan.gbox.plugin.wallet;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obveno.gboxbridge.Config;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.wallet.ui.WalletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.valvavia.yilewan.gbox.plugin.Accounts.call;
import static com.valvavia.yilewan.gbox.plugin.Accounts.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The plug-in's wallet of player01 (stubs/server/data/wallet.json: balances, 15 coupons, pages of 10).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletListTest {

    private ActivityController<WalletActivity> controller;

    @After
    public void close() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void balancesAndCouponsOfTheUser() throws Exception {
        Config.setToken(call("POST", "account/passport/login", "passport=player01&password=e10adc3949ba59abbe56e057f20f883e",
                null).getJSONObject("data").getString("auth_token"));
        controller = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity wallet = controller.get();
        waitFor(() -> {
            RecyclerView list = wallet.findViewById(R.id.recycler_view);
            TextView eCoin = wallet.findViewById(R.id.e_coin_value);
            TextView eDou = wallet.findViewById(R.id.e_dou_value);
            return list != null && list.getChildCount() > 1 && "128.50".equals(eCoin.getText().toString())
                    && "3600".equals(eDou.getText().toString());
        });
        RecyclerView list = wallet.findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("15 张", ((TextView) wallet.findViewById(R.id.my_wallet_coupon_value)).getText().toString());
        assertEquals("¥10", ((TextView) list.getChildAt(1).findViewById(R.id.coupon_value)).getText().toString());

        // A coupon for some games only lists them on a tap.
        list.getChildAt(1).performClick();
        Dialog games = ShadowDialog.getLatestDialog();
        assertEquals("剑侠传说,仙缘问道,三国霸业", ((TextView) games.findViewById(R.id.game_content)).getText().toString());
    }
}
