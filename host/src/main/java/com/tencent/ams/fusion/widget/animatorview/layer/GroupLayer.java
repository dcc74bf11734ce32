/*
 * Holds child layers and forwards attach, matrix and end-listener setup to each of them, while
 * drawing and animating nothing itself. Children get the group as their parent when they are
 * added. Instead of the caller's listener, every child receives one shared counting listener. That
 * listener calls the group's own end listener after as many end reports as there are children,
 * then starts counting again.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.tencent.ams.fusion.widget.animatorview.animator.Animator;

import java.util.ArrayList;
import java.util.List;

public class GroupLayer extends AnimatorLayer {

    private final List<AnimatorLayer> layers = new ArrayList<>();

    private final ChildEndListener childEndListener = new ChildEndListener();


    public GroupLayer(AnimatorLayer... layers) {
        addLayers(layers);
    }


    public void addLayers(AnimatorLayer... layers) {
        // A null array is ignored and null entries are skipped, so they never reach the child
        // list.
        if (layers == null) {
            return;
        }

        for (AnimatorLayer layer : layers) {
            if (layer != null) {
                this.layers.add(layer);
                layer.setParent(this);
            }
        }
    }

    public List<AnimatorLayer> getLayers() {
        // Returns the live list, so callers who change it also change which children receive later
        // forwarded calls.
        return layers;
    }

    @Override
    public void setEndListener(Animator.EndListener endListener) {
        super.setEndListener(endListener);

        for (AnimatorLayer layer : layers) {
            layer.setEndListener(childEndListener);
        }
    }

    @Override
    public void setMatrix(Matrix matrix) {
        super.setMatrix(matrix);

        for (AnimatorLayer layer : layers) {
            layer.setMatrix(matrix);
        }
    }

    @Override
    public void setProgress(float progress) {

    }

    //never draw group layer
    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void animate(float scaleX, float scaleY, float transX, float transY, float progress) {

    }

    @Override
    public void onEnd() {
        //just invoke their endListener when group has a parent
        if (getParent() != null && endListener != null) {
            endListener.onEnd();
        }
    }

    @Override
    public void attach(View view) {
        super.attach(view);
        for (AnimatorLayer layer : layers) {
            layer.attach(view);
        }
    }

    private class ChildEndListener implements Animator.EndListener {

        private int completedCount;

        @Override
        public void onEnd() {
            completedCount++;

            // The count is compared with the list size at each report, so every end call counts,
            // including a repeated one from the same child. For example, with three children the
            // group listener fires on the third report and the count returns to zero for the next
            // round.
            if (completedCount == layers.size()) {
                completedCount = 0;

                if (endListener != null) {
                    endListener.onEnd();
                }
            }
        }
    }
}
