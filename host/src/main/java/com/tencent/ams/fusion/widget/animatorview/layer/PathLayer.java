/*
 * Draws an optional Path with the inherited paint, applying the layer alpha and any style or
 * shader that has been set. The path, shader and style can be swapped between frames through the
 * setters, and draw does nothing while the path is null.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class PathLayer extends AnimatorLayer {

    protected Path path;
    private Shader shader;
    private Paint.Style style;

    public PathLayer() {
        this(null);
    }

    public PathLayer(Path path) {
        this(path, null, null);
    }

    public PathLayer(Path path, Shader shader, Paint.Style style) {
        this.path = path;
        this.shader = shader;
        this.style = style;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setShader(Shader shader) {
        this.shader = shader;
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
    }

    @Override
    public void setProgress(float progress) {

    }

    @Override
    public void draw(Canvas canvas) {
        if (path == null) {
            return;
        }

        // Paint settings are written on each draw, so alpha changes show on the next frame; a null
        // style or shader leaves what the paint already had instead of clearing it.
        paint.setAntiAlias(true);
        paint.setAlpha(alpha);

        if (style != null) {
            paint.setStyle(style);
        }

        if (shader != null) {
            paint.setShader(shader);
        }

        canvas.drawPath(path, paint);
    }
}
