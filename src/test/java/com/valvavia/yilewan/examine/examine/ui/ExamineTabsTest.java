package com.valvavia.yilewan.examine.examine.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.utils.android.library.utils.TimeUtils;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.examine.ui.ui.GlDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audit-mode home's tabs against the stand-in's api3/3g.ali213.net (stubs/server/data/news.json):
 * reviews (nid 2), guides, news (nid 4), and the pages they open.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamineTabsTest {

    @Test
    public void reviewRowOpensItsDetailPage() throws Exception {
        ExamineMainActivity home = Robolectric.buildActivity(ExamineMainActivity.class).setup().get();
        RecyclerView reviews = home.findViewById(R.id.recyler_view);
        waitFor(() -> reviews.getChildCount() > 1);
        assertEquals(6, reviews.getAdapter().getItemCount());
        TextView title = reviews.getChildAt(1).findViewById(R.id.title);
        assertEquals("《山海异闻录》评测：水墨画风下的回合制冒险", title.getText().toString());

        reviews.getChildAt(1).performClick();
        Intent toDetail = shadowOf(home).getNextStartedActivity();
        assertEquals(ExameEvaluateDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(ExameEvaluateDetailActivity.class, toDetail).setup().get();
        assertEquals("《山海异闻录》评测：水墨...", ((TextView) detail.findViewById(R.id.head_title_tv)).getText().toString());
        String page = page(detail);
        assertTrue(page, page.contains("<h1>《山海异闻录》评测：水墨画风下的回合制冒险</h1>"));
        assertTrue(page, page.contains("水墨风格的场景与异兽图鉴"));

        detail.findViewById(R.id.head_left_iv).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void guideGameOpensItsAlbumAndAGuideOpensItsPage() throws Exception {
        ExamineMainActivity home = Robolectric.buildActivity(ExamineMainActivity.class).setup().get();
        home.findViewById(R.id.tab_item_game_story_layout).performClick();
        GridView games = home.findViewById(R.id.grid_view);
        waitFor(() -> games.getChildCount() > 1);
        games.performItemClick(games.getChildAt(1), 1, 1);
        Intent toAlbum = shadowOf(home).getNextStartedActivity();
        assertEquals("302", toAlbum.getStringExtra("key_id"));

        Activity album = Robolectric.buildActivity(GongLueListActivity.class, toAlbum).setup().get();
        RecyclerView guides = album.findViewById(R.id.recycler_view);
        waitFor(() -> guides.getChildCount() > 1);
        assertEquals(2, guides.getAdapter().getItemCount());
        assertEquals("山海异闻录 攻略专辑", ((TextView) album.findViewById(R.id.head_title_tv)).getText().toString());
        assertEquals("角色扮演", ((TextView) album.findViewById(R.id.type_value)).getText().toString());

        guides.getChildAt(0).performClick();
        Intent toGuide = shadowOf(album).getNextStartedActivity();
        assertEquals(GlDetailActivity.class.getName(), toGuide.getComponent().getClassName());
        String page = page(Robolectric.buildActivity(GlDetailActivity.class, toGuide).setup().get());
        assertTrue(page, page.contains("<h1>山海异闻录</h1>"));
        assertTrue(page, page.contains("金克木"));
    }

    @Test
    public void newsAgesCountBackFromTheirTime() throws Exception {
        ExamineMainActivity home = Robolectric.buildActivity(ExamineMainActivity.class).setup().get();
        home.findViewById(R.id.tab_item_welfare_layout).performClick();
        RecyclerView news = home.findViewById(R.id.ver_list);
        waitFor(() -> news.getChildCount() > 0);
        String age = ((TextView) news.getChildAt(0).findViewById(R.id.time_tv)).getText().toString();
        // news 201 of data/news.json has time 1797505000 (epoch seconds).
        assertEquals(TimeUtils.getFitTimeSpan(System.currentTimeMillis(), 1797505000000L, 1) + "前", age);
    }

    /** The HTML the page's web view was given, as UTF-8, once it was. */
    private static String page(Activity detail) throws Exception {
        WebView webView = detail.findViewById(R.id.webview);
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertEquals("UTF-8", shadowOf(webView).getLastLoadDataWithBaseURL().encoding);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
