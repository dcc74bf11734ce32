/*
 * Adapts the QQ SDK callback interface to share callbacks: the final IUiListener methods forward
 * complete, error and cancel to abstract methods that subclasses implement.
 */
package com.valvavia.yilewan.gbox.plugin.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public abstract class ShareListener implements IUiListener{

    @Override
    public final void onComplete(Object o) {
        shareSuccess();
    }

    @Override
    public final void onError(UiError uiError) {
        // A null error still reports a failure, with a fixed message in place of the error detail.
        shareFailure(new Exception(uiError == null ? "QQ share failed" : uiError.errorDetail));
    }

    public void shareRequest() {};

    public abstract void shareSuccess();

    public abstract void shareFailure(Exception e);

    public abstract void shareCancel();

    @Override
    public final void onCancel() {
        shareCancel();
    }
}
