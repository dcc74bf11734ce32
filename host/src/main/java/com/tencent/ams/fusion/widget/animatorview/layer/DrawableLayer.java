/*
 * Draws a caller-supplied Drawable into the layer's current bounds. animate scales the base size
 * around the current center. Once animate has stored a positive scale, width and height come from
 * it; otherwise they fall back to the inherited size. applyColor forwards the resulting layer
 * alpha to the drawable.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableLayer extends AnimatorLayer {

    private final Drawable drawable;
    private float scaleWidth;
    private float scaleHeight;

    public DrawableLayer(Drawable drawable) {

        // Rejecting null here lets draw and applyColor use the drawable without further checks.
        if (drawable == null) {
            throw new IllegalArgumentException("Can't create a drawable layer by a null drawable");
        }

        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void setProgress(float progress) {

    }

    @Override
    public void draw(Canvas canvas) {
        Drawable drawable = getDrawable();

        int left = (int) getLeft();
        int top = (int) getTop();

        // Bounds are set again on every frame because animate changes both size and position; the
        // edges are truncated to ints.
        drawable.setBounds(left, top, left + getWidth(), top + getHeight());
        drawable.draw(canvas);
    }

    @Override
    public int getWidth() {
        if (scaleWidth > 0) {
            return (int) (scaleWidth * baseWidth);
        }
        return super.getWidth();
    }

    @Override
    public int getHeight() {
        if (scaleHeight > 0) {
            return (int) (scaleHeight * baseHeight);
        }
        return super.getHeight();
    }

    @Override
    public void animate(float scaleX, float scaleY, float transX, float transY, float progress) {
        scaleWidth = scaleX;
        scaleHeight = scaleY;
        // Keeps the center fixed while the size changes; e.g. centerX 100, baseWidth 40 and scaleX
        // 0.5 give left 90. transX, transY and progress are not used.
        left = getCenterX() - scaleWidth * baseWidth / 2;
        top = getCenterY() - scaleHeight * baseHeight / 2;
    }

    @Override
    public void applyColor(int layerColor) {
        super.applyColor(layerColor);
        drawable.setAlpha(alpha);
    }
}
