/*
 * Hosts a full-size animation layer and a slide view, plus an optional bottom action banner and
 * extra view, all sized in units of a 375-wide design scaled to the view's current width. start()
 * rebuilds the banner layer geometry from the stored texts and sizes. It then places the banner
 * and extra view relative to that layer and starts a new or reset ShakeController, whose progress
 * and completion are passed on to the config listener. Attaching to a window calls start(),
 * detaching calls stop(), and a size change restarts everything while the animation runs. Touch
 * dispatch hit-tests the banner rectangle kept in shakeParams and turns a press and release inside
 * it, within touch slop, into a click. The text, layout and shake setters only store values that
 * the next start() reads.
 */
package com.tencent.ams.fusion.widget.clickslideshake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tencent.ams.fusion.widget.actionbanner.ActionBanner;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.base.Configurable;
import com.tencent.ams.fusion.widget.base.SlideAreaChecker;
import com.tencent.ams.fusion.widget.gesture.area.SlideArea;
import com.tencent.ams.fusion.widget.gesture.area.SlideAreaUtils;
import com.tencent.ams.fusion.widget.shake.ProgressListener;
import com.tencent.ams.fusion.widget.shake.ShakeController;
import com.tencent.ams.fusion.widget.slideinteractive.SlideGestureViewHelper;
import com.tencent.ams.fusion.widget.slideinteractive.SlideView;
import com.tencent.ams.fusion.widget.utils.DisplayUtils;
import com.tencent.ams.fusion.widget.utils.LogUtils;

/**
 * 此组件用于点击按钮-滑动按钮-摇一摇组件的展示
 * 由3部分组成：
 * 1、动效view，用于展示组件浮层动效
 * 2、actionBanner，用于展示点击区域动效
 * 3、slideView，滑动热区 & 文字动效展示
 */
public class ClickSlideShakeView extends FrameLayout implements Configurable<ClickSlideConfig>, ProgressListener {

    private static final String TAG = "ClickSlideShakeView";

    /**
     * 布局specs，使用固定比例进行缩放，根据宽度自动重算宽高
     */
    private final DesignScaler layoutSpec;

    /**
     * 上层的动效view
     */
    private final AnimatorView animatorView;

    /**
     * 滑动view
     */
    private final SlideView slideView;

    /**
     * 用于展示点击区域的动效
     */
    private ActionBanner actionBanner;

    /**
     * 点击监听器
     * 只有在banner的点击区域内点击，才会触发点击事件
     */
    private OnClickListener clickListener;
    /**
     * Receives only events that land in the banner while the animation runs, before the children
     * see them.
     */
    private OnTouchListener touchListener;

    /**
     * Set by a down inside the banner and cleared by every up, so a click needs both ends of the
     * gesture in the banner.
     */
    private boolean pressed;

    /**
     * shakeController
     * 在attach到窗口时启动，detach时停止
     */
    private ShakeController shakeController;

    /**
     * Gets the shake progress and completion passed on from the controller.
     */
    private ProgressListener callback;

    private final ViewConfiguration viewConfig;

    /**
     * These defaults and the values from setShakeThreshold and setShakeScale reach the controller
     * only in start().
     */
    private boolean autoShake = true;

    private float shakeThreshold = 3f;
    private int shakeInterval = 60;
    private float shakeScaleX = 1f;
    private float shakeScaleY = 1f;
    private float shakeScaleZ = 0.5f;

    /**
     * banner的文案
     */
    private String title;
    private String subtitle;
    private String actionText;
    private Bitmap icon;

    /**
     * 底部banner区域的参数
     * 用于点击区域的判断
     */
    private ClickSlideShakeLayer.Params shakeParams;

    private View extraView; // 可插拔的view
    private int extraViewOffset; // 底部偏移距离，按宽度缩放

    private boolean bannerVisible = true;
    private boolean animatorEnabled = true;
    private int bannerHeight = -1;

    public ClickSlideShakeView(Context context) {
        super(context);

        // Starts from the screen width, and onSizeChanged later replaces it with the view's own
        // width, so the banner style follows the real size.
        layoutSpec = new DesignScaler(DisplayUtils.getScreenWidth(context));

        // 创建动效
        animatorView = new AnimatorView(context);
        // Added first, so the slide view added next draws above it.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(animatorView, layoutParams);

        // 创建文字动效
        slideView = new SlideView(context);
        FrameLayout.LayoutParams slideLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(slideView, slideLayoutParams);

        // Created here, and again by start() after stop() sets it to null. Other uses check for null.
        shakeController = new ShakeController(getContext());
        shakeController.setListener(this);

        viewConfig = ViewConfiguration.get(context);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置副标题
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * 设置是否展示ActionBanner
     */
    public void setBannerVisible(boolean visible) {
        bannerVisible = visible;
    }

    /**
     * 设置是否展示动画
     */
    public void setAnimatorEnabled(boolean enabled) {
        animatorEnabled = enabled;
    }

    /**
     * 文字展示
     */
    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    /**
     * 底部预留高度，用于计算点击热区的位置
     * 小于0时使用默认值
     */
    public void setBannerHeight(int height) {
        this.bannerHeight = height;
    }

    /**
     * 添加一个可插拔的view
     * 适用于，在容器底部覆盖一个额外的点击按钮
     */
    public void setExtraView(final View extraView, int extraViewOffset) {
        this.extraView = extraView;
        this.extraViewOffset = extraViewOffset;
    }

    /**
     * banner高度，留出底部区域
     */
    private int getBannerHeight() {
        // Any negative value, including the initial -1, falls back to 126 design units, while zero
        // is kept as a zero-height reserve. Example: at width 750 the default is 126*750/375 =
        // 252.
        if (bannerHeight < 0) {
            return scaleByWidth(126);
        }
        return bannerHeight;
    }

    public void start() {
        // Clearing first means a repeated start(), for example from onSizeChanged, replaces the
        // old layer instead of stacking another one.
        animatorView.clearLayers();
        // Built even when animation is disabled, because shakeParams drives the banner hit test
        // and the layer's y places the banner and the extra view.
        GroupLayer shakeAction = buildShakeParams();
        if (animatorEnabled) {
            animatorView.addLayer(shakeAction);
        }
        animatorView.startAnimation();

        if (bannerVisible) {
            addActionBanner(getContext());
            FrameLayout.LayoutParams min = (LayoutParams) actionBanner.getLayoutParams();
            if (min != null) {
                // The margin runs from the view's bottom edge up to the layer's y, plus 18 design
                // units, which puts the banner's bottom edge that far above the layer's y.
                min.bottomMargin = (int) (getHeight() - shakeAction.getY() + scaleByWidth(18));
            }
            actionBanner.startAnimation();
        }

        if (extraView != null) {
            // A view can have only one parent, so detaching it first lets a second start() re-add
            // it without an exception.
            DisplayUtils.removeFromParent(extraView);
            LayoutParams extraLayoutParams = (LayoutParams) extraView.getLayoutParams();
            if (extraLayoutParams == null) {
                extraLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            // Same placement rule as the banner, with the caller's offset scaled by width instead
            // of the fixed 18.
            extraLayoutParams.bottomMargin = (int) (getHeight() - shakeAction.getY() + scaleByWidth(extraViewOffset));
            extraLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            addView(extraView, extraLayoutParams);
        }

        // Recreated when stop() has cleared the controller.
        if (shakeController == null) {
            shakeController = new ShakeController(getContext());
            shakeController.setListener(this);
        }
        if (shakeController != null) {
            // Resetting and then reapplying the stored settings lets values changed since the last
            // run take effect.
            shakeController.reset();
            shakeController.setAutoShake(autoShake);
            shakeController.setShakeThreshold(shakeThreshold, shakeInterval);
            shakeController.setShakeScale(shakeScaleX, shakeScaleY, shakeScaleZ);
            shakeController.start();
        }
    }

    /**
     * Created once and reused, so later calls only reposition and restart the same banner.
     */
    private void addActionBanner(Context context) {
        if (actionBanner == null) {
            actionBanner = new ActionBanner(context, layoutSpec);
            actionBanner.setMode(2);
            FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.BOTTOM;
            addView(actionBanner, layoutParams);
        }
    }

    /**
     * 创建摇一摇的动效
     */
    private GroupLayer buildShakeParams() {
        // A new object on each call, so isInsideBanner always tests against the geometry from the
        // latest start().
        shakeParams = new ClickSlideShakeLayer.Params();
        shakeParams.width = scaleByWidth(327);
        // Keeps the 327:67 design ratio. At width 750 and height 1334 with the default reserve of
        // 252, width is 654, height is 67*654/327 = 134, left is 48 and top is 1334-252-134 = 948.
        shakeParams.height = 67 * shakeParams.width / 327;
        shakeParams.title = title;
        shakeParams.subtitle = subtitle;
        shakeParams.actionText = actionText;
        shakeParams.icon = icon;
        shakeParams.left = scaleByWidth(24);
        shakeParams.top = getHeight() - getBannerHeight() - shakeParams.height;
        return new ClickSlideShakeLayer(shakeParams);
    }

    private int scaleByWidth(int value) {
        // Multiplies before dividing to limit integer truncation, so width 360 gives 327*360/375 =
        // 313. Before layout getWidth() is 0, and every scaled value is then 0.
        return value * getWidth() / 375;
    }

    public void pause() {
        LogUtils.i(TAG, "pause");
        animatorView.pauseAnimation();
        if (actionBanner != null) {
            actionBanner.pauseAnimation();
        }
        if (shakeController != null) {
            shakeController.pause();
        }
    }

    public void resume() {
        LogUtils.i(TAG, "resume");
        animatorView.resumeAnimation();
        if (actionBanner != null) {
            actionBanner.resumeAnimation();
        }
        if (shakeController != null) {
            shakeController.resume();
        }
    }

    /**
     * 在窗口移除时，会自发调用
     */
    public void stop() {
        LogUtils.i(TAG, "stop");
        animatorView.stopAnimation(true, true);
        if (actionBanner != null) {
            actionBanner.stopAnimation(true, true);
        }
        if (shakeController != null) {
            shakeController.stop();
        }
        // Cleared so that the next start() builds a fresh controller; until then, pause and resume
        // skip shake handling.
        shakeController = null;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stored instead of passed to super, so the listener is called only from
        // dispatchTouchEvent for a tap on the banner.
        clickListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        touchListener = l;
    }

    public void setConfigListener(ClickSlideConfig l) {
        callback = l;
    }

    /**
     * 外部主动设置摇一摇的灵敏度
     */
    public void setShakeThreshold(float threshold, int interval) {
        // Stored only, and applied to the controller on the next start().
        shakeThreshold = threshold;
        shakeInterval = interval;
    }

    /**
     * 外部主动设置摇一摇的判决强度
     */
    public void setShakeScale(float scaleX, float scaleY, float scaleZ) {
        shakeScaleX = scaleX;
        shakeScaleY = scaleY;
        shakeScaleZ = scaleZ;
    }

    @Override
    public void onProgress(double progress, int triggerType) {
        if (callback != null) {
            callback.onProgress(progress, triggerType);
        }
    }

    @Override
    public void onComplete(double triggerType) {
        // Animations and shake detection stop and the controller is dropped before the callback
        // runs.
        stop();
        if (callback != null) {
            callback.onComplete(triggerType);
        }
    }

    /**
     * 接管整个事件分发事件
     * 只在banner的点击区域，模拟控件的点击事件，并消费事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before the hit test, so on ACTION_DOWN isTap compares the point with itself and
        // passes, and later events are measured against this point.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
        }

        boolean consumeEvent = false;
        // While the animation isn't running there is no hit test, click or touch forwarding, and
        // pressed keeps its last value.
        if (animatorView.isAnimationRunning()) {
            boolean inBannerHot = isInsideBanner(ev.getX(), ev.getY());
            consumeEvent = inBannerHot;
            if (slideView != null) {
                slideView.setTouchInBanner(inBannerHot);
            }
            if (inBannerHot) {
                if (touchListener != null) {
                    touchListener.onTouch(this, ev);
                }
            }

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (inBannerHot) {
                        pressed = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A click needs a press that began in the banner and a release that is still
                    // inside it and within touch slop.
                    if (pressed && inBannerHot) {
                        if (clickListener != null) {
                            clickListener.onClick(this);
                        }
                    }
                    pressed = false;
                    break;
            }
        }

        // Children still get every event, and a banner hit also reports the event as handled, so
        // the gesture keeps arriving here even when no child takes it.
        if (super.dispatchTouchEvent(ev) || consumeEvent) {
            return true;
        }

        return false;
    }

    private float touchDownX;
    private float touchDownY;

    /**
     * 与按下位置的距离不超过touchSlop时视为点击
     */
    private boolean isTap(float upX, float upY) {
        if (viewConfig == null) {
            return false;
        }

        float dx = upX - touchDownX;
        float dy = upY - touchDownY;
        // Comparing squared distances avoids a square root. With a slop of 8, dx 5 and dy 6 give
        // 61 <= 64, which counts as a tap.
        return (dx * dx + dy * dy) <= viewConfig.getScaledTouchSlop() * viewConfig.getScaledTouchSlop();
    }

    /**
     * 是否在banner的点击区域内
     */
    private boolean isInsideBanner(float ex, float ey) {
        if (shakeParams == null) {
            return false;
        }

        // The same rectangle as the shake layer built in buildShakeParams, in this view's
        // coordinates.
        RectF bannerRect = new RectF(shakeParams.left,
                shakeParams.top,
                shakeParams.left + shakeParams.width,
                shakeParams.top + shakeParams.height);

        // Because isTap is part of the check, a touch that drifts beyond slop counts as outside
        // even over the banner, which cancels the click and tells the slide view the touch left
        // the banner.
        return bannerRect.contains(ex, ey) && isTap(ex, ey);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Keeps the banner style in step with the new width before any restart.
        layoutSpec.setDesignWidth(getWidth());
        if (animatorView.isAnimationRunning()) {
            // 宽度变动时，需要重新开启动画
            start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Often runs before layout, while widths are still 0; onSizeChanged restarts with the real
        // sizes only if the animation is running by then.
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    /**
     * 滑动事件监听
     */
    public void setSlideListener(SlideGestureViewHelper.OnSlideListener listener) {
        slideView.setSlideListener(listener);
    }

    /**
     * 设置滑动view文案
     */
    public void setSlideText(String text) {
        slideView.setText(text);
    }

    /**
     * 设置滑动view圆角大小
     */
    public void setSlideRadius(int radius) {
        slideView.setCornerRadius(radius);
    }

    /**
     * 设置滑动view文案内边距
     */
    public void setSlidePadding(int left, int top, int right, int bottom) {
        slideView.setTextPadding(left, top, right, bottom);
    }

    /**
     * 滑动开关
     */
    public void setSlideEnabled(boolean enabled) {
        slideView.setSlideEnabled(enabled);
    }

    /**
     * 滑动区域
     */
    public void setSlideArea(final SlideArea area) {
        if (area != null) {
            // A null area leaves the current checker unchanged, and the float points are truncated
            // to int before the area test.
            slideView.setSlideAreaChecker(new SlideAreaChecker() {
                @Override
                public boolean isValidSlide(PointF start, PointF target) {
                    return SlideAreaUtils.isInArea(new Point((int) start.x, (int) start.y), new Point((int) target.x, (int) target.y), area);
                }
            });
        }
    }

}
