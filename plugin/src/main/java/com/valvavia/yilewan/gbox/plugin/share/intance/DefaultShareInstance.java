package com.valvavia.yilewan.gbox.plugin.share.intance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valvavia.yilewan.gbox.plugin.share.ShareImageObject;
import com.valvavia.yilewan.gbox.plugin.share.ShareItem;
import com.valvavia.yilewan.gbox.plugin.share.ShareListener;

/**
 * Shares through the system chooser (ACTION_SEND): the text, or the title, description and link.
 */
public class DefaultShareInstance implements ShareInstance {

    @Override
    public boolean isInstall(Context context) {
        return true;
    }

    @Override
    public void shareText(int platform, String text, Activity activity, ShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享"));
        listener.shareRequest();
    }

    @Override
    public void shareImage(int platform, ShareImageObject imageObject, Activity activity, ShareListener listener) {
        shareText(platform, imageObject.getPathOrUrl(), activity, listener);
    }

    @Override
    public void shareMedia(int platform, String title, String description, String targetUrl,
                           ShareImageObject shareMedia, Activity activity, ShareListener listener) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, targetUrl}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        shareText(platform, text.toString(), activity, listener);
    }

    @Override
    public void shareMedia(ShareItem shareItem, ShareBuilder builder, Activity activity, ShareListener listener) {
        shareMedia(shareItem.getPlatform(), builder.getmTitle(), builder.getDescription(),
                builder.getmTargetUrl(), builder.getmShareImageObject(), activity, listener);
    }

    @Override
    public void handleResult(Intent data) {
    }

    @Override
    public void recycle() {
    }
}
