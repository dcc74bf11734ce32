/*
 * Extends the shared menu adapter so that a settings row hides its right-side icon when its name
 * is the cache-clearing label, and shows the icon for every other row.
 */
package com.valvavia.yilewan.gbox.plugin.setting.adapter;

import android.view.View;

import com.valvavia.yilewan.gbox.plugin.me.adapter.MenuAdapter;
import com.valvavia.yilewan.gbox.plugin.me.modle.MenuModle;

import java.util.List;

public class SettingMenuAdapter extends MenuAdapter {
    public SettingMenuAdapter(List<MenuModle> data) {
        super(data);
    }

    @Override
    protected void data2UI(MViewHolder holder, MenuModle item) {
        super.data2UI(holder, item);
        // Both branches set visibility because a recycled holder keeps whatever state its previous
        // row left.
        if (item.getName().equals("清理缓存")) {
            holder.rightIv.setVisibility(View.GONE);
        } else {
            holder.rightIv.setVisibility(View.VISIBLE);
        }
    }
}
