/*
 * Builds and shows a cancelable dialog, 280 dp wide, that displays a given text and closes from
 * its close button. The text is passed to the constructor. Each showDialog call inflates a new
 * view and returns the shown dialog. A CallDialogListener can be stored and read back.
 */
package com.valvavia.yilewan.examine.wallet.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.valvavia.yilewan.examine.R;

public class WalletMoreGameDialog {

    private Context mContext;
    private CallDialogListener dialogListener;
    private String gameContent;
    private TextView gameContentTv;

    public WalletMoreGameDialog(final Context mContext, String gameContent) {
        this.mContext = mContext;
        this.gameContent = gameContent;
    }

    public AlertDialog showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.dialog);
        View view = View.inflate(mContext, R.layout.dialog_wallet_more_game, null);
        gameContentTv = view.findViewById(R.id.game_content);
        TextView buttonClose = view.findViewById(R.id.button_close);

        // With null text, the view keeps the layout's own content.
        if (gameContent != null) {
            gameContentTv.setText(gameContent);
        }
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });



        // The width and height are set after show, on the shown dialog's window; 280 is converted
        // from dp to pixels.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtil.dp2px(280);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public CallDialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(CallDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface CallDialogListener {
        void call(AlertDialog dialog, String content);
    }
}
