package com.valvavia.yilewan.gbox.plugin.share.intance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvavia.yilewan.gbox.plugin.share.ShareImageObject;
import com.valvavia.yilewan.gbox.plugin.share.ShareItem;
import com.valvavia.yilewan.gbox.plugin.share.ShareListener;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat friends (platform 3) or moments (platform 4) through the WeChat SDK. WeChat
 * answers to the host's WXEntryActivity, so the listener only hears that the request went out.
 */
public class WxShareInstance implements ShareInstance {

    private static final int THUMB_SIZE = 150;
    private IWXAPI api;

    public WxShareInstance(Context context, String wxAppId) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppId, true);
        api.registerApp(wxAppId);
    }

    @Override
    public boolean isInstall(Context context) {
        return api.isWXAppInstalled();
    }

    @Override
    public void shareText(int platform, String text, Activity activity, ShareListener listener) {
        WXTextObject textObject = new WXTextObject(text);
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.description = text;
        send(platform, "text", message, listener);
    }

    @Override
    public void shareImage(int platform, ShareImageObject imageObject, Activity activity, ShareListener listener) {
        Bitmap bitmap = bitmap(imageObject, activity);
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.thumbData = thumb(bitmap);
        send(platform, "image", message, listener);
    }

    @Override
    public void shareMedia(int platform, String title, String description, String targetUrl,
                           ShareImageObject shareMedia, Activity activity, ShareListener listener) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        message.thumbData = thumb(bitmap(shareMedia, activity));
        send(platform, "webpage", message, listener);
    }

    @Override
    public void shareMedia(ShareItem shareItem, ShareBuilder builder, Activity activity, ShareListener listener) {
        String targetUrl = TextUtils.isEmpty(builder.getmWxTargetUrl()) ? builder.getmTargetUrl() : builder.getmWxTargetUrl();
        shareMedia(shareItem.getPlatform(), builder.getmTitle(), builder.getDescription(), targetUrl,
                builder.getmShareImageObject(), activity, listener);
    }

    @Override
    public void handleResult(Intent data) {
    }

    @Override
    public void recycle() {
        if (api != null) {
            api.detach();
            api = null;
        }
    }

    private void send(int platform, String type, WXMediaMessage message, ShareListener listener) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = platform == 4 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (api.sendReq(req)) {
            listener.shareRequest();
        } else {
            listener.shareFailure(new Exception("WeChat share not sent"));
        }
    }

    /**
     * A bitmap or a local file or resource; a web image is not fetched here.
     */
    private static Bitmap bitmap(ShareImageObject image, Context context) {
        if (image == null) {
            return null;
        }
        if (image.getBitmap() != null) {
            return image.getBitmap();
        }
        if (image.getResourceId() != -1) {
            return BitmapFactory.decodeResource(context.getResources(), image.getResourceId());
        }
        if (!TextUtils.isEmpty(image.getPathOrUrl()) && !image.getPathOrUrl().startsWith("http")) {
            return BitmapFactory.decodeFile(image.getPathOrUrl());
        }
        return null;
    }

    private static byte[] thumb(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
