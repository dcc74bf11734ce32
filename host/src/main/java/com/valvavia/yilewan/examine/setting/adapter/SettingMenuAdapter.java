/*
 * Adapter for the settings menu. It reuses the parent menu binding and then hides the right-hand
 * icon only for the entry whose name is exactly the cache-clearing label.
 */
package com.valvavia.yilewan.examine.setting.adapter;

import android.view.View;

import com.valvavia.yilewan.examine.me.adapter.MenuAdapter;
import com.valvavia.yilewan.examine.me.modle.MenuModle;

import java.util.List;

public class SettingMenuAdapter extends MenuAdapter {
    public SettingMenuAdapter(List<MenuModle> data) {
        super(data);
    }

    @Override
    protected void data2UI(MenuAdapter.MViewHolder viewHolder, final MenuModle menuMole) {
        super.data2UI(viewHolder, menuMole);
        // The else branch matters because rows are recycled. Without resetting the icon to
        // VISIBLE, a row reused from the cache entry would keep its icon hidden.
        if (menuMole.getName().equals("清理缓存")) {
            viewHolder.rightIv.setVisibility(View.GONE);
        } else {
            viewHolder.rightIv.setVisibility(View.VISIBLE);
        }
    }
}
