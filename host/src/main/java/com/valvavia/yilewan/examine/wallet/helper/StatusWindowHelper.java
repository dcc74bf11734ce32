/*
 * Opens a CouponTypeWindow as a drop-down under a given view and dims the activity until it
 * closes. The helper is one shared instance, created on the first instance() call. Each call to
 * showCategoryWindow builds a new window and hands it the listener stored at that moment.
 * setItemClickListener must therefore run before showing, and it returns the shared instance for
 * chaining. The params field is reused to set the window alpha to 0.7 on show and back to 1 on
 * dismiss.
 */
package com.valvavia.yilewan.examine.wallet.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.valvavia.yilewan.examine.wallet.bean.CouponType;
import com.valvavia.yilewan.examine.wallet.ui.CouponTypeWindow;

import java.util.List;

public class StatusWindowHelper {

    private static StatusWindowHelper instance;
    private CouponTypeWindow.OnItemClickListener itemClickListener;

    /**
     * Creates the instance on first call and returns the same object afterwards.
     */
    public static StatusWindowHelper instance() {
        if (instance == null)
            instance = new StatusWindowHelper();
        return instance;
    }

    public void showCategoryWindow(View location, final Activity activity, List<CouponType> categoryList, int selectPosition) {
        CouponTypeWindow window = new CouponTypeWindow(activity, categoryList, selectPosition);
        // Copies the listener at show time. Setting a new listener later does not reach a window
        // that is already open.
        window.setItemClickListener(itemClickListener);
        window.showAsDropDown(location, 0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // dim the activity while the window is shown
        params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reads the attributes again instead of reusing the field, because another show
                // may have overwritten params in the meantime.
                params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

    }

    public StatusWindowHelper setItemClickListener(CouponTypeWindow.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Returns the shared instance, which is this object when called through instance().
        return StatusWindowHelper.instance();
    }

    /**
     * Shared between show and dismiss. Each of them overwrites it before use.
     */
    WindowManager.LayoutParams params;
}
