package com.valvavia.yilewan.gbox.share;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ImageDecoder {

    /**
     * Decodes a drawable resource at about reqWidth x reqHeight. Bitmap resources are read with
     * the largest power-of-two sample size that keeps them at least that big; other drawables
     * (shapes, vectors) are drawn into a bitmap of exactly that size.
     */
    public static Bitmap compress2Bitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Drawable drawable = res.getDrawable(resId, null);
            Bitmap bitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, reqWidth, reqHeight);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
