/*
 * Shows a cancelable alert dialog built from the net tip layout, in which the left button
 * dismisses it and the right button passes the dialog to a registered listener. The listener is
 * read at click time, so it can be set before or after showing.
 */
package com.valvavia.yilewan.examine.game.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valvavia.yilewan.examine.R;

public class NetTipDialog {

    private Context mContext;

    public NetTipDialog(Context context) {
        this.mContext = context;
    }

    private TextView cancleBtnTv;
    private TextView continueBtnTv;


    /**
     * Each call inflates a fresh view and overwrites both button fields, returning a dialog that
     * is already visible.
     */
    public AlertDialog showDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);
        View view = View.inflate(mContext, R.layout.dialog_net_tip, null);

        cancleBtnTv = view.findViewById(R.id.button_left);
        continueBtnTv = view.findViewById(R.id.button_right);

        builder.setView(view);
        builder.setCancelable(true);
        // The dialog is created before the click handlers so they can capture it.
        final AlertDialog dialog = builder.create();

        cancleBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        continueBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping continue does nothing and the dialog stays open.
                if (dialogListener != null) {
                    dialogListener.continueClick(dialog);
                }

            }
        });
        dialog.show();

        return dialog;

    }

    private CallDialogListener dialogListener;

    public CallDialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(CallDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Implementations receive the still-open dialog and must dismiss it themselves if needed.
     */
    public interface CallDialogListener {
        void continueClick(AlertDialog dialog);
    }
}
