package com.valvavia.yilewan.gbox.share;

/**
 * Adapts the QQ SDK callbacks to share callbacks. The callbacks are final, so subclasses implement
 * only shareSuccess, shareFailure and shareCancel.
 * The plug-in's class, under the name the host's code imports.
 */
public abstract class ShareListener extends com.valvavia.yilewan.gbox.plugin.share.ShareListener {
}
