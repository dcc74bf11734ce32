/*
 * Listener type that ClickSlideShakeView accepts to receive shake progress and completion through
 * ProgressListener.
 */
package com.tencent.ams.fusion.widget.clickslideshake;

import com.tencent.ams.fusion.widget.shake.ProgressListener;

public interface ClickSlideConfig extends ProgressListener {

}
