/*
 * Shows a list of menu entries as rows with an icon, a name and an optional sub-label, and
 * forwards row taps to a single listener held by the adapter. Rows are filled by data2UI from both
 * onBindViewHolder overloads. The listener is read when a tap happens, not when the row is bound,
 * so it can be set or replaced after the list is shown. A null list gives zero rows.
 */
package com.valvavia.yilewan.gbox.plugin.me.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.me.modle.MenuModle;

import java.util.List;

/**
 * 菜单数据适配器
 */
public class MenuAdapter extends RecyclerView.Adapter {

    private List<MenuModle> menuList;
    private MenuAdapter.OnItemClickListener onItemClickListener;

    public MenuAdapter.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(MenuAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MenuAdapter() {
    }

    public MenuAdapter(List<MenuModle> menuList) {
        this.menuList = menuList;
    }

    public List<MenuModle> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<MenuModle> menuList) {
        // This only swaps the reference; the rows on screen change once the caller notifies the
        // adapter.
        this.menuList = menuList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_menu_item, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        data2UI((MenuAdapter.MViewHolder) holder, getItem(position));
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {

        // Both branches rebind the full row through data2UI, so the payload contents never narrow
        // the update.
        if (payloads == null) {
            onBindViewHolder(holder,position);
        }else {
            data2UI(( MenuAdapter.MViewHolder) holder, getItem(position));
        }
    }

    protected void data2UI(final MenuAdapter.MViewHolder viewHolder, final MenuModle menuMole) {
        // A null entry leaves the row showing whatever the recycled view last held, including its
        // old click listener.
        if (menuMole != null) {
            viewHolder.iconView.setImageResource(menuMole.getIcon());
            viewHolder.nameTv.setText(menuMole.getName());

            if (TextUtils.isEmpty(menuMole.getSubName())) {
                // GONE rather than INVISIBLE, so a row without a sub-label gives its space to the
                // other views.
                viewHolder.subNameTv.setVisibility(View.GONE);
            } else {
                viewHolder.subNameTv.setText(menuMole.getSubName());
                viewHolder.subNameTv.setVisibility(View.VISIBLE);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(viewHolder.itemView, menuMole);
                    }
                }
            });
        }
    }

    public MenuModle getItem(int position) {
        // On a non-null list, an out-of-range position throws from List.get instead of returning
        // null.
        return menuList == null ? null : menuList.get(position);
    }

    @Override
    public int getItemCount() {
        return menuList == null ? 0 : menuList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MenuModle menuMole);
    }

    public static class MViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameTv;
        public TextView subNameTv;
        public ImageView rightIv;

        public MViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.menu_item_icon);
            nameTv = view.findViewById(R.id.menu_item_name);
            subNameTv = view.findViewById(R.id.menu_item_sub_name);
            rightIv = view.findViewById(R.id.menu_item_arrow);
        }
    }
}
