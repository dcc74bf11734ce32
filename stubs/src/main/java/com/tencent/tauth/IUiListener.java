// Stand-in for the QQ open SDK's IUiListener: the answer of a login or share.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    /** Newer SDKs add this; listeners that don't care need not implement it. */
    default void onWarning(int code) {
    }
}
