package com.valvavia.yilewan.gbox.plugin.base.progress;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.animation.ZAnimation;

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
        imageView = (ImageView) view.findViewById(R.id.image_view);
        ZAnimation zAnimation = new ZAnimation();
        zAnimation.setRepeatCount(Animation.INFINITE);
        imageView.setAnimation(zAnimation);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public void dismiss() {
        try {
            Animation animation = imageView.getAnimation();
            animation.cancel();
            imageView.clearAnimation();
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
