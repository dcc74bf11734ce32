/*
 * Shows a cancelable AlertDialog inflated from dialog_wallet_more_game with the given text in
 * game_content and a close button that dismisses it. showDialog builds, shows and sizes a new
 * dialog on each call and returns it. The CallDialogListener interface and its field are only
 * stored and returned here.
 */
package com.valvavia.yilewan.gbox.plugin.wallet.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.valvavia.yilewan.gbox.plugin.R;

public class WalletMoreGameDialog {
    private CallDialogListener dialogListener;
    private Context mContext;
    private String gameContent;
    private TextView gameContentTv;

    public interface CallDialogListener{
        void call(AlertDialog dialog, String str);
    }

    public WalletMoreGameDialog(Context context, String content) {
        this.mContext = context;
        this.gameContent=content;
    }
    public AlertDialog showDialog(){
        // Themed with R.style.dialog and built from the context given to the constructor, which
        // CouponAdapter takes from the tapped view.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.dialog);
        final View view = View.inflate(mContext, R.layout.dialog_wallet_more_game, null);
        gameContentTv=view.findViewById(R.id.game_content);
        TextView closeButton=view.findViewById(R.id.button_close);
        // A null content leaves the text the layout defines.
        if (gameContent!= null){
            gameContentTv.setText(gameContent);
        }
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The window is resized after show(): width is 280 dp converted to pixels by DensityUtil,
        // and height wraps the content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtil.dp2px(280);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public CallDialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(CallDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
