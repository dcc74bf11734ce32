/*
 * A RecyclerView item-touch hook whose onInterceptTouchEvent always returns false, so every touch
 * goes on to the list and its children. The nested interface declares click and long-click
 * callbacks that receive the item view and its position.
 */
package com.valvavia.yilewan.examine.base.listener;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener{

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
        void onLongItemClick(View view, int position);
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
