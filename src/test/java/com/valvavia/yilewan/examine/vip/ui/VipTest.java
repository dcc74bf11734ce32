package com.valvavia.yilewan.examine.vip.ui;

import android.content.ClipboardManager;
import android.widget.TextView;

import com.obveno.gboxbridge.Config;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.gbox.plugin.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * VIP level (account/vip/user over stubs/server/data/vip.json) against the service card's required level
 * (init.json vip_welfare.vip = 3): player01 has 1250 points (V3, 800 needed), yilewan 150 (V1).
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Test
    public void atTheLevelTheCallButtonCopiesTheQq() throws Exception {
        VipActivity vip = open("player01", "e10adc3949ba59abbe56e057f20f883e");
        assertEquals("V3", ((TextView) vip.findViewById(R.id.vip_class)).getText().toString());
        vip.findViewById(R.id.vip_call_kefu).performClick();
        ClipboardManager clipboard = vip.getSystemService(ClipboardManager.class);
        assertEquals("800654321", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void belowTheLevelTheCallButtonShowsTheUpsell() throws Exception {
        VipActivity vip = open("yilewan", "fcc80ef055975df4b6351fcbeff8dd3a");
        assertEquals("V1", ((TextView) vip.findViewById(R.id.vip_class)).getText().toString());
        vip.findViewById(R.id.vip_call_kefu).performClick();
        assertEquals("VIP3及以上可添加专属客服", ShadowToast.getTextOfLatestToast());
        assertFalse(vip.getSystemService(ClipboardManager.class).hasPrimaryClip());
    }

    private static VipActivity open(String passport, String md5) throws Exception {
        Config.setToken(Accounts.call("POST", "account/passport/login", "passport=" + passport + "&password=" + md5, null)
                .getJSONObject("data").getString("auth_token"));
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        Accounts.waitFor(() -> {
            TextView experience = vip.findViewById(R.id.vip_jingyanzhi_value);
            TextView service = vip.findViewById(R.id.vip_tequan_one);
            return experience != null && !experience.getText().toString().endsWith(":0")
                    && service.getText().length() > 0;
        });
        return vip;
    }
}
