/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout: a vertically centred column holding
 * one logo icon. The layout passes its kernel to onInitialized, and setPrimaryColors later uses
 * that kernel to paint the header background. onStartAnimator starts the shared animation on the
 * icon when the refresh begins. onFinish cancels it and tells the layout how long to wait before
 * retracting. The drag, release, state-change and horizontal callbacks are empty, so the header
 * looks the same throughout the pull.
 */
package com.valvavia.yilewan.gbox.plugin.main.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.animation.ZAnimation;

public class YlwHeader extends LinearLayout implements RefreshHeader {

    private ImageView imageView;
    private RefreshKernel refreshKernel;
    private Animation yAnimation;

    public YlwHeader(Context context) {
        super(context);
        initUI();
    }

    public YlwHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI();
    }

    private void initUI() {
        imageView = new ImageView(getContext());
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#00000000"));
        // The icon is a 20dp square with 20dp of margin above and below, so the header's content
        // needs 20 + 20 + 20 = 60dp of height.
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(20), DensityUtil.dp2px(20));
        layoutParams.topMargin = DensityUtil.dp2px(20);
        layoutParams.bottomMargin = DensityUtil.dp2px(20);
        imageView.setImageResource(R.mipmap.logo_gray);
        addView(imageView, layoutParams);
        yAnimation = new ZAnimation();
        yAnimation.setRepeatCount(Animation.INFINITE);
        // The animation is created once and reused across refreshes. It is started on the icon for
        // each refresh and cancelled, never recreated.
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header slide down together with the content rather than stay fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Before onInitialized has run there is no kernel, so this call does nothing; the colours
        // passed in are not used either way.
        if(refreshKernel != null)
            refreshKernel.requestDrawBackgroundFor(this, Color.parseColor("#C0000000"));
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        refreshKernel = kernel;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        imageView.startAnimation(yAnimation);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Cancelling, rather than dropping, the animation keeps the same instance ready for the
        // next onStartAnimator call.
        yAnimation.cancel();
        // SmartRefreshLayout reads the returned value as the delay in milliseconds before it
        // closes the header, so the stopped icon stays visible for half a second.
        return 500;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
