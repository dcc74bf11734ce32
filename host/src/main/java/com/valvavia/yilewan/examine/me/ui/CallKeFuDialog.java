/*
 * Builds and shows a customer-service call dialog filled from the Services record returned by
 * InitInfoHelper. The constructor reads that record once. showDialog inflates the layout, fills in
 * the phone number and working hours, and wires the close icon to dismiss the dialog. The call
 * button hands the dialog and the number to CallDialogListener, which is read at tap time, so it
 * can be set after showDialog.
 */
package com.valvavia.yilewan.examine.me.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.init.helper.InitInfoHelper;
import com.valvavia.yilewan.examine.init.modle.Services;

/**
 * 拨打客服
 *
 */
public class CallKeFuDialog {

    private Context mContext;
    private TextView phoneNoTv;
    private CallDialogListener dialogListener;
    /**
     * Read once at construction; when null, the number and hours views keep their inflated
     * defaults.
     */
    private Services services;

    public CallKeFuDialog(final Context context) {
        this.mContext = context;
        services = InitInfoHelper.getInitInfoServices(context);
    }

    public AlertDialog showDialog() {
        // Themed with R.style.dialog; the content comes entirely from the inflated layout.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);

        View contentView = View.inflate(mContext, R.layout.dialog_call_kefu, null);
        ImageView closeIv = contentView.findViewById(R.id.close_iv);
        TextView callPhoneBtn = contentView.findViewById(R.id.kefu_call_phone_btn);
        phoneNoTv = contentView.findViewById(R.id.kefu_phone_no);
        TextView workTimeTv = contentView.findViewById(R.id.kefu_work_time);
        if(services != null) {
            phoneNoTv.setText(services.getPhone());
            workTimeTv.setText(services.getWork_time());
        }

        builder.setView(contentView);

        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        callPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is taken from the view at tap time; when it is empty, the tap does
                // nothing.
                if(TextUtils.isEmpty(phoneNoTv.getText().toString())) {
                    return;
                }
                if(dialogListener != null) {
                    // The dialog is not dismissed here; the listener receives it so it can decide
                    // whether to close it.
                    dialogListener.call(dialog, phoneNoTv.getText().toString());
                }
            }
        });

        // Shown before returning; the returned dialog lets the caller dismiss it later.
        dialog.show();

        return dialog;
    }

    public CallDialogListener getDialogListener() {
        return dialogListener;
    }

    /**
     * 拨打电话监听
     * @param dialogListener
     */
    public void setDialogListener(CallDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface CallDialogListener {
        void call(AlertDialog dialog, String kefuPhone);
    }
}
