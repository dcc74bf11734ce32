/*
 * Spins a view one full turn around its vertical axis over 1200 ms, speeding up as it goes.
 * initialize records the view's center, and applyTransformation uses a Camera to rotate and then
 * moves the pivot to that center.
 */
package com.valvavia.yilewan.gbox.plugin.base.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ZAnimation extends Animation {
    Camera camera = new Camera();

    int centerX;
    int centerY;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Half the view's size; a 100x100 view gives a pivot of (50, 50).
        this.centerX = width / 2;
        this.centerY = height / 2;
        setDuration(1200);
        setInterpolator(new AccelerateInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();
        // save and restore around the rotation keep the camera unrotated between frames, so each
        // frame's angle is absolute rather than cumulative.
        camera.save();
        // Angle grows with interpolatedTime: 0.5 gives -180 degrees and 1.0 gives -360, one full
        // turn.
        camera.rotateY(-360 * interpolatedTime);
        camera.getMatrix(matrix);
        // Moving the center to the origin before rotating and back afterwards makes the view turn
        // about its center instead of its left edge.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }
}
