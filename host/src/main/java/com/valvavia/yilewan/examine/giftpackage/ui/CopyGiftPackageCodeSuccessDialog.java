/*
 * Confirms a copied gift code in a dialog that shows the code and offers two buttons. The left
 * button only closes the dialog. The right button opens the game and closes the dialog: in
 * GameWebViewActivity when the package has a URL, otherwise on GameDetailActivity by game code.
 * The constructor only stores the context and the package. Each showDialog call builds, shows and
 * sizes a new AlertDialog.
 */
package com.valvavia.yilewan.examine.giftpackage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.game.ui.GameDetailActivity;
import com.valvavia.yilewan.examine.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.examine.giftpackage.bean.GiftPackage;

public class CopyGiftPackageCodeSuccessDialog {
    private Context mContext;
    private TextView giftCodeTv;
    private GiftPackage giftPackage;


    public CopyGiftPackageCodeSuccessDialog(final Context context, GiftPackage giftPackage) {

        this.mContext = context;
        this.giftPackage = giftPackage;
    }

    /**
     * Inflates a fresh layout and creates a new dialog on every call, then returns the dialog
     * already showing.
     */
    public AlertDialog showDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);
        View messageView = View.inflate(mContext, R.layout.dialog_giftpackage_code_success, null);
        final TextView buttonLeft = messageView.findViewById(R.id.button_left);
        final TextView buttonRight = messageView.findViewById(R.id.button_right);
        giftCodeTv = messageView.findViewById(R.id.gift_package_code);
        // With a null package, the code view keeps whatever text the layout gives it.
        if (giftPackage != null) {
            giftCodeTv.setText(giftPackage.getCode());
        }
        builder.setView(messageView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        buttonLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a package there is no game to open, so the right button just closes the
                // dialog.
                if (giftPackage == null) {
                    dialog.dismiss();
                    return;
                }
                // A non-empty URL takes priority over the game code; the detail page is the
                // fallback.
                if (!TextUtils.isEmpty(giftPackage.getUrl())) {
                    GameWebViewActivity.start(view.getContext(), giftPackage.getUrl(), giftPackage.getGame_code(), "", "1");
                    dialog.dismiss();
                    return;
                }

                GameDetailActivity.launchDetailActivity(view.getContext(), giftPackage.getGame_code());
                dialog.dismiss();
            }
        });
        dialog.show();
        // Sizes the shown window to a fixed 280 dp, converted to pixels, with its height wrapping
        // the content.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DensityUtil.dp2px(280);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }


    /**
     * Only stored and returned here; showDialog never calls it.
     */
    private CallDialogListener dialogListener;

    public CallDialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(CallDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface CallDialogListener {
        void call(AlertDialog dialog, String ret);
    }

}
