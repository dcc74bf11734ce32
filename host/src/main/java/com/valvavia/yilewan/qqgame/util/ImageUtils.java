/*
 * Loads an image by URL through Glide as a 150x150 bitmap and hands the caller PNG or JPEG bytes
 * aimed at a 32 KB limit. Both listener paths queue two tasks on one shared single-thread
 * executor: first the compression and callback, then the release of the Glide target. Because that
 * executor runs tasks in submission order, the target is cleared only after its bitmap has been
 * compressed. A failed load substitutes a bundled default icon, and the callback always runs on
 * the executor thread, not the caller's.
 */
package com.valvavia.yilewan.qqgame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageUtils {
    /**
     * A single worker thread runs every compression and clear task from every call, one at a time.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static void loadImage(final Context context, String url, final BitmapBytesCallback bitmapBytesCallback) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // The fallback icon is decoded on the listener's thread. The callback
                        // still receives bytes, so a caller cannot tell a failed load from a real
                        // image.
                        bitmapToByte(BitmapFactory.decodeResource(context.getResources(), com.tencent.qqmini.minigame.R.drawable.mini_sdk_default_icon),
                                bitmapBytesCallback);
                        clearAfterCompression(context, target);
                        // Returning false leaves Glide's normal handling of the failure in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        bitmapToByte(resource, bitmapBytesCallback);
                        clearAfterCompression(context, target);
                        return false;
                    }
                })
                .submit(150, 150);

    }

    private static void clearAfterCompression(final Context context, final Target<Bitmap> target) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).clear(target);
            }
        });
    }

    public static void bitmapToByte(final Bitmap bitmap, final BitmapBytesCallback bitmapBytesCallback) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // The target is 32 * 1024 = 32768 bytes.
                byte[] bytesFromBitmap = getBytesFromCompressBitmap(bitmap, 32 * 1024);
                bitmapBytesCallback.onCallback(bytesFromBitmap);
            }
        });
    }

    /**
     * First encodes as PNG, for which the quality value has no effect. While the result is over
     * the target, it re-encodes as JPEG at 95, 90 and so on down to 0. The loop ends when the
     * bytes fit or after the quality-0 pass, so the result can still exceed the target. Example:
     * with an 80 KB PNG and a 30 KB JPEG at quality 70, six JPEG passes run (95 to 70) and the 30
     * KB array is returned.
     */
    private static byte[] getBytesFromCompressBitmap(Bitmap bitmap, int targetBufferSize) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int quality = 100;
        //将压缩的图片图片转为字节数组
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream);
        byte[] bytesFromBitmap = byteArrayOutputStream.toByteArray();
        while (bytesFromBitmap.length > targetBufferSize && quality >= 5) {
            quality -= 5;
            if (quality < 0) {
                quality = 0;
            }
            // Reset empties the stream so that each pass returns only its own encoding and not the
            // bytes of earlier passes.
            byteArrayOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            bytesFromBitmap = byteArrayOutputStream.toByteArray();
        }
        try {
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytesFromBitmap;
    }

    /**
     * Called on the executor thread with the compressed bytes.
     */
    public interface BitmapBytesCallback {
        void onCallback(byte[] bytes);
    }
}
