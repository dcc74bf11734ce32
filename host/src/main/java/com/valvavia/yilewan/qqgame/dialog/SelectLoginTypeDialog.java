/*
 * Shows a full-screen dialog with a transparent background that offers qq login and reports the
 * user's choice through its OnClickListener. Tapping the qq login view dismisses the dialog and
 * calls doQQLogin; backing out cancels it and calls doBackCancel.
 */
package com.valvavia.yilewan.qqgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.valvavia.yilewan.qqgame.R;

public class SelectLoginTypeDialog extends Dialog {

    public interface OnClickListener {
        void doQQLogin();

        void doBackCancel();
    }

    public SelectLoginTypeDialog(Context context, final SelectLoginTypeDialog.OnClickListener onClickListener) {
        super(context, R.style.DialogStyle);
        this.setContentView(R.layout.dialog_game_select_login_type);

        findViewById(R.id.qq_login_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not fire the cancel listener, so a qq login tap never also triggers
                // doBackCancel.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.doQQLogin();
                }
            }
        });

        // With outside taps disabled, doBackCancel is reached only through the back key or an
        // explicit cancel call.
        setCanceledOnTouchOutside(false);

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onClickListener != null) {
                    onClickListener.doBackCancel();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // These window changes are applied on every show so the layout fills the screen with no
        // default dialog background.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        this.getWindow().setAttributes(params);
    }
}
