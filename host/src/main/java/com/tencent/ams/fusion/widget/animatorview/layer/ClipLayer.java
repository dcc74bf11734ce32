/*
 * Removes a rectangle from the canvas clip, so later drawing on that canvas leaves the area empty;
 * the layer paints nothing itself. In the default mode the rectangle passed to the constructor is
 * used as is. In mode 2, set by the two-argument constructor, the rectangle is rebuilt on each
 * draw from the layer's current left, top, width and height. The progress, anchor, scale, animate
 * and color hooks are no-ops, so none of them moves, scales or recolors the cut-out.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;

import com.tencent.ams.fusion.widget.animatorview.AnimatorLog;

public class ClipLayer extends AnimatorLayer {

    private Rect rect = new Rect();

    public ClipLayer(Rect rect) {
        // With a null rect the default empty Rect is kept and only a debug message is logged;
        // position and size stay unset and the clip excludes nothing.
        if (rect != null) {
            this.rect = rect;
            setCenterX(rect.left);
            setCenterY(rect.top);
            setWidth(rect.width());
            setHeight(rect.height());
        }else{
            AnimatorLog.d("BrokenLayer", "rect must be not null");
        }
    }

    public ClipLayer(Rect rect, int order) {
        this(rect);
        super.setMode(2);
        super.setOrder(order);
    }

    @Override
    public void draw(Canvas canvas) {
        if (getMode() == 2) {
            // Float edges are truncated to ints; e.g. left 10.7 and width 50 give a clip from 10
            // to 60.
            Rect clipRect = new Rect();
            clipRect.left = (int) getLeft();
            clipRect.right = (int) (clipRect.left + getWidth());
            clipRect.top = (int) getTop();
            clipRect.bottom = (int) (clipRect.top + getHeight());
            clipCanvas(canvas, clipRect);
        } else {
            clipCanvas(canvas, rect);
        }
    }

    @Override
    public void setProgress(float progress) {

    }

    @Override
    public void setAnchor(float centerX, float top, float width) {

    }

    @Override
    public void setScale(float toScaleX, float toScaleY) {

    }

    @Override
    public void animate(float scaleX, float scaleY, float transX, float transY, float progress) {

    }

    @Override
    public void applyColor(int layerColor) {

    }

    private void clipCanvas(Canvas canvas, Rect rect) {
        if (canvas == null || rect == null) {
            return;
        }
        // clipOutRect exists from API 26 (O) onward; on older versions clipRect with DIFFERENCE
        // subtracts the same rectangle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipOutRect(rect);
        } else {
            canvas.clipRect(rect, Region.Op.DIFFERENCE);
        }
    }
}
