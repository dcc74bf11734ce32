/*
 * Shows a category dropdown popup under a given view and dims the hosting activity's window to 0.7
 * alpha while it is open, restoring full opacity when the popup is dismissed. One lazily created
 * shared instance stores the item-click listener, and every showCategoryWindow call builds a new
 * AllCategoryWindow that gets whatever listener is stored at that moment, so setItemClickListener
 * has to be called first.
 */
package com.valvavia.yilewan.gbox.plugin.game.hepler;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.valvavia.yilewan.gbox.plugin.game.ui.AllCategoryWindow;
import com.valvavia.yilewan.gbox.plugin.main.modle.GameCategory;

import java.util.List;

public class CategoryWindowHelper {

    private static CategoryWindowHelper instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CategoryWindowHelper instance() {

        if (instance == null) {

            instance = new CategoryWindowHelper();

        }

        return instance;
    }

    private AllCategoryWindow.OnItemClickListener itemClickListener;
    /**
     * Shared by every shown popup: each show and each dismiss overwrites it with the activity's
     * current attributes.
     */
    WindowManager.LayoutParams params;

    /**
     * @param view          从哪个view下方显示全部分类
     * @param activity      创建的界面
     * @param categoryList  分类
     * @param selectedIndex 选择项 的下标
     */
    public void showCategoryWindow(View view, final Activity activity, List<GameCategory> categoryList, int selectedIndex) {

        AllCategoryWindow window = new AllCategoryWindow(activity, categoryList, selectedIndex);

        window.setItemClickListener(itemClickListener);

        // The negative x offset moves the popup 30dp to the left of the anchor view, converted to
        // pixels for the screen density.
        window.showAsDropDown(view, -DensityUtil.dp2px(30), 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;               //设置透明度
        activity.getWindow().setAttributes(params);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Attributes are read again here because the field may have been replaced by a
                // later show.
                params = activity.getWindow().getAttributes();
                params.alpha = 1f;               //设置透明度
                activity.getWindow().setAttributes(params);

            }
        });
    }

    public CategoryWindowHelper setItemClickListener(AllCategoryWindow.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Returns the shared instance rather than this, so calls can be chained.
        return instance();
    }
}
