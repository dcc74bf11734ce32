/*
 * Draws a filled rounded rectangle at the layer's left and top, optionally with an anti-aliased
 * outline drawn over it. The constructor sets the unscaled base size and the fill color. Once
 * animate has recorded scale factors, they replace the inherited width and height, and animate
 * also eases the center toward a target. The corner radius and stroke are set separately and are
 * used on every draw.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundRectShapeLayer extends AnimatorLayer {

    /**
     * Float.MIN_VALUE marks that no scale is set; unlike the circle and ring layers, a scale of
     * zero counts as set here and gives a zero size.
     */
    private float widthScale = Float.MIN_VALUE;
    private float heightScale = Float.MIN_VALUE;
    private float cornerRadiusX;
    private float cornerRadiusY;
    private Paint strokePaint;

    public RoundRectShapeLayer(int width, int height, int color) {
        this.baseWidth = width;
        this.baseHeight = height;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public void setCornerRadius(float radius) {
        this.cornerRadiusX = radius;
        this.cornerRadiusY = radius;
    }

    public void setStroke(float width, int color) {
        // A width of zero or less creates nothing and leaves any earlier stroke paint in place.
        if (width > 0) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(width);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setColor(color);
            strokePaint.setAntiAlias(true);
        }
    }

    @Override
    public void animate(float scaleX, float scaleY, float transX, float transY, float progress) {
        widthScale = scaleX;
        heightScale = scaleY;
        // Eases the center by the fraction progress of the remaining distance to the target, as in
        // the other shape layers.
        centerX += (transX - centerX) * progress;
        centerY += (transY - centerY) * progress;
    }

    @Override
    public void setProgress(float progress) {

    }

    @Override
    public void draw(Canvas canvas) {
        // The fill is drawn first and the outline on top with the same bounds and corners, so half
        // of the stroke width falls outside the fill.
        canvas.drawRoundRect(new RectF(getLeft(), getTop(), getLeft() + getWidth(), getTop() + getHeight()),
                cornerRadiusX, cornerRadiusY, getPaint());
        if (strokePaint != null) {
            canvas.drawRoundRect(new RectF(getLeft(), getTop(), getLeft() + getWidth(), getTop() + getHeight()),
                    cornerRadiusX, cornerRadiusY, strokePaint);
        }
    }

    @Override
    public int getWidth() {
        if (widthScale != Float.MIN_VALUE) {
            // e.g. widthScale 1.5 with baseWidth 80 gives 120; fractional results are truncated.
            return (int) (widthScale * baseWidth);
        }
        return super.getWidth();
    }

    @Override
    public int getHeight() {
        if (heightScale != Float.MIN_VALUE) {
            return (int) (heightScale * baseHeight);
        }
        return super.getHeight();
    }
}
