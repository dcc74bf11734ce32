package com.valvavia.yilewan.examine.base.progress;

import android.content.Context;

/**
 * The host's spinning progress dialog, under the name the audit-mode screens import.
 */
public class ProgressDialog extends com.valvavia.yilewan.gbox.base.progress.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}
