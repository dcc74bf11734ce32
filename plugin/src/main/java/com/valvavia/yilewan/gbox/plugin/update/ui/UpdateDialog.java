/*
 * Builds and shows a cancelable update prompt from an inflated layout, and fills its text from an
 * optional UpdateModle description. The cancel and close buttons dismiss the dialog. The confirm
 * button hands the dialog to an UpdateDialogListener and leaves dismissal to it. The progress bar
 * found during showDialog is kept so that setProgress can update it later, and UpdateDialogForce
 * reuses the protected fields with a non-cancelable layout.
 */
package com.valvavia.yilewan.gbox.plugin.update.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.update.modle.UpdateModle;

public class UpdateDialog {
    private Context mContext;
    private TextView updateContentTv;
    /**
     * Null until showDialog runs, so setProgress called before that does nothing.
     */
    protected ProgressBar progressBar;
    /**
     * Read when the confirm button is clicked, so it may be set before or after showDialog; if it
     * is null at that moment, the click does nothing.
     */
    protected UpdateDialogListener dialogListener;
    protected UpdateModle updateModle;

    public UpdateDialog(Context context) {
        mContext = context;
    }

    public UpdateDialog(Context context, UpdateModle modle) {
        this(context);
        mContext = context;
        updateModle = modle;
    }

    public AlertDialog showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);

        View root = View.inflate(mContext, R.layout.dialog_update, null);
        ImageView closeIv = root.findViewById(R.id.close_iv);
        TextView cancelTv = root.findViewById(R.id.button_left);
        final TextView allowTv = root.findViewById(R.id.button_right);
        updateContentTv = root.findViewById(R.id.update_content);
        progressBar = root.findViewById(R.id.pb_progress);

        // setSelected only changes the view's selected state, which state-based drawables or
        // colors in the layout can react to.
        allowTv.setSelected(true);

        // Without a model, the update text keeps whatever the layout defines.
        if (updateModle != null) {
            updateContentTv.setText(updateModle.getDescription());
        }

        builder.setView(root);
        // Cancelable, so the back key can also close the prompt.
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The dialog is not dismissed here; the listener receives it and decides whether it
        // closes.
        allowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogListener != null) {
                    dialogListener.update(dialog);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    public void setProgress(int prog) {
        if (progressBar != null) {
            progressBar.setProgress(prog);
        }
    }

    public UpdateDialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(UpdateDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface UpdateDialogListener {
        void update(AlertDialog dialog);
    }
}
