package com.valvavia.yilewan.gbox.plugin.share.intance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import com.valvavia.yilewan.gbox.plugin.share.ShareImageObject;
import com.valvavia.yilewan.gbox.plugin.share.ShareItem;
import com.valvavia.yilewan.gbox.plugin.share.ShareListener;

/**
 * Shares to QQ friends through the QQ open SDK; the answer comes back to the ShareListener.
 */
public class QQShareInstance implements ShareInstance {

    private Tencent tencent;
    private ShareListener shareListener;

    public QQShareInstance(Context context, String qqAppId) {
        tencent = Tencent.createInstance(qqAppId, context.getApplicationContext());
    }

    @Override
    public boolean isInstall(Context context) {
        return tencent.isQQInstalled(context);
    }

    @Override
    public void shareText(int platform, String text, Activity activity, ShareListener listener) {
        // QQ takes no text-only share.
        listener.shareFailure(new Exception("QQ does not share plain text"));
    }

    @Override
    public void shareImage(int platform, ShareImageObject imageObject, Activity activity, ShareListener listener) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imageObject.getPathOrUrl());
        shareListener = listener;
        tencent.shareToQQ(activity, params, listener);
    }

    @Override
    public void shareMedia(int platform, String title, String description, String targetUrl,
                           ShareImageObject shareMedia, Activity activity, ShareListener listener) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        String image = shareMedia == null ? null : shareMedia.getPathOrUrl();
        if (!TextUtils.isEmpty(image)) {
            params.putString(image.startsWith("http") ? QQShare.SHARE_TO_QQ_IMAGE_URL
                    : QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, image);
        }
        shareListener = listener;
        tencent.shareToQQ(activity, params, listener);
    }

    @Override
    public void shareMedia(ShareItem shareItem, ShareBuilder builder, Activity activity, ShareListener listener) {
        String targetUrl = TextUtils.isEmpty(builder.getmQQTargetUrl()) ? builder.getmTargetUrl() : builder.getmQQTargetUrl();
        ShareImageObject image = builder.getmShareImageObject();
        if (image == null && !TextUtils.isEmpty(builder.getImageUrl())) {
            image = new ShareImageObject(builder.getImageUrl());
        }
        shareMedia(shareItem.getPlatform(), builder.getmTitle(), builder.getDescription(), targetUrl,
                image, activity, listener);
    }

    @Override
    public void handleResult(Intent data) {
        Tencent.handleResultData(data, shareListener);
    }

    @Override
    public void recycle() {
        tencent = null;
        shareListener = null;
    }
}
