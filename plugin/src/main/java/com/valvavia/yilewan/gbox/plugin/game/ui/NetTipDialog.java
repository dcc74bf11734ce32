/*
 * Builds and shows a two-button dialog from the dialog_net_tip layout. The left button only
 * dismisses it. The right button hands the dialog to the listener given to setDialogListener, and
 * that listener decides whether to dismiss it.
 */
package com.valvavia.yilewan.gbox.plugin.game.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;

public class NetTipDialog {
    private Context mContext;
   private TextView cancleBtnTv;
    private TextView continueBtnTv;


    /**
     * Null until setDialogListener is called; a continue click with no listener does nothing and
     * leaves the dialog open.
     */
    private CallDialogListener dialogListener;
    public NetTipDialog(Context context){
        mContext = context;

    }

    /**
     * Each call inflates a fresh view, creates a new dialog and reassigns both button fields, then
     * returns the dialog already shown.
     */
    public AlertDialog showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);
        View view = View.inflate(mContext, R.layout.dialog_net_tip, null);

        cancleBtnTv = view.findViewById(R.id.button_left);
        continueBtnTv = view.findViewById(R.id.button_right);

        builder.setView(view);
        builder.setCancelable(true);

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
                if (dialogListener != null) {
                    dialogListener.continueClick(dialog);
                }

            }
        });
        dialog.show();

        return dialog;
    }



    public CallDialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(CallDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface CallDialogListener {

        void continueClick(AlertDialog dialog);
    }
}
