/*
 * Draws a stroked arc that starts at the top of a circle and sweeps clockwise through the fraction
 * set by setProgress. animate scales the radius uniformly and eases the center toward a target.
 * reset returns the sweep to zero and the paint alpha to fully opaque.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tencent.ams.fusion.widget.animatorview.AnimatorLog;

public class RingShapeLayer extends AnimatorLayer {

    private float radius;
    private float ellipseScale;
    /**
     * Sweep fraction, kept between 0 and 1 by setProgress; 0.25 draws a quarter ring.
     */
    private float progress;
    private float strokeWidth;

    public RingShapeLayer(float circleX, float circleY, float radius, int layerColor, float strokeWidth) {
        this.centerX = circleX;
        this.centerY = circleY;
        this.radius = radius;
        baseWidth = (int) (radius * 2);
        baseHeight = baseWidth;
        paint.setColor(layerColor);

        this.strokeWidth = strokeWidth;
    }

    public RingShapeLayer setStrokeCap(Paint.Cap strokeCap) {
        paint.setStrokeCap(strokeCap);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The arc's bounds are a square twice the scaled radius wide; e.g. center (50, 50) and
        // radius 20 give 30 to 70 on both axes, and the stroke is centered on that outline.
        RectF rect = new RectF();
        rect.left = getCenterX() - getRadius();
        rect.top = getCenterY() - getRadius();
        rect.right = getCenterX() + getRadius();
        rect.bottom = getCenterY() + getRadius();
        // Starting at -90 degrees puts the start at the top; progress 0.5 sweeps 180 degrees to
        // the bottom.
        canvas.drawArc(rect, -90f, progress * 360f, false, paint);
    }

    public float getRadius() {
        // Zero or less means no scale is set, as after construction, so the raw radius is used.
        if (ellipseScale > 0) {
            return radius * ellipseScale;
        }
        return radius;
    }

    @Override
    public void animate(float scaleX, float scaleY, float transX, float transY, float progress) {
        if (scaleX != scaleY) {
            AnimatorLog.w("RingShapeLayer", "Not support ellipse scale.");
        }

        // Only scaleX is kept; scaleY is ignored after the warning.
        ellipseScale = scaleX;
        // This progress is the animation step used to ease the center, not the ring sweep stored
        // by setProgress.
        centerX += (transX - centerX) * progress;
        centerY += (transY - centerY) * progress;
    }

    @Override
    public void setProgress(float progress) {
        // Out-of-range input is clamped; e.g. 1.3 becomes 1 and -0.2 becomes 0.
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > 1) {
            this.progress = 1;
        } else {
            this.progress = progress;
        }
    }

    @Override
    public void reset() {
        super.reset();
        progress = 0f;
        paint.setAlpha(255);
    }
}
