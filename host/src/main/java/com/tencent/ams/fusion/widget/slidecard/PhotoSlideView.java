/*
 * Builds a photo-styled slope-slide card. prepareBitmaps and prepareFlippedBitmap derive rounded,
 * rotated and flipped bitmaps that createGroupLayer reads later, so they must run before the
 * layers are built; a layer whose bitmap is missing gets no layer object. startEnterAnimation
 * attaches the bobbing animators stored while building, and playFinishAnimation replaces the
 * layers' animators with fade, slide-out, zoom-and-flip or darkening sequences. Once the inherited
 * finished flag is set, dispatchTouchEvent reports taps that both start and end inside the scaled
 * center photo.
 */
package com.tencent.ams.fusion.widget.slidecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.tencent.ams.fusion.widget.animatorview.animator.AlphaAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.animator.KeepAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.ParallelAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.Rotation3DAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.ScaleAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.SequentialAnimator;
import com.tencent.ams.fusion.widget.animatorview.animator.TranslateAnimator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.BitmapLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.DrawableLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.slopeslide.SlopeSlideView;
import com.tencent.ams.fusion.widget.utils.RotationSensor;
import com.tencent.ams.fusion.widget.utils.DisplayUtils;

import java.util.List;

/**
 * 照片样式的滑动倾斜视图
 * 多了照片翻转、点击事件、文本切换等内容
 */
public class PhotoSlideView extends SlopeSlideView
        implements RotationSensor.OnRotationChangedListener {

    /**
     * Receives the release coordinates of a tap on the center photo, and only after the finish
     * phase has begun.
     */
    public interface OnTapListener {
        void onTap(float x, float y);
    }

    // 背景渐变 layer
    private AnimatorLayer gradientLayer;
    // 黑色幕布，用于结束动画时调暗背景
    private AnimatorLayer blackLayer;
    // 左边背景图片
    private BitmapLayer leftLayer;
    // 右边背景图片
    private BitmapLayer rightLayer;
    // 中间照片
    private FlipBitmapLayer centerLayer;

    // 左边背景图片模糊后的 Bitmap
    private Bitmap leftBlurBitmap;
    // 右边背景图片模糊后的 Bitmap
    private Bitmap rightBlurBitmap;
    // 中间照片 Bitmap
    private Bitmap centerBitmap;
    // 中间照片转到背面时显示的 Bitmap
    private Bitmap centerShadowBitmap;

    // 左边背景图片动效
    private Animator leftAnimator;
    // 右边背景图片动效
    private Animator rightAnimator;
    // 中间照片动效
    private Animator centerAnimator;

    // 文本内容
    private String text;

    // 是否按下
    private boolean pressed;
    // 点击事件监听器
    private OnTapListener listener;

    public PhotoSlideView(Context context) {
        super(context);
    }

    /**
     * Crops the source to the center photo size with 8 dp corners and passes it through
     * createFlippedBitmap; the result is the back face given to the center layer in
     * createCenterLayer, so this must run before the layers are built. A null bitmap leaves any
     * earlier back face in place.
     */
    @Override
    public void prepareFlippedBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        int radius = DisplayUtils.dp2px(getContext(), 8);
        // 这张图用来翻转
        Bitmap centerShadowCroppedBitmap = DisplayUtils.createRoundedBitmap(bitmap, getCenterWidth(), getCenterHeight(), radius, 0);

        centerShadowBitmap = DisplayUtils.createFlippedBitmap(centerShadowCroppedBitmap);

    }

    /**
     * One source gives three bitmaps: a rounded, tinted 102 by 182 dp crop shared by both sides,
     * rotated by -15 and 15 degrees, plus an uncut-tint center crop of 126 by 224 dp. A null
     * source leaves every field unchanged.
     */
    public void prepareBitmaps(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // 左右背景图片
        int radius = DisplayUtils.dp2px(getContext(), 6);
        Bitmap blur = DisplayUtils.createRoundedBitmap(bitmap, getLayerLeft(), getLayerTop(), radius, 0x33000000);
        leftBlurBitmap = DisplayUtils.createRotatedBitmap(blur, -15, false);
        rightBlurBitmap = DisplayUtils.createRotatedBitmap(blur, 15, true);
        // 中间图片
        centerBitmap = DisplayUtils.createRoundedBitmap(bitmap, getCenterWidth(), getCenterHeight(),
                DisplayUtils.dp2px(getContext(), 8), 0);
    }

    /**
     * The text is shown only during the finish animation, where it replaces the text layer's
     * content while that layer is invisible.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setOnTapListener(OnTapListener listener) {
        this.listener = listener;
    }

    /**
     * Mutates the given list in place. Example with base layers [A, B, C]: after the two inserts
     * at 0 it is [black, gradient, A, B, C], index is 4, and the result is [black, gradient, A, B,
     * left, right, C, center]. With an empty list, index is 1 and the order becomes [black, left,
     * right, center, gradient].
     */
    @Override
    protected GroupLayer createGroupLayer(List<AnimatorLayer> tileLayers) {
        // 背景渐变放在底部
        AnimatorLayer gradientLayer = createGradientLayer();
        tileLayers.add(0, gradientLayer);
        // 黑色幕布放在最底部
        AnimatorLayer blackLayer = createBlackLayer();
        // Inserted after the gradient at position 0, so black ends up beneath it.
        tileLayers.add(0, blackLayer);

        // 左右背景图片放在最后一个图层下面
        int count = tileLayers.size();
        int index = count - 1;
        AnimatorLayer leftLayer = createLeftLayer();
        tileLayers.add(index, leftLayer);
        AnimatorLayer rightLayer = createRightLayer();
        tileLayers.add(index + 1, rightLayer);
        // 中间照片放在最后
        AnimatorLayer centerLayer = createCenterLayer();
        tileLayers.add(index + 2, centerLayer);
        return super.createGroupLayer(tileLayers);
    }

    /**
     * Covers the whole view but starts at alpha 0, so it is invisible until playGradientAnimation
     * raises it. Its size is read from getWidth() and getHeight() at call time, so the view must
     * already be laid out.
     */
    private AnimatorLayer createBlackLayer() {
        ColorDrawable drawable = new ColorDrawable(Color.BLACK);
        drawable.setAlpha(0);
        DrawableLayer layer = new DrawableLayer(drawable);
        layer.setX(0);
        layer.setY(0);
        layer.setWidth(getWidth());
        layer.setHeight(getHeight());
        layer.setAnimator(new KeepAnimator(layer));
        blackLayer = layer;
        return blackLayer;
    }

    /**
     * BOTTOM_TOP puts the first color at the bottom, so the band over the top 114 dp is
     * transparent at its lower edge and darkest at the view's top edge.
     */
    private AnimatorLayer createGradientLayer() {
        GradientDrawable drawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{0x00000000, 0x1A000000});
        DrawableLayer layer = new DrawableLayer(drawable);
        int height = DisplayUtils.dp2px(getContext(), 114);
        layer.setX(0);
        layer.setY(0);
        layer.setWidth(getWidth());
        layer.setHeight(height);
        layer.setAnimator(new KeepAnimator(layer));
        gradientLayer = layer;
        return gradientLayer;
    }

    /**
     * Sits 12 dp from the left edge with its top 40 dp above the view's bottom, so of its 182 dp
     * height only the top 40 dp lies inside the view. The animator is built here but attached only
     * in startEnterAnimation.
     */
    private AnimatorLayer createLeftLayer() {
        if (leftBlurBitmap == null) {
            return null;
        }

        leftLayer = new BitmapLayer(leftBlurBitmap);
        leftLayer.setWidth(getLayerLeft());
        leftLayer.setHeight(getLayerTop());
        leftLayer.setX(DisplayUtils.dp2px(getContext(), 12));
        leftLayer.setY(getHeight() - DisplayUtils.dp2px(getContext(), 40));
        // 创建动效
        leftAnimator = createSlideAnimator(leftLayer, 8);
        return leftLayer;
    }

    private AnimatorLayer createRightLayer() {
        if (rightBlurBitmap == null) {
            return null;
        }
        rightLayer = new BitmapLayer(rightBlurBitmap);
        rightLayer.setWidth(getLayerLeft());
        rightLayer.setHeight(getLayerTop());
        // Uses the rotated bitmap's own width so its right edge sits 12 dp from the view's right
        // edge, mirroring the left layer.
        rightLayer.setX(getWidth() - DisplayUtils.dp2px(getContext(), 12) - rightBlurBitmap.getWidth());
        rightLayer.setY(getHeight() - DisplayUtils.dp2px(getContext(), 40));
        // 创建动效
        rightAnimator = createSlideAnimator(rightLayer, 8);
        return rightLayer;
    }

    /**
     * Returns 102 dp in pixels, used as the width of the side layers and of their source crop.
     */
    private int getLayerLeft() {
        return DisplayUtils.dp2px(getContext(), 102);
    }

    /**
     * Returns 182 dp in pixels, used as the height of the side layers and of their source crop.
     */
    private int getLayerTop() {
        return DisplayUtils.dp2px(getContext(), 182);
    }

    /**
     * Centered horizontally at (viewWidth - width) / 2 with its top 62 dp above the view's bottom,
     * so only the top 62 dp of the 224 dp photo shows before the finish animation.
     */
    private AnimatorLayer createCenterLayer() {
        if (centerBitmap == null) {
            return null;
        }
        int width = getCenterWidth();
        int height = getCenterHeight();
        centerLayer = new FlipBitmapLayer(centerBitmap);
        centerLayer.setFlippedBitmap(centerShadowBitmap);
        centerLayer.setWidth(width);
        centerLayer.setHeight(height);
        centerLayer.setX((getWidth() - width) / 2f);
        centerLayer.setY(getHeight() - DisplayUtils.dp2px(getContext(), 62));
        // 创建动效
        centerAnimator = createSlideAnimator(centerLayer, 16);
        return centerLayer;
    }

    private int getCenterWidth() {
        return DisplayUtils.dp2px(getContext(), 126);
    }

    private int getCenterHeight() {
        return DisplayUtils.dp2px(getContext(), 224);
    }

    /**
     * Moves the layer up by offsetY dp over 720 ms, back down over 760 ms, then holds for 200 ms,
     * 1680 ms in all; the center uses 16 dp and the sides 8 dp. Translate offsets are relative to
     * the layer's position, so it ends where it started.
     */
    private Animator createSlideAnimator(AnimatorLayer layer, int offsetY) {
        offsetY = DisplayUtils.dp2px(getContext(), offsetY);
        TranslateAnimator translate1 = new TranslateAnimator(layer, 0, 0, 0, -offsetY);
        translate1.setDuration(720);
        translate1.setPathInterpolator(0.17f, 0.17f, 0.67f, 1);
        TranslateAnimator translate2 = new TranslateAnimator(layer, 0, 0, -offsetY, 0);
        translate2.setDuration(760);
        translate2.setPathInterpolator(0.33f, 0, 0.67f, 1);
        KeepAnimator alpha1 = new KeepAnimator(layer);
        alpha1.setDuration(200);
        SequentialAnimator set = new SequentialAnimator(layer, translate1, translate2, alpha1);
        set.setRepeatCount(0);
        return set;
    }

    /**
     * Layers that were not built because their bitmap was missing are skipped.
     */
    @Override
    protected void startEnterAnimation() {
        if (leftLayer != null) {
            leftLayer.setAnimator(leftAnimator);
        }
        if (rightLayer != null) {
            rightLayer.setAnimator(rightAnimator);
        }
        if (centerLayer != null) {
            centerLayer.setAnimator(centerAnimator);
        }
    }

    /**
     * Only the center sequence carries the listener, so it fires after 320 + 560 = 880 ms. The
     * side slides (360 ms), the fades (320 ms) and the darkening (360 ms) finish earlier, while a
     * text swap runs 920 ms and is still fading in.
     */
    @Override
    protected void playFinishAnimation(Animator.AnimatorListener listener) {
        // 中间图片自转动效
        playCenterAnimation(listener);
        // 左右背景图片淡出动效
        playLeftSlideOut();
        playRightSlideOut();
        // 标题文字淡出动效
        fadeOutLayer(titleLayer);
        fadeOutLayer(subTitleLayer);
        playTextAnimation();
        fadeOutLayer(hintLayer);

        fadeOutLayer(gradientLayer);

        // 淡出原始照片图层
        fadeOutLayer(photoLayer);
        fadeOutLayer(photoCoverLayer);

        playGradientAnimation();


    }

    private void playCenterAnimation(Animator.AnimatorListener listener) {
        if (centerLayer == null) {
            return;
        }

        // Offset that brings the layer's y to half the view height; with a 1600 px view and y =
        // 1414 it is 800 - 1414 = -614, an upward move.
        float offsetY = getHeight() / 2f - centerLayer.getY();
        TranslateAnimator translate1 = new TranslateAnimator(centerLayer, 0, 0, 0, offsetY);
        ScaleAnimator scale1 = new ScaleAnimator(centerLayer, 1, 2.2f, 1, 2.2f);
        ParallelAnimator animator1 = new ParallelAnimator(centerLayer, translate1, scale1);
        animator1.setDuration(320);
        animator1.setPathInterpolator(0.33f, 0, 0.67f, 1);


        // 保持放大 2.2 倍的同时翻转
        ScaleAnimator scale2 = new ScaleAnimator(centerLayer, 2.2f, 2.2f, 2.2f, 2.2f);

        Rotation3DAnimator rotate1 = new Rotation3DAnimator(centerLayer);
        // Going from 360 to 180 crosses 270, the point from which FlipBitmapLayer returns the back
        // face; 360 % 360 = 0 still shows the front.
        rotate1.setRotationDegrees(360, 180);

        ParallelAnimator animator2 = new ParallelAnimator(centerLayer, rotate1, scale2);
        animator2.setDuration(560);
        animator2.setPathInterpolator(0.33f, 0, 0.67f, 1);

        SequentialAnimator set = new SequentialAnimator(centerLayer, animator1, animator2);
        // Set on the outer sequence so the callback comes after both stages, not after the first.
        set.setAnimatorListener(listener);
        centerLayer.setAnimator(set);




    }

    /**
     * Moves 166 dp to the left while fading from 1 to 0 over 360 ms; playRightSlideOut mirrors
     * this to the right.
     */
    private void playLeftSlideOut() {
        if (leftLayer == null) {
            return;
        }
        TranslateAnimator translate = new TranslateAnimator(leftLayer, 0, -DisplayUtils.dp2px(getContext(), 166), 0, 0);
        AlphaAnimator alpha = new AlphaAnimator(leftLayer, 1, 0);
        ParallelAnimator animator = new ParallelAnimator(leftLayer, translate, alpha);
        animator.setDuration(360);
        animator.setPathInterpolator(0.33f, 0, 0.67f, 1);
        leftLayer.setAnimator(animator);
    }

    private void playRightSlideOut() {
        if (rightLayer == null) {
            return;
        }
        TranslateAnimator translate = new TranslateAnimator(rightLayer, 0, DisplayUtils.dp2px(getContext(), 166), 0, 0);
        AlphaAnimator alpha = new AlphaAnimator(rightLayer, 1, 0);
        ParallelAnimator animator = new ParallelAnimator(rightLayer, translate, alpha);
        animator.setDuration(360);
        animator.setPathInterpolator(0.33f, 0, 0.67f, 1);
        rightLayer.setAnimator(animator);
    }

    /**
     * Holds for 200 ms, then fades from 1 to 0 over 120 ms, 320 ms in all. Null layers are
     * ignored, so inherited layers that were never built are skipped.
     */
    private void fadeOutLayer(AnimatorLayer layer) {
        if (layer == null) {
            return;
        }
        KeepAnimator duration = new KeepAnimator(layer);
        duration.setDuration(200);
        AlphaAnimator alpha = new AlphaAnimator(layer, 1, 0);
        alpha.setDuration(120);
        alpha.setPathInterpolator(0.33f, 0, 0.67f, 1);
        SequentialAnimator set = new SequentialAnimator(layer, duration, alpha);
        layer.setAnimator(set);
    }

    /**
     * With empty text the layer just fades out. Otherwise it waits 100 ms, fades out over 160 ms,
     * swaps in the new text once alpha reaches 0, waits 380 ms and fades back in over 280 ms, 920
     * ms in all.
     */
    private void playTextAnimation() {
        if (textLayer == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            fadeOutLayer(textLayer);
            return;
        }
        KeepAnimator duration1 = new KeepAnimator(textLayer);
        duration1.setDuration(100);
        AlphaAnimator alpha1 = new AlphaAnimator(textLayer, 1, 0);
        alpha1.setDuration(160);
        alpha1.setPathInterpolator(0.33f, 0, 0.67f, 1);
        alpha1.setAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationFinish() {
                textLayer.setText(text);
            }
        });

        KeepAnimator duration2 = new KeepAnimator(textLayer);
        duration2.setDuration(380);
        AlphaAnimator alpha2 = new AlphaAnimator(textLayer, 0, 1);
        alpha2.setDuration(280);
        alpha2.setPathInterpolator(0.33f, 0, 0.67f, 1);
        SequentialAnimator set = new SequentialAnimator(textLayer, duration1, alpha1, duration2, alpha2);
        textLayer.setAnimator(set);
    }

    /**
     * Raises the bottom black layer to alpha 0.4 over 360 ms; it shows where the layers above fade
     * out.
     */
    private void playGradientAnimation() {
        if (blackLayer == null) {
            return;
        }
        AlphaAnimator alpha = new AlphaAnimator(blackLayer, 0, 0.4f);
        alpha.setDuration(360);
        alpha.setPathInterpolator(0.33f, 0, 0.67f, 1);
        blackLayer.setAnimator(alpha);
    }

    /**
     * After finish, every down and up is consumed; other actions such as move or cancel still go
     * to the superclass. pressed is set only for a down inside the photo and is cleared on each
     * up, so a tap needs both ends inside.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (finished) {
            // 已经进入结束动画阶段，只处理中间照片的点击
            boolean isInCenter = isPointInCenter(event.getX(), event.getY());
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) { // 按下
                if (isInCenter) {
                    pressed = true;
                }
                return true;
            } else if (action == MotionEvent.ACTION_UP) { // 抬起
                if (pressed && isInCenter && listener != null) {
                    listener.onTap(event.getX(), event.getY());
                }
                pressed = false;
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isPointInCenter(float x, float y) {
        // 按缩放后的实际大小计算中间照片的区域
        if (centerLayer != null) {
            // Uses the current scale, so after the 2.2 times zoom the hit area matches the
            // enlarged photo; a 378 px width gives 831.6 px, and the box starts 226.8 px left of
            // getX().
            float actualWidth= centerLayer.getWidth()*centerLayer.getScaleX();

            float actualHeight=centerLayer.getHeight()*centerLayer.getScaleY();


            // getX()/getY() give the layer's top-left corner, so the box is centered on the
            // layer's middle.
            RectF rect = new RectF(
                    centerLayer.getX() + (centerLayer.getWidth() - actualWidth) / 2f,
                    centerLayer.getY() + (centerLayer.getHeight() - actualHeight) / 2f,
                    centerLayer.getX() + (centerLayer.getWidth() + actualWidth) / 2f,
                    centerLayer.getY() + (centerLayer.getHeight() + actualHeight) / 2f);
            return rect.contains(x, y);
        } else {
            return false;
        }
    }
}
