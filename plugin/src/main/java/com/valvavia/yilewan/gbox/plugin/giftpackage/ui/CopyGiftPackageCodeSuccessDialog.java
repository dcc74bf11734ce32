/*
 * Shows a confirmation after a gift code is copied, with the code and two buttons. The left button
 * only dismisses. The right button opens the package's game, then dismisses. It uses
 * GameWebViewActivity when the package has a URL and GameDetailActivity with the game code
 * otherwise. After show, the window width is fixed to 280dp and its height wraps the content.
 */
package com.valvavia.yilewan.gbox.plugin.giftpackage.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameDetailActivity;
import com.valvavia.yilewan.gbox.plugin.game.ui.GameWebViewActivity;
import com.valvavia.yilewan.gbox.plugin.giftpackage.bean.GiftPackage;

public class CopyGiftPackageCodeSuccessDialog {
    private Context mContext;

    private TextView giftCodeTv;

    private CallDialogListener dialogListener;
    private GiftPackage giftPackage;

    public CopyGiftPackageCodeSuccessDialog(Context context, GiftPackage giftPackage) {
        mContext = context;
        this.giftPackage = giftPackage;
    }

    public AlertDialog showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);
        View view = View.inflate(mContext, R.layout.dialog_giftpackage_code_success, null);

        TextView cancleBtnTv = view.findViewById(R.id.button_left);
        TextView continueBtnTv = view.findViewById(R.id.button_right);
        giftCodeTv = view.findViewById(R.id.gift_package_code);

        // A null package leaves the code view with whatever text the layout gives it.
        if (giftPackage != null) {
            giftCodeTv.setText(giftPackage.getCode());
        }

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
                // Without a package there is no game to open, so the button only closes the
                // dialog.
                if (giftPackage == null) {
                    dialog.dismiss();
                    return;
                }
                // TextUtils.isEmpty treats null and "" alike, so either opens the detail page; any
                // other URL opens the web view with that URL and the game code.
                if (!TextUtils.isEmpty(giftPackage.getUrl())) {
                    GameWebViewActivity.start(v.getContext(), giftPackage.getUrl(), giftPackage.getGame_code(), "", "1");
                    dialog.dismiss();
                } else {
                    GameDetailActivity.launchDetailActivity(v.getContext(), giftPackage.getGame_code());
                    dialog.dismiss();
                }

            }
        });
        // The size is changed after show() and written back with setAttributes, so it applies to
        // the window now on screen.
        dialog.show();
        //获取dialog布局的参数
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // dp2px turns 280dp into pixels for the screen's density; at density 3.0 that is 840
        // pixels.
        lp.width = DensityUtil.dp2px(280);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }


    public CallDialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(CallDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface CallDialogListener {

        void call(AlertDialog dialog, String money);
    }
}
