/*
 * Shows game categories as a full-width popup grid, four columns wide, with one cell marked as
 * selected. The constructor inflates the layout, then finds and sets up the views, sets the window
 * flags, attaches the adapter with the starting selection and binds the close button. initUi must
 * run before initData and bindCloseEvent, because both use the views it finds. Tapping a category
 * hands it and its position to the listener from setItemClickListener, if one is set, then
 * dismisses the window. The close button records a tracking click and then dismisses.
 */
package com.valvavia.yilewan.examine.game.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.examine.main.modle.GameCategory;

import java.util.List;

public class AllCategoryWindow extends PopupWindow {

    Context mContext;
    View rootView;
    RecyclerView listView;
    ImageView closeView;
    List<GameCategory> categoryList;
    private OnItemClickListener itemClickListener;
    private int mDefaultSelectPosition;

    public AllCategoryWindow(Context context, List<GameCategory> categorys, int defaultSelectPosition) {
        super();
        mContext = context;
        categoryList = categorys;
        mDefaultSelectPosition = defaultSelectPosition;

        // Inflated with a null parent because the popup has no container yet; the window's own
        // size comes from initWindow instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_game_category, null);
        setContentView(rootView);

        initUi(rootView);
        initWindow();
        initData();
        bindCloseEvent();
    }

    private void initUi(View view) {
        closeView = view.findViewById(R.id.category_close);

        listView = view.findViewById(R.id.recycler_view);
        // With four columns, eight categories lay out as two rows of four.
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
        // Focusable and outside-touchable with a non-null background lets a tap outside or the
        // back key dismiss the popup, while the transparent drawable leaves the layout's own look
        // unchanged.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }


    /**
     * The click handler reads this field only when a cell is tapped, so it may be set any time
     * after construction; while it is null a tap only dismisses the window.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }


    /**
     * Binds each category to a grid cell and marks the cell whose position equals selectPosition.
     */
    class GameCategoryAdapter extends RecyclerView.Adapter {

        private Context mContex;
        private List<GameCategory> mCategoryList;
        /**
         * Starts at 0, the first cell, but initData overwrites it with the constructor's position
         * before the adapter is attached; a value outside 0 to count-1 marks no cell.
         */
        private int selectPosition = 0;


        public GameCategoryAdapter(Context context, List<GameCategory> gameCategoryList) {
            mCategoryList = gameCategoryList;
            mContex = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.view_category_item, viewGroup, false);
            return new MViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            data2Ui((MViewHolder) viewHolder, getItem(position), position);
        }


        private void data2Ui(MViewHolder viewHolder, final GameCategory data, final int position) {
            // A null entry leaves a recycled cell with the text, selection state and click handler
            // of its previous item.
            if (data == null) {
                return;
            }

            //设置选中状态
            if (position == getSelectPosition()) {
                // Both branches set the state because cells are recycled, so a reused cell would
                // otherwise keep another position's selection.
                viewHolder.itemView.setSelected(true);
            } else {
                viewHolder.itemView.setSelected(false);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener!=null){
                        itemClickListener.onItemClick(v, data, position);
                    }
                    // Dismissal comes after the listener returns, so the listener runs while the
                    // window is still showing.
                    dismiss();
                }
            });

            viewHolder.nameTv.setText(data.getGame_category_name());

        }


        private GameCategory getItem(int position) {
            // initData passed this same list into the adapter, so getItem and getItemCount read
            // the same entries.
            return categoryList == null ? null : categoryList.get(position);
        }


        @Override
        public int getItemCount() {
            return mCategoryList==null?0:mCategoryList.size();
        }


        class MViewHolder extends RecyclerView.ViewHolder {

            public TextView nameTv;

            public MViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.category_name);
            }
        }


        public int getSelectPosition() {
            return selectPosition;
        }

        /**
         * Only stores the value and notifies nothing, so it affects only cells bound afterwards.
         */
        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }
    }


    public interface OnItemClickListener {
        /**
         * position is the adapter index of the tapped cell, which is also its index in the
         * category list.
         */
        void onItemClick(View view, GameCategory category, int position);
    }


}
