/*
 * Lists what each share target implements: an install check, sharing of text, an image or media,
 * handing an activity result Intent back through handleResult, and recycle(). Each share method
 * reports its outcome to the ShareListener it is given.
 */
package com.valvavia.yilewan.gbox.plugin.share.intance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valvavia.yilewan.gbox.plugin.share.ShareImageObject;
import com.valvavia.yilewan.gbox.plugin.share.ShareItem;
import com.valvavia.yilewan.gbox.plugin.share.ShareListener;

public interface ShareInstance {

    boolean isInstall(Context context);

    void shareText(int platform,String text, Activity activity,ShareListener listener);

    void shareImage(int platform,ShareImageObject imageObject, Activity activity,ShareListener listener);

    void shareMedia(int platform, String title,
                    String description,
                    String targetUrl,
                    ShareImageObject shareMedia,
                    Activity activity,ShareListener listener);

    /**
     * This overload takes the whole builder, so an implementation picks the title, URLs and image
     * it needs itself instead of receiving them as separate arguments.
     */
    void shareMedia(ShareItem shareItem,ShareBuilder builder, Activity activity, ShareListener listener);

    void handleResult(Intent data);

    void recycle();
}
