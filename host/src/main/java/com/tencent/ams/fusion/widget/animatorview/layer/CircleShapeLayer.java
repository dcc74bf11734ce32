/*
 * Draws a filled circle with the inherited paint, centered on centerX and centerY. The constructor
 * stores the unscaled radius and sets baseWidth and baseHeight to the diameter. animate records a
 * uniform scale and eases the center toward a target point. draw reads the scaled radius from
 * getRadius each frame, and reset clears the scale so the unscaled radius applies again.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.os.Build;

import com.tencent.ams.fusion.widget.animatorview.AnimatorLog;

public class CircleShapeLayer extends AnimatorLayer {

    private float radius;
    private float scale;

    public CircleShapeLayer(float circleX, float circleY, float radius, int layerColor) {
        centerX = circleX;
        centerY = circleY;
        this.radius = radius;
        baseWidth = (int)(radius * 2);
        baseHeight = baseWidth;
        paint.setColor(layerColor);
    }

    public CircleShapeLayer setShadow(float radius, float dx, float dy, int color) {
        // Shadow layers are applied only on API 29 (Q) and later; on older versions the paint is
        // left unchanged and the layer is still returned for chaining.
        if (paint != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            paint.setShadowLayer(radius, dx, dy, color);
        }
        return this;
    }

    public float getRadius() {
        // A scale of zero or less means no scale is set, which is the state reset leaves behind,
        // so the raw radius is used; e.g. radius 20 with scale 1.5 gives 30.
        if (scale > 0) {
            return radius * scale;
        }
        return radius;
    }

    @Override
    public void setProgress(float progress) {

    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(getCenterX(), getCenterY(), getRadius(), getPaint());
    }

    @Override
    public void animate(float scaleX, float scaleY, float transX, float transY, float progress) {
        if (scaleX != scaleY) {
            AnimatorLog.w("CircleShapeLayer", "Not support ellipse scale.");
        }

        // Only scaleX is kept; when the axes differ the warning above is logged and scaleY is
        // ignored.
        scale = scaleX;
        // Moves the center by the fraction progress of the remaining distance to the target; e.g.
        // centerX 0, transX 100 and progress 0.5 give 50, and a second call with 0.5 gives 75.
        centerX += (transX - centerX) * progress;
        centerY += (transY - centerY) * progress;
    }

    @Override
    public void reset() {
        super.reset();
        scale = 0f;
    }
}
