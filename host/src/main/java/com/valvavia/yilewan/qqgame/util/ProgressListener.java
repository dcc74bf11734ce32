/*
 * Callback that reports transferred bytes against the total, with a flag that marks completion.
 */
package com.valvavia.yilewan.qqgame.util;

public interface ProgressListener {

    void onProgress(long currentBytesCount, long totalBytesCount, boolean done);

}
