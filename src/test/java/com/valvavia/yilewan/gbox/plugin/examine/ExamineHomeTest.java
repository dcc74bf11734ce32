package com.valvavia.yilewan.gbox.plugin.examine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.examine.ui.ExameEvaluateDetailActivity;
import com.valvavia.yilewan.gbox.plugin.examine.ui.ExamineMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.valvavia.yilewan.gbox.plugin.Accounts.started;
import static com.valvavia.yilewan.gbox.plugin.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plug-in's audit-mode home: the consent dialog, then the reviews of the stand-in's api3.ali213.net
 * (stubs/server/data/news.json, feed 2) and a review's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamineHomeTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    @Test
    public void consentFirstThenAReviewOpensItsPage() throws Exception {
        ExamineMainActivity home = start();
        Dialog consent = consent();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.button_right).performClick();
        assertFalse(consent.isShowing());

        RecyclerView reviews = home.findViewById(R.id.recyler_view);
        waitFor(() -> reviews.getChildCount() > 1);
        TextView title = reviews.getChildAt(1).findViewById(R.id.title);
        assertEquals("《山海异闻录》评测：水墨画风下的回合制冒险", title.getText().toString());
        reviews.getChildAt(1).performClick();
        Intent toDetail = started(ExameEvaluateDetailActivity.class);
        assertEquals("102", toDetail.getStringExtra("key_game_news_id"));

        ActivityController<ExameEvaluateDetailActivity> c = Robolectric.buildActivity(ExameEvaluateDetailActivity.class, toDetail).setup();
        controllers.add(c);
        WebView page = c.get().findViewById(R.id.webview);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("水墨风格的场景与异兽图鉴"));

        // Consent is kept: the home opens without the dialog next time.
        ShadowDialog.reset();
        start();
        assertNull(consent());
    }

    /** The consent dialog shown, if any. */
    private static Dialog consent() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.xieyi_shuoming) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void meTabShowsTheServiceQqFromInit() throws Exception {
        ExamineMainActivity home = start();
        consent().findViewById(R.id.button_right).performClick();
        home.findViewById(R.id.tab_item_me_layout).performClick();
        RecyclerView menu = home.findViewById(R.id.me_menu_list);
        // data/init.json service.qq; the QQ row is the third of 设置, 官方微信, 客服QQ.
        waitFor(() -> menu.getChildCount() == 3 && "客服QQ:800123456".equals(
                ((TextView) menu.getChildAt(2).findViewById(R.id.menu_item_name)).getText().toString()));
        assertEquals("点击复制", ((TextView) menu.getChildAt(2).findViewById(R.id.menu_item_sub_name)).getText().toString());
    }

    private ExamineMainActivity start() {
        ActivityController<ExamineMainActivity> c = Robolectric.buildActivity(ExamineMainActivity.class).setup();
        controllers.add(c);
        return c.get();
    }
}
