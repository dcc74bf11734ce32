/*
 * A full-width popup lists game categories in a four-column grid, marks the caller's chosen
 * position as selected and reports item taps through an optional listener. The constructor
 * inflates the layout, looks up the views, sets up the window, builds the adapter and wires the
 * close button, in that order. initUi must run before initData and bindCloseEvent, because both
 * use views that it looks up. Tapping an item or the close button dismisses the window, and in
 * this code only the close button sends a tracking event.
 */
package com.valvavia.yilewan.gbox.plugin.game.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameCategory;

import java.util.List;

public class AllCategoryWindow extends PopupWindow {
    List<GameCategory> categoryList;
    Context mContext;
    ImageView closeView;
    View rootView;
    private OnItemClickListener itemClickListener;
    /**
     * Passed to the adapter as its selected index without any range check, so a value outside the
     * list simply leaves every item unselected.
     */
    private int mDefaultSelectPosition;
    RecyclerView listView;
    public interface OnItemClickListener {
        void onItemClick(View view, GameCategory data, int position);
    }
    public AllCategoryWindow(Context context, List<GameCategory> categorys,int position) {
        mContext = context;
        categoryList = categorys;
        mDefaultSelectPosition = position;
        // Inflated with a null parent, so the layout's own root size is not applied and the window
        // size comes from initWindow instead.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.view_game_category, null);
        setContentView(rootView);
        initUi(rootView);
        initWindow();
        initData();
        bindCloseEvent();
    }

    private void initUi(final View rootView) {
        closeView = (ImageView) rootView.findViewById(R.id.category_close);
        listView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        listView.setLayoutManager(new GridLayoutManager(mContext, 4));
    }

    private void bindCloseEvent() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppTrackerHelper.trackClick(mContext, "游戏库_全部分类", "关闭");
                dismiss();
            }
        });
    }

    private void initData() {
        GameCategoryAdapter adapter = new GameCategoryAdapter(mContext, categoryList);
        adapter.setSelectPosition(mDefaultSelectPosition);
        listView.setAdapter(adapter);
    }

    private void initWindow() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable and outside-touchable lets a tap outside the window, or the back key,
        // dismiss it. The transparent background drawable set below is what older platform
        // versions need for that to work.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Can be set after construction, because item clicks read this field at tap time. When it is
     * null, a tap only dismisses the window.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class GameCategoryAdapter extends RecyclerView.Adapter {


        private List<GameCategory> mCategoryList;
        private Context mContex;
        /**
         * Starts at 0, but initData always overwrites it with the position given to the
         * constructor.
         */
        private int selectPosition = 0;


        public GameCategoryAdapter(Context context, List<GameCategory> list) {
            mCategoryList = list;
            mContex = context;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View categorylistviewitem = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_category_item, parent, false);
            return new MViewHolder(categorylistviewitem);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            final GameCategory data = getItem(position);
            data2Ui((MViewHolder) holder, data, position);
        }

        private void data2Ui(final MViewHolder holder, final GameCategory data, final int position) {
            if (data == null) {
                return;
            }
            // Set in both branches because a recycled holder keeps the selected state of the item
            // it showed before.
            if (position == getSelectPosition()) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
            // Each bind replaces the listener with one that captures this row's data and position.
            // The listener is notified before the window is dismissed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, data,position);
                    }
                    dismiss();
                }
            });
            holder.nameTv.setText(data.getGame_category_name());
        }

        /**
         * Reads the outer categoryList rather than mCategoryList; both hold the same list from the
         * constructor. getItemCount limits position, so get stays in range.
         */
        private GameCategory getItem(int position) {
            return categoryList == null ? null : categoryList.get(position);
        }


        @Override
        public int getItemCount() {
            // A null list gives zero rows, so onBindViewHolder is never called in that case.
            return mCategoryList == null ? 0 : mCategoryList.size();
        }

        class MViewHolder extends RecyclerView.ViewHolder {
            public TextView nameTv;

            public MViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.category_name);
            }
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }
    }
}
