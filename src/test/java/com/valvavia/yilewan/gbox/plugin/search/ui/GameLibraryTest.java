package com.valvavia.yilewan.gbox.plugin.search.ui;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obveno.gboxbridge.Config;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.main.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.valvavia.yilewan.gbox.plugin.Accounts.call;
import static com.valvavia.yilewan.gbox.plugin.Accounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game library tab: "小游戏", "手游下载", then the server's categories, each page listing only
 * its games, loading page after page until the last one, and "more" jumping to a chosen category.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLibraryTest {

    @Test
    public void categoryTabsListTheirGamesPageByPage() throws Exception {
        Config.setToken("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_item_game_story_layout).performClick();
        JSONArray categories = call("GET", "game/category", null, null).getJSONArray("data");
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == categories.length() + 2);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        assertEquals("小游戏", titles.get(0));
        assertEquals("手游下载", titles.get(1));
        for (int i = 0; i < categories.length(); i++) {
            assertEquals(categories.getJSONObject(i).getString("game_category_name"), titles.get(i + 2));
        }

        // The last category, chosen in the "more" window, lists its games only, all of its pages.
        int last = tabs.getTabCount() - 1;
        JSONObject category = categories.getJSONObject(categories.length() - 1);
        main.findViewById(R.id.more).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView choices = window.getContentView().findViewById(R.id.recycler_view);
        waitFor(() -> choices.getChildCount() == tabs.getTabCount());
        choices.getChildAt(last).performClick();
        GameStoryFragment found = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof GameStoryFragment) {
                found = (GameStoryFragment) tab;
            }
        }
        GameStoryFragment library = found;
        ViewPager pager = library.getView().findViewById(R.id.viewpager);
        waitFor(() -> pager.getCurrentItem() == last && listOf(library, last) != null
                && listOf(library, last).getAdapter().getItemCount() > 0);

        JSONObject first = call("GET", "game/list?page=1&game_category=" + category.getString("game_category"), null, null)
                .getJSONObject("data");
        for (int page = 1; page < first.getInt("last_page"); page++) {
            int shown = listOf(library, last).getAdapter().getItemCount();
            loadMore(listOf(library, last));
            waitFor(() -> listOf(library, last).getAdapter().getItemCount() > shown);
        }
        assertEquals(first.getInt("total"), listOf(library, last).getAdapter().getItemCount());
        loadMore(listOf(library, last));
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView rows = listOf(library, last);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(category.getString("game_category_name"),
                    ((TextView) rows.getChildAt(i).findViewById(R.id.game_storage_category)).getText().toString());
        }
    }

    /** The game list of the library's page at position. */
    private static RecyclerView listOf(GameStoryFragment library, int position) {
        for (Fragment page : library.getChildFragmentManager().getFragments()) {
            if (("android:switcher:" + R.id.viewpager + ":" + position).equals(page.getTag()) && page.getView() != null) {
                return page.getView().findViewById(R.id.game_list);
            }
        }
        return null;
    }

    /** Lets the last load settle, scrolls the list to its end and pulls up there, as a finger does. */
    private static void loadMore(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.scrollBy(0, 100000);
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 50, 0));
    }
}
