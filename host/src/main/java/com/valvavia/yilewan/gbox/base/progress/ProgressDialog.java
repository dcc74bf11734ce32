/*
 * Shows a dialog that cannot be cancelled, with an image that repeats ZAnimation without end, and
 * later tears it down. showDialog must run before dismiss, because dismiss uses the view and
 * dialog that showDialog creates; otherwise the exception is caught and printed.
 */
package com.valvavia.yilewan.gbox.base.progress;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.valvavia.yilewan.gbox.R;
import com.valvavia.yilewan.gbox.base.animation.ZAnimation;

public class ProgressDialog {

    private Context context;
    AlertDialog dialog;
    ImageView imageView;

    public ProgressDialog(Context context) {
        this.context = context;
    }

    /**
     * 显示带循环动画的进度对话框
     */
    public AlertDialog showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        View view = View.inflate(context, R.layout.dialog_progress, null);
        imageView = view.findViewById(R.id.image);
        ZAnimation zAnimation = new ZAnimation();
        zAnimation.setRepeatCount(Animation.INFINITE);
        imageView.setAnimation(zAnimation);
        builder.setView(view);
        // Back presses and outside taps cannot close the dialog, so it stays open until dismiss is
        // called.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public void dismiss() {
        try {
            // Stops the endlessly repeating animation and detaches it from the image before the
            // window closes.
            Animation animation = imageView.getAnimation();
            animation.cancel();
            imageView.clearAnimation();
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
