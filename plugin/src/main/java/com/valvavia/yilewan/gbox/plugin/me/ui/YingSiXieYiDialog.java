/*
 * Shows a privacy consent dialog until the user agrees. showDialog looks up KEY_AGREE_REPORT in
 * CacheManager and builds the dialog only when the stored value is empty. Declining ends the
 * process. Agreeing stores "1", so later showDialog calls return null. Tapping the explanation
 * text opens UserYinSiActivity while the dialog stays up, and setReportText styles fixed ranges of
 * dialogTip.
 */
package com.valvavia.yilewan.gbox.plugin.me.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.valvavia.yilewan.gbox.plugin.R;
import com.utils.android.library.manager.CacheManager;

public class YingSiXieYiDialog {
    private final String KEY_AGREE_REPORT = "key_agree_report";
    private Context mContext;
    private XieyiDialogListener dialogListener;

    private String dialogTip = "欢迎您使用易乐玩相关产品，为了加强对您的个人信息的保护，向您说明我们是如何收集和使用您的个人信息。请您仔细阅读并同意《隐私协议》，我们将按照协议为您提供服务。";


    public YingSiXieYiDialog(Context context) {
        mContext = context;
    }

    public AlertDialog showDialog() {
        // Any non-empty stored value counts as agreement; this class only ever writes "1".
        String agreeResport = CacheManager.get(mContext).getAsString(KEY_AGREE_REPORT);

        if (TextUtils.isEmpty(agreeResport)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);

            View view = View.inflate(mContext, R.layout.dialog_yinsi_xieyi, null);
            TextView rightBtn = (TextView) view.findViewById(R.id.button_right);
            TextView leftBtn = (TextView) view.findViewById(R.id.button_left);
            TextView shuoming = (TextView) view.findViewById(R.id.xieyi_shuoming);
            setReportText(shuoming);


            builder.setView(view);
            // With cancelable off, back presses and outside taps do not dismiss it, so only the
            // two buttons close it.
            builder.setCancelable(false);
            shuoming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserYinSiActivity.launch(view.getContext());
                }
            });

            AlertDialog dialog = builder.create();
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        // Declining terminates the whole process rather than only closing the
                        // dialog, so the app cannot be used without agreeing.
                        System.exit(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Storing this flag is what makes the next showDialog skip the dialog.
                    CacheManager.get(v.getContext()).put(KEY_AGREE_REPORT, "1");
                }
            });

            dialog.show();
            // Attributes are changed after show(). dp2px turns 280 dp into pixels, for example 840
            // px at density 3.0, while the height follows the content.
            WindowManager.LayoutParams params =
                    dialog.getWindow().getAttributes();
            params.width = DensityUtil.dp2px(280);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
            return dialog;
        }
        // Null means the user already agreed, so callers must check it before using the result.
        return null;
    }

    public XieyiDialogListener getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(XieyiDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }


    /**
     * Span bounds are fixed character offsets into dialogTip. The text must be at least 64
     * characters or setSpan throws, and editing it means moving the offsets too. The red style
     * covers 58 to 64, with gray before and after.
     */
    protected void setReportText(TextView tv) {
        String name = dialogTip;
        SpannableString ss = new SpannableString(name);
        ss.setSpan(new TextAppearanceSpan(tv.getContext(), R.style.tv_style_dark_gray_normal), 0, 59,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(tv.getContext(), R.style.tv_red_normal), 58, 64,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(tv.getContext(), R.style.tv_style_dark_gray_normal), 64, name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss, TextView.BufferType.SPANNABLE);
    }

    public interface XieyiDialogListener {
        void cancle(AlertDialog dialogView);

        void agree(AlertDialog dialogView);
    }

}
