package com.valvavia.yilewan.gbox.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shares links, text and images from the web pages to QQ (dest 1), WeChat friends (dest 3) or
 * WeChat Moments (dest 4), with the app ids of ShareManager.CONFIG.
 * <p>
 * QQ reports the outcome to the listener. WeChat answers only to its WXEntryActivity, so for
 * WeChat the listener hears only of a request WeChat refused. Images given by URL are downloaded
 * first, off the main thread.
 */
public class ShareUtilV2 {

    private static final int DEST_QQ = 1;
    private static final int DEST_WX_SESSION = 3;
    private static final int DEST_WX_TIMELINE = 4;

    /** WeChat rejects thumbnails over 32 KB; a 150 px JPEG stays well below. */
    private static final int WX_THUMB_SIZE = 150;

    /**
     * A link with a thumbnail bitmap (may be null).
     */
    public static void shareMedia(Activity activity, int dest, String title, String desc,
                                  String url, Bitmap thumb, ShareListener listener) {
        try {
            if (dest == DEST_QQ) {
                String thumbPath = thumb == null ? null : saveBitmap(activity, thumb, "share_thumb.png");
                shareLinkToQQ(activity, title, desc, url, thumbPath, listener);
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = title;
                message.description = desc;
                if (thumb != null) {
                    message.thumbData = wxThumb(thumb);
                }
                sendToWx(activity, dest, "webpage", message, listener);
            }
        } catch (Exception e) {
            listener.shareFailure(e);
        }
    }

    /**
     * A link with a thumbnail image URL. QQ fetches the image itself; for WeChat it is downloaded
     * here, and the link is shared without it if that fails.
     */
    public static void shareMedia(final Activity activity, final int dest, final String title, final String desc,
                                  final String url, final String thumbUrl, final ShareListener listener) {
        if (dest == DEST_QQ) {
            try {
                shareLinkToQQ(activity, title, desc, url, thumbUrl, listener);
            } catch (Exception e) {
                listener.shareFailure(e);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap thumb = null;
                try {
                    byte[] data = download(thumbUrl);
                    thumb = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap thumbBitmap = thumb;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareMedia(activity, dest, title, desc, url, thumbBitmap, listener);
                    }
                });
            }
        }).start();
    }

    /**
     * Text to WeChat. QQ takes no plain text.
     */
    public static void shareText(Activity activity, int dest, String text, ShareListener listener) {
        if (dest == DEST_QQ) {
            listener.shareFailure(new Exception("QQ does not take plain text"));
            return;
        }
        try {
            WXTextObject textObject = new WXTextObject();
            textObject.text = text;
            WXMediaMessage message = new WXMediaMessage(textObject);
            message.description = text;
            sendToWx(activity, dest, "text", message, listener);
        } catch (Exception e) {
            listener.shareFailure(e);
        }
    }

    /**
     * An image given by URL. It is downloaded first: QQ shares it from a local file, WeChat from
     * its bitmap.
     */
    public static void shareImage(final Activity activity, final int dest, final String imageUrl,
                                  final ShareListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = download(imageUrl);
                    final Bitmap image = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (image == null) {
                        throw new IOException("not an image: " + imageUrl);
                    }
                    final String imagePath = dest == DEST_QQ ? saveBitmap(activity, image, "share_image.png") : null;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (dest == DEST_QQ) {
                                    Bundle params = new Bundle();
                                    params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                                    params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
                                    qq(activity).shareToQQ(activity, params, listener);
                                } else {
                                    WXMediaMessage message = new WXMediaMessage(new WXImageObject(image));
                                    message.thumbData = wxThumb(image);
                                    sendToWx(activity, dest, "img", message, listener);
                                }
                            } catch (Exception e) {
                                listener.shareFailure(e);
                            }
                        }
                    });
                } catch (final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.shareFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static void shareLinkToQQ(Activity activity, String title, String desc, String url,
                                      String imageUrl, ShareListener listener) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, desc);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        if (imageUrl != null && imageUrl.length() > 0) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        }
        qq(activity).shareToQQ(activity, params, listener);
    }

    private static Tencent qq(Activity activity) {
        return Tencent.createInstance(ShareManager.CONFIG.getQqId(), activity.getApplicationContext());
    }

    private static void sendToWx(Activity activity, int dest, String type, WXMediaMessage message,
                                 ShareListener listener) {
        if (dest != DEST_WX_SESSION && dest != DEST_WX_TIMELINE) {
            listener.shareFailure(new Exception("unknown share destination " + dest));
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ShareManager.CONFIG.getWxId(), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = dest == DEST_WX_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!api.sendReq(req)) {
            listener.shareFailure(new Exception("WeChat refused the share request"));
        }
    }

    private static byte[] wxThumb(Bitmap bitmap) {
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    private static String saveBitmap(Activity activity, Bitmap bitmap, String name) throws IOException {
        File dir = new File(activity.getCacheDir(), "share");
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
