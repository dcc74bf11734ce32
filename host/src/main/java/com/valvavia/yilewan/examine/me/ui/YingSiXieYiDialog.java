/*
 * Shows a one-time privacy agreement dialog and remembers acceptance in CacheManager under
 * key_agree_report. showDialog reads that key first and returns null once any non-empty value is
 * stored. Otherwise it inflates the layout, styles the explanation text through setReportText,
 * wires both buttons and shows a dialog that cannot be cancelled. Agreeing dismisses the dialog
 * and stores "1", so later calls return null; cancelling dismisses it and ends the process.
 */
package com.valvavia.yilewan.examine.me.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.valvavia.yilewan.examine.R;
import com.utils.android.library.manager.CacheManager;

public class YingSiXieYiDialog {
    private final String KEY_AGREE_REPORT = "key_agree_report";
    /**
     * The span offsets in setReportText are fixed character indexes into this text, so changing
     * its wording means recomputing them.
     */
    private String dialogTip = "欢迎您使用易乐玩相关产品，为了加强对您的个人信息的保护，向您说明我们是如何收集和使用您的个人信息。请您仔细阅读并同意《隐私协议》，我们将按照协议为您提供服务。";

    private Context mContext;
    private XieyiDialogListener dialogListener;

    public YingSiXieYiDialog(Context context) {
        this.mContext = context;
    }

    public AlertDialog showDialog() {
        String key_agree_report = CacheManager.get(mContext).getAsString(KEY_AGREE_REPORT);
        // Callers must handle null, which means the user already agreed and no dialog is shown.
        if (!TextUtils.isEmpty(key_agree_report)) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);
        View view = View.inflate(mContext, R.layout.dialog_yinsi_xieyi, null);
        TextView btn_cancle = view.findViewById(R.id.button_left);
        TextView btn_agree = view.findViewById(R.id.button_right);
        btn_agree.setSelected(true);
        TextView tv_xieyi = view.findViewById(R.id.xieyi_shuoming);

        setReportText(tv_xieyi);
        builder.setView(view);
        // With cancelable set to false, the back key and outside taps cannot close the dialog, so
        // the two buttons are the only ways out.
        builder.setCancelable(false);
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the explanation text opens the privacy agreement screen and
                // leaves the dialog open behind it.
                UserYinSiActivity.launch(v.getContext());
            }
        });

        final AlertDialog dialog = builder.create();
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                try {
                    // System.exit(0) terminates the whole process, so declining the agreement
                    // leaves the app.
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Saved with the button's own context. This non-empty value is what makes the
                // check at the top of showDialog skip the dialog on every later call.
                CacheManager.get(v.getContext()).put(KEY_AGREE_REPORT, "1");
            }
        });
        dialog.show();
        // The window is read only after show(), and the new attributes make it 280 dp wide with
        // its height following the content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtil.dp2px(280);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * 为协议说明文字分段设置颜色，《隐私协议》部分显示为红色
     */
    protected void setReportText(TextView registReportTv) {
        String reportText = dialogTip;
        SpannableString ss = new SpannableString(reportText);
        int start1 = 0;
        // Three TextAppearanceSpans cover [0,59), [58,64) and [64,length), with end indexes
        // exclusive; for example, the red span from 58 to 64 covers six characters.
        int end1 = 59;
        int start2 = 58;
        int end2 = 64;
        int start3 = 64;
        int end3 = reportText.length();
        ss.setSpan(new TextAppearanceSpan(registReportTv.getContext(), R.style
                .tv_style_dark_gray_normal), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(registReportTv.getContext(), R.style.tv_red_normal), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(registReportTv.getContext(), R.style
                .tv_style_dark_gray_normal), start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        registReportTv.setText(ss, TextView.BufferType.SPANNABLE);
    }

    public XieyiDialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(XieyiDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Callback contract with cancel and agree methods, each receiving the AlertDialog; the
     * accessors above store and return it.
     */
    public interface XieyiDialogListener {
        void cancle(AlertDialog dialog);

        void agree(AlertDialog dialog);
    }


}
