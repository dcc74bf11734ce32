package com.valvavia.yilewan.gbox.plugin.share;

import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.obveno.gboxbridge.Config;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.main.ui.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valvavia.yilewan.gbox.plugin.Accounts.newQqAccount;
import static com.valvavia.yilewan.gbox.plugin.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home's share button: the sheet, a share to QQ through the QQ stand-in, and the share reward
 * the stand-in server records once a day per user.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        ShareUtilV2.instance().dismiss();
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            // Only unregisters the screen from EventBus; the other tabs' own errors are not this
            // test's.
        }
    }

    @Test
    public void sharingFromHomeSignedInClaimsTheAppRewardOnce() throws Exception {
        JSONObject user = newQqAccount();
        Config.setToken(user.getString("auth_token"));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        controller = Robolectric.buildActivity(MainActivity.class).setup();

        GridView grid = openSheet();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((ShareItem) grid.getItemAtPosition(i)).getName());
        }
        assertEquals(Arrays.asList("微信好友", "朋友圈", "QQ好友", "复制链接"), names);
        // The state file outlives the server, and a restarted server gives out uids again.
        String reward = user.get("uid") + "|app|";
        long before = rewards(reward);
        grid.performItemClick(null, 2, 2);
        waitFor(() -> rewards(reward) == before + 1);
        assertEquals(1, ShadowLog.getLogsForTag("Tencent").stream().filter(l -> l.msg.startsWith("shareToQQ")).count());

        openSheet().performItemClick(null, 2, 2);
        String claim = "/share/app [YLWAuthToken: " + user.getString("auth_token") + "]";
        waitFor(() -> lines("target/server/server.log", claim) == 2);
        assertEquals(before + 1, rewards(reward));
    }

    private GridView openSheet() throws Exception {
        controller.get().findViewById(R.id.head_right_iv).performClick();
        PopupWindow[] sheet = new PopupWindow[1];
        waitFor(() -> (sheet[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
                && sheet[0].isShowing());
        return sheet[0].getContentView().findViewById(R.id.grid_view);
    }

    /** Rewards the stand-in server recorded under this "uid|kind|" prefix. */
    private static long rewards(String prefix) {
        return lines("target/server/state/rewards.jsonl", prefix);
    }

    private static long lines(String file, String text) {
        try {
            return Files.readAllLines(Paths.get(file)).stream().filter(l -> l.contains(text)).count();
        } catch (Exception e) {
            return 0;
        }
    }
}
