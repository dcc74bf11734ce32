/*
 * Shows the category popup below an anchor view and dims the activity window while it is open. A
 * lazily created shared instance holds the click listener and the window params.
 * `setItemClickListener` must be called before `showCategoryWindow`, because the listener is
 * copied into each new window when it is shown.
 */
package com.valvavia.yilewan.examine.game.hepler;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.valvavia.yilewan.examine.game.ui.AllCategoryWindow;
import com.valvavia.yilewan.examine.main.modle.GameCategory;

import java.util.List;

public class CategoryWindowHelper {

    private static CategoryWindowHelper instance;

    /**
     * Created on the first call and reused after that; the check is not synchronized.
     */
    public static CategoryWindowHelper instance() {
        if (instance == null) {
            instance = new CategoryWindowHelper();
        }
        return instance;
    }


    /**
     * Each call builds a new popup, shifted 30dp left from the anchor. Setting window alpha to 0.7
     * dims the whole activity until the dismiss listener sets it back to 1.
     */
    public void showCategoryWindow(View targetView, final Activity activity, List<GameCategory> categoryList, int currentSelectPosition) {
        AllCategoryWindow allCategoryWindow = new AllCategoryWindow(activity, categoryList, currentSelectPosition);
        allCategoryWindow.setItemClickListener(itemClickListener);
        allCategoryWindow.showAsDropDown(targetView, -DensityUtil.dp2px(30), 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        allCategoryWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
    }

    private AllCategoryWindow.OnItemClickListener itemClickListener;

    /**
     * Returns the shared instance, so calls can chain, e.g.
     * `instance().setItemClickListener(l).showCategoryWindow(...)`.
     */
    public CategoryWindowHelper setItemClickListener(AllCategoryWindow.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return instance();
    }

    /**
     * Reused by both the show and dismiss steps; each reads fresh attributes from the window
     * before changing alpha.
     */
    WindowManager.LayoutParams params;
}
