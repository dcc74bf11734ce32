/*
 * Draws one of two bitmaps depending on rotation: getBitmap reduces rotationDegree modulo 360 and
 * returns the bitmap from setFlippedBitmap for 90 to 270 inclusive, otherwise the bitmap given to
 * the constructor.
 */
package com.tencent.ams.fusion.widget.slidecard;

import android.graphics.Bitmap;

import com.tencent.ams.fusion.widget.animatorview.layer.BitmapLayer;

/**
 * 旋转到背面时显示另一张图片的图层
 */
public class FlipBitmapLayer extends BitmapLayer {

    private Bitmap flippedBitmap;

    public FlipBitmapLayer(Bitmap bitmap) {
        super(bitmap);
    }

    public void setFlippedBitmap(Bitmap flippedBitmap) {
        this.flippedBitmap = flippedBitmap;
    }

    @Override
    public void translate(float dx, float dy, float dz) {
        super.translate(dx, dy, dz);
    }

    @Override
    public Bitmap getBitmap() {
        // Example: during a turn from 360 down to 180, 360 % 360 = 0 shows the front, and from 270
        // on the flipped bitmap is shown.
        float degree = rotationDegree % 360;
        // 判断是否转到了背面
        boolean isFlip = degree >= 90 && degree <= 270;
        if (isFlip) {
            return flippedBitmap;
        } else {
            return super.getBitmap();
        }
    }
}
