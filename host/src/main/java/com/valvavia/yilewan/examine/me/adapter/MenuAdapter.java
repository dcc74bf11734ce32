/*
 * Binds MenuModle entries into menu rows with an icon, a name and an optional sub-name, and
 * forwards row clicks to an OnItemClickListener. setMenuList swaps the list without notifying
 * RecyclerView, so the shown rows change only after the caller calls a notify method. Both
 * onBindViewHolder overloads end in data2UI, which redraws the whole row whatever the payload
 * holds.
 */
package com.valvavia.yilewan.examine.me.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.me.modle.MenuModle;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter {

    private List<MenuModle> menuList;
    /**
     * Read at click time rather than bind time, so a listener set after rows are bound still
     * receives their clicks.
     */
    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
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
        // No notify call here, unlike GameHistoryAdapter.setGameList.
        this.menuList = menuList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_menu_item, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        data2UI((MViewHolder) holder, getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Both branches rebind the full row; the payload only decides which call path runs.
        if (payloads == null) {
            onBindViewHolder(holder, position);
        } else {
            data2UI((MViewHolder) holder, getItem(position));
        }
    }

    protected void data2UI(final MViewHolder viewHolder, final MenuModle menuMole) {
        // A null item, possible only when the list is null, leaves the row as it was.
        if (menuMole == null) {
            return;
        }
        viewHolder.iconView.setImageResource(menuMole.getIcon());
        viewHolder.nameTv.setText(menuMole.getName());

        // A null or empty sub-name hides the view with GONE, so it takes no space in the row.
        if(TextUtils.isEmpty(menuMole.getSubName())) {
            viewHolder.subNameTv.setVisibility(View.GONE);
        } else {
            viewHolder.subNameTv.setText(menuMole.getSubName());
            viewHolder.subNameTv.setVisibility(View.VISIBLE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null) {
                    // Hands the row view and its model to the listener, which decides what the
                    // menu entry does.
                    onItemClickListener.onItemClick(viewHolder.itemView, menuMole);
                }
            }
        });
    }

    public MenuModle getItem(int position) {
        return menuList == null ? null : menuList.get(position);
    }

    @Override
    public int getItemCount() {
        return menuList == null ? 0 : menuList.size();
    }

    /**
     * 菜单项 ViewHolder
     */
    public static class MViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameTv;
        public TextView subNameTv;
        public ImageView rightIv;

        public MViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.menu_item_icon);
            this.nameTv = itemView.findViewById(R.id.menu_item_name);
            this.subNameTv = itemView.findViewById(R.id.menu_item_sub_name);
            this.rightIv = itemView.findViewById(R.id.menu_item_arrow);
        }
    }

    /**
     * Implemented by the screen that owns the menu to act on the chosen entry.
     */
    public interface  OnItemClickListener {
        void onItemClick(View view, MenuModle data);
    }
}
