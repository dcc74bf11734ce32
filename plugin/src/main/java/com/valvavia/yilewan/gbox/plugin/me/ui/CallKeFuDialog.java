/*
 * Builds and shows a customer-service dialog with the phone number and working hours from the
 * services info that InitInfoHelper returns when the object is created. The call button does not
 * dial. It passes the dialog and the number shown to a CallDialogListener, and nothing happens
 * unless a listener has been set. The close icon dismisses the dialog, and the dialog is also
 * cancelable.
 */
package com.valvavia.yilewan.gbox.plugin.me.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.init.helper.InitInfoHelper;
import com.valvavia.yilewan.gbox.plugin.init.modle.Services;

public class CallKeFuDialog {

    private Context mContext;
    private CallDialogListener dialogListener;
    /**
     * Read once in the constructor, so later changes to the stored info are not shown.
     */
    private Services services;
    /**
     * Kept as a field so the call handler reads the number actually displayed.
     */
    private TextView phoneNoTv;

    public CallKeFuDialog(Context context){
        this.mContext = context;
        services = InitInfoHelper.getInitInfoServices(context);
    }

    public AlertDialog showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext,R.style.dialog);
        View view = View.inflate(mContext, R.layout.dialog_call_kefu,null);
        ImageView closeIv = view.findViewById(R.id.close_iv);
        TextView callPhoneBtn = view.findViewById(R.id.kefu_call_phone_btn);
        phoneNoTv = view.findViewById(R.id.kefu_phone_no);
        TextView workTimeTv = view.findViewById(R.id.kefu_work_time);
        // With no services info, both text views keep whatever the layout defines.
        if(services != null ){
            phoneNoTv.setText(services.getPhone());
            workTimeTv.setText(services.getWork_time());
        }
        builder.setView(view);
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
                // If the number is empty, for example when services was null or had no phone, or
                // if no listener is set, a tap does nothing and the dialog stays open.
                if(!TextUtils.isEmpty(phoneNoTv.getText().toString())&&dialogListener!=null){
                    dialogListener.call(dialog,phoneNoTv.getText().toString());
                }

            }
        });
        dialog.show();
        // Each call inflates a new view and dialog and replaces phoneNoTv, so only the latest
        // dialog's number is tracked.
        return dialog;
    }

    public CallDialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(CallDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface CallDialogListener{
        /**
         * Receives the open dialog so the implementation decides whether to dismiss it.
         */
        void call(AlertDialog dialog,String phoneNo);
    }
}
