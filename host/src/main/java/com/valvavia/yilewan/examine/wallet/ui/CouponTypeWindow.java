/*
 * Shows a full-width popup with a four-column grid of coupon types, highlights one starting
 * position, and closes on a close button or an outside touch. The constructor inflates the layout
 * and then, in a fixed order, looks up the views, sets the window size and touch behaviour,
 * attaches the adapter and wires the close button. The adapter and the close handler need the
 * views to be found first. A tapped cell reports its type and position to the listener set through
 * setItemClickListener, if one is set, and then dismisses the window.
 */
package com.valvavia.yilewan.examine.wallet.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.helper.AppTrackerHelper;
import com.valvavia.yilewan.examine.wallet.bean.CouponType;

import java.util.List;

public class CouponTypeWindow extends PopupWindow { 
    ImageView closeView;
    /**
     * Set after construction, so a tap made before it is set, or while it is null, only dismisses
     * the window.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view,CouponType type,int position);
    }
    Context mContext;
    View rootView;
    RecyclerView listView;
    private int mDefaultSelectPosition;
    List<CouponType> categoryList;

    public CouponTypeWindow(Context context, List<CouponType> categorys, int defaultSelectPosition){
        mContext = context;
        categoryList = categorys;
        mDefaultSelectPosition = defaultSelectPosition;
        // Inflated with a null parent, so the root's layout parameters are not applied; the window
        // size comes from initWindow instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_coupon_type, null);
        setContentView(rootView);
        initUi(rootView);
        initWindow();
        initData();
        bindCloseEvent();
    }

    private void initUi(View view){
        closeView = view.findViewById(R.id.category_close);
        listView = view.findViewById(R.id.recycler_view);
        listView.setLayoutManager(new GridLayoutManager(mContext, 4));
    }

    private void bindCloseEvent(){
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records an analytics click before closing the window.
                AppTrackerHelper.trackClick(mContext, "游戏库_全部分类", "关闭");
                CouponTypeWindow.this.dismiss();
            }
        });
    }

    private void initData(){
        GameCategoryAdapter adapter = new GameCategoryAdapter(mContext,categoryList);
        // The default position is copied into the adapter once here; later changes go only through
        // the adapter's own setter.
        adapter.setSelectPosition(mDefaultSelectPosition);

        listView.setAdapter(adapter);
    }

    private void initWindow(){
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable, so key events go to the popup and a touch outside it
        // dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable gives the window a background while leaving the
        // layout's own look visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    
  class  GameCategoryAdapter extends RecyclerView.Adapter {
        private List<CouponType> mCouponTypeList;
        private Context mContex;
        /**
         * Marks which grid position is drawn as selected; it stays 0 until setSelectPosition is
         * called.
         */
        private int selectPosition = 0;
        public GameCategoryAdapter(Context context, List<CouponType> couponTypeList) {
            mCouponTypeList = couponTypeList;
            mContex = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_coupon_type_item, viewGroup, false);
            return new GameCategoryAdapter.MViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // The cast holds because onCreateViewHolder only ever creates MViewHolder.
            data2Ui((MViewHolder) viewHolder, getItem(i), i);
        }

        private void data2Ui(final MViewHolder viewHolder, final CouponType data, final int position) {
            // A null entry is skipped, so the cell keeps whatever text, selection and listener it
            // had before.
            if (data == null) {
                return;
            }

            // Both branches set the flag because a recycled item view would otherwise keep an
            // earlier selection; with position 2 selected, only the third cell is drawn as
            // selected.
            if(position == getSelectPosition()){
                viewHolder.itemView.setSelected(true);
            }else{
                viewHolder.itemView.setSelected(false);
            }

            // The listener captures this binding's data and position, and rebinding the cell
            // replaces it.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, data, position);
                    }
                    // Dismisses only after notifying, so the listener runs while the window is
                    // still showing.
                    CouponTypeWindow.this.dismiss();
                }
            });

            viewHolder.nameTv.setText(data.getName());
        }

        private CouponType getItem(int position) {
            return categoryList == null ? null : categoryList.get(position);
        }

        @Override
        public int getItemCount() {
            // A null list shows no cells.
            return mCouponTypeList == null ? 0 : mCouponTypeList.size();
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }

        class MViewHolder extends RecyclerView.ViewHolder {
             public TextView nameTv;
            public MViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.category_name);
            }
        }
    }
    

}
