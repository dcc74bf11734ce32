/*
 * Draws a dark gradient shape that rises from the bottom of the view, with an upper edge made of
 * two mirrored cubic Bézier curves whose height and bulge follow a single progress value. setup
 * must run first. It converts the dp constants to pixels, builds the path and shader, creates the
 * show, touch and hide animators, and starts the show animator. Touch callbacks turn an upward
 * drag into progress. When progress reaches 1, the alpha-fade hide animator is installed and the
 * hidden flag is set. On release, a group animator eases progress back to 0 and then reinstalls
 * the show animator; onReset clears the state and restarts the show animator.
 */
package com.tencent.ams.fusion.widget.shade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.tencent.ams.fusion.widget.animatorview.animator.AlphaAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.GroupAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.ProgressAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.PathLayer;
import com.tencent.ams.fusion.widget.utils.DisplayUtils;

public class PullShadeLayer extends PathLayer implements ShadeController.Callback {
    /**
     * Shape geometry in dp: each Start value applies at progress 0 and each End value at progress
     * 1. LEFT_BOTTOM shrinks, from 208 to 184, so its range is negative.
     */
    private static final int PATH_LEFT_TOP_START = 256;
    private static final int PATH_LEFT_TOP_END = 318;
    private static final int PATH_RIGHT_TOP_START = 424;
    private static final int PATH_RIGHT_TOP_END = 560;
    private static final int PATH_LEFT_BOTTOM_START = 208;
    private static final int PATH_LEFT_BOTTOM_END = 184;
    private static final int PATH_RIGHT_BOTTOM_START = 322;
    private static final int PATH_RIGHT_BOTTOM_END = 410;
    private static final int PATH_CENTER_START = 248;
    private static final int PATH_CENTER_END = 253;

    /**
     * Pixel versions of the dp constants, filled by initDimens; they stay zero until setup runs.
     */
    private int leftTopStart;
    private int leftTopEnd;
    private int rightTopStart;
    private int rightTopEnd;
    private int leftBottomStart;
    private int leftBottomEnd;
    private int rightBottomStart;
    private int rightBottomEnd;
    private int centerStart;
    private int centerEnd;

    /**
     * End minus Start in pixels, multiplied by progress in updatePath to interpolate linearly
     * between the two shapes.
     */
    private int leftTopRange;
    private int rightTopRange;
    private int leftBottomRange;
    private int rightBottomRange;
    private int centerRange;

    /**
     * Upward drag in pixels that maps to progress 1. At zero, any drag that is not downward
     * reaches the threshold at once and sets progress to 1.
     */
    private float triggerDistance;
    private float progress;

    /**
     * Set once progress reaches 1; it makes the release animator skip restoring alpha.
     */
    private boolean hidden;

    private float touchDownY;

    private Animator showAnimator;
    private Animator touchAnimator;
    private Animator hideAnimator;

    public void setTriggerDistance(float trigger) {
        triggerDistance = trigger;
    }

    /**
     * Order matters: dimensions and size must be set before updatePath reads them, and the
     * gradient spans getHeight.
     */
    public void setup(Context context, int viewWidth, int viewHeight) {
        initDimens(context);
        setWidth(viewWidth);
        setHeight(viewHeight);

        Path path = new Path();
        path.setFillType(Path.FillType.WINDING);
        setPath(path);
        // Builds the resting shape so the first frame has geometry before any animator runs.
        updatePath(0.0f);
        Shader shader = createGradientShader();
        setShader(shader);
        setStyle(Paint.Style.FILL);

        showAnimator = createShowAnimator(this);
        touchAnimator = new KeepAnimator(this);
        hideAnimator = createHideAnimator(this);

        setAnimator(showAnimator);
    }

    private void initDimens(Context context) {
        leftTopStart = DisplayUtils.dp2px(context, PATH_LEFT_TOP_START);
        leftTopEnd = DisplayUtils.dp2px(context, PATH_LEFT_TOP_END);
        rightTopStart = DisplayUtils.dp2px(context, PATH_RIGHT_TOP_START);
        rightTopEnd = DisplayUtils.dp2px(context, PATH_RIGHT_TOP_END);
        leftBottomStart = DisplayUtils.dp2px(context, PATH_LEFT_BOTTOM_START);
        leftBottomEnd = DisplayUtils.dp2px(context, PATH_LEFT_BOTTOM_END);
        rightBottomStart = DisplayUtils.dp2px(context, PATH_RIGHT_BOTTOM_START);
        rightBottomEnd = DisplayUtils.dp2px(context, PATH_RIGHT_BOTTOM_END);
        centerStart = DisplayUtils.dp2px(context, PATH_CENTER_START);
        centerEnd = DisplayUtils.dp2px(context, PATH_CENTER_END);

        leftTopRange = leftTopEnd - leftTopStart;
        rightTopRange = rightTopEnd - rightTopStart;
        leftBottomRange = leftBottomEnd - leftBottomStart;
        rightBottomRange = rightBottomEnd - rightBottomStart;
        centerRange = centerEnd - centerStart;

        hidden = false;
    }

    private Shader createGradientShader() {
        int[] colors = {
                0xb3000000,
                0x4d000000,
                0x00000000
        };
        // Vertical gradient from the top to the bottom of the layer, fading to fully transparent.
        // With null positions the three colors are spaced evenly, and MIRROR tiles them beyond the
        // height.
        return new LinearGradient(0, 0, 0, getHeight(), colors, null, Shader.TileMode.MIRROR);
    }

    private Animator createShowAnimator(AnimatorLayer layer) {
        // Raises the shape from progress 0 to 0.35 over 600 ms.
        float from = 0.0f;
        float to = 0.35f;
        ProgressAnimator animator = new ProgressAnimator(layer, from, to);
        animator.setDuration(600L);
        animator.setPathInterpolator(0.37f, 0.0f, 0.63f, 1.0f);
        animator.setRepeatMode(2);
        animator.setRepeatCount(0);
        return animator;
    }

    private Animator createHideAnimator(AnimatorLayer layer) {
        // Fades the layer from full opacity to invisible over 400 ms.
        float from = 1.0f;
        float to = 0.0f;
        AlphaAnimator animator = new AlphaAnimator(layer, from, to);
        animator.setDuration(400L);
        animator.setPathInterpolator(0.33f, 1.0f, 0.68f, 1.0f);
        return animator;
    }

    private Animator createReleaseAnimator(final AnimatorLayer layer) {
        GroupAnimator animatorSet = new GroupAnimator(layer);
        // Starts from the progress captured at creation, so the shape eases back from wherever the
        // finger left it.
        ProgressAnimator pathAnimator = new ProgressAnimator(layer, progress, 0.0f);
        pathAnimator.setDuration(300L);
        pathAnimator.setPathInterpolator(0.37f, 0.0f, 0.63f, 1.0f);
        animatorSet.addAnimators(new Animator[]{pathAnimator});

        if (!hidden) {
            // getAlpha is on a 0–255 scale, so it is divided by 255 for the animator's 0–1 range;
            // for example, alpha 128 gives about 0.5, which rises back to 1.
            AlphaAnimator alphaAnimator = new AlphaAnimator(layer, layer.getAlpha() / 255.0f, 1.0f);
            alphaAnimator.setDuration(300L);
            alphaAnimator.setPathInterpolator(0.37f, 0.0f, 0.63f, 1.0f);
            animatorSet.addAnimators(new Animator[]{alphaAnimator});
        }
        animatorSet.setDuration(300L);
        animatorSet.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationFinish() {
                // When the group animator finishes, the show animator is reinstated.
                setAnimator(showAnimator);
            }
        });
        return animatorSet;
    }

    /**
     * Receives values from both the animators and the touch handler. Any value of 1 or more
     * installs the hide animator and marks the layer hidden.
     */
    @Override
    public void setProgress(float progress) {
        this.progress = progress;
        if (progress >= 1.0f) {
            setAnimator(hideAnimator);
            hidden = true;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Rebuilds the path every frame, so animators only need to change progress.
        updatePath(progress);
        super.draw(canvas);
    }

    private void updatePath(float progress) {
        // The path is null until setup calls setPath.
        if (path == null) {
            return;
        }

        // 1. 基准坐标点
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        // The three top y values are measured upward from the bottom edge, while pathLeftBottom
        // and pathCenter are x offsets from the left edge. For example, at progress 0.5 the middle
        // of the top edge sits 424 + 136 × 0.5 = 492 dp above the bottom.
        float pathLeftTop = viewHeight - (leftTopStart + (leftTopRange * progress));
        float pathRightTop = viewHeight - (rightTopStart + (rightTopRange * progress));
        float pathLeftBottom = leftBottomStart + (leftBottomRange * progress);
        float pathRightBottom = viewHeight - (rightBottomStart + (rightBottomRange * progress));
        float pathCenter = centerStart + (centerRange * progress);

        float[] bottomLeft = {0, viewHeight}; // 左下角起点
        float[] bottomRight = {viewWidth, viewHeight}; // 右下角终点

        // The right-hand points mirror the left-hand ones through viewWidth minus x, so the shape
        // stays symmetric about the center.
        float[] leftTopControl = {0, pathLeftTop};
        float[] leftBottomControl = {pathLeftBottom, pathRightBottom};
        float[] leftRightControl = {pathCenter, pathRightTop};
        float[] centerControl = {viewWidth / 2.0f, pathRightTop};
        float[] rightLeftControl = {viewWidth - pathCenter, pathRightTop};
        float[] rightBottomControl = {viewWidth - pathLeftBottom, pathRightBottom};
        float[] rightTopControl = {viewWidth, pathLeftTop};

        // 2. 绘制路径
        path.reset();
        // 起点：左下角
        path.moveTo(bottomLeft[0], bottomLeft[1]);
        // 左上角
        path.lineTo(leftTopControl[0], leftTopControl[1]);
        // 中间 2 段贝塞尔
        path.cubicTo(
                leftBottomControl[0], leftBottomControl[1],
                leftRightControl[0], leftRightControl[1],
                centerControl[0], centerControl[1]
        );
        // The second curve mirrors the first, ending at the right edge at the same height where
        // the left edge began.
        path.cubicTo(
                rightLeftControl[0], rightLeftControl[1],
                rightBottomControl[0], rightBottomControl[1],
                rightTopControl[0], rightTopControl[1]
        );
        // 右下角
        path.lineTo(bottomRight[0], bottomRight[1]);
        // 回到左下角
        path.lineTo(bottomLeft[0], bottomLeft[1]);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }

        // Only the down and move actions are handled here; any other action is ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getY();
                // Replaces the running animator, so progress now comes from the finger.
                setAnimator(touchAnimator);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                // Dragging below the starting point collapses the shape back to progress 0.
                if (moveY > touchDownY) { // 下拉
                    setProgress(0.0f);
                } else {
                    // 上滑距离相对触发距离的比例作为进度
                    if (touchDownY - moveY >= triggerDistance) {
                        setProgress(1.0f);
                    } else if (triggerDistance > 0f) {
                        // For example, with a 300 px trigger and a 120 px upward drag, progress is
                        // 0.4.
                        setProgress((touchDownY - moveY) / triggerDistance);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRelease() {
        // Created anew on each release because it captures the current progress and the hidden
        // flag.
        Animator animator = createReleaseAnimator(this);
        setAnimator(animator);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onReset() {
        hidden = false;
        // Resets the layer itself, then rewinds every animator so the next show animation starts
        // from the beginning.
        reset();
        if (showAnimator != null) {
            showAnimator.reset();
        }
        if (touchAnimator != null) {
            touchAnimator.reset();
        }
        if (hideAnimator != null) {
            hideAnimator.reset();
        }

        setAnimator(showAnimator);
    }
}
