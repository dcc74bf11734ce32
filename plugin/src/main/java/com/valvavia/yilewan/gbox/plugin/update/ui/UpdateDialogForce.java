/*
 * Non-cancelable variant of UpdateDialog. It inflates a layout with only a confirm button, fills
 * in the same description text, and routes the click to the inherited listener. The progressBar,
 * dialogListener and updateModle fields come from the parent, so setProgress and setDialogListener
 * behave the same as there.
 */
package com.valvavia.yilewan.gbox.plugin.update.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.update.modle.UpdateModle;

public class UpdateDialogForce extends UpdateDialog {

    /**
     * The parent's context and text view fields are private, so this class keeps its own copies
     * for showDialog.
     */
    private Context mContext;
    private TextView updateContentTv;

    public UpdateDialogForce(Context context) {
        super(context);
        mContext = context;
    }

    public UpdateDialogForce(Context context, UpdateModle modle) {
        this(context);
        updateModle = modle;
    }

    @Override
    public AlertDialog showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);

        View root = View.inflate(mContext, R.layout.dialog_update_force, null);
        final TextView allowTv = root.findViewById(R.id.button_right);
        updateContentTv = root.findViewById(R.id.update_content);
        progressBar = root.findViewById(R.id.pb_progress);

        if (updateModle != null) {
            updateContentTv.setText(updateModle.getDescription());
        }

        builder.setView(root);
        // No cancel or close control is bound and the back key is disabled, so the dialog stays
        // open until the listener dismisses it.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        allowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogListener!=null)
                    dialogListener.update(dialog);
            }
        });
        dialog.show();
        return dialog;
    }
}
