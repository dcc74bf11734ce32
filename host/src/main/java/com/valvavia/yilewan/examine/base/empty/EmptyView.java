/*
 * Shows either a looping progress image or an error state (tip text plus error image) inside a
 * centered full-size layout inflated from view_empty. startAnimation switches to loading, and
 * setError stops loading and shows the error state. hide removes the view after a short delay. A
 * tap anywhere on the view goes to the retry listener.
 */
package com.valvavia.yilewan.examine.base.empty;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavia.yilewan.examine.R;
import com.valvavia.yilewan.examine.base.animation.ZAnimation;

/**
 * 空布局 - 等待进度和错误布局
 */
public class EmptyView extends LinearLayout {
    private ImageView progressImage;
    ZAnimation progressAnimation;
    TextView textView;
    private ImageView errorImageView;

    private View.OnClickListener retryClickListener;

    public EmptyView(Context context) {
        super(context);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated without a parent, so the root's own layout attributes are not applied; the
        // explicit MATCH_PARENT params on addView size it to fill this view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        setGravity(Gravity.CENTER);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        progressImage = findViewById(R.id.empty_progress_image);
        textView = findViewById(R.id.empty_text);
        errorImageView = findViewById(R.id.empty_error_image);

        // The handler covers the whole view and reads the retry listener at tap time, so a
        // listener set later takes effect and a null one makes taps do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EmptyView.this.retryClickListener != null) {
                    EmptyView.this.retryClickListener.onClick(v);
                }
            }
        });
    }

    public void setRetryClickListener(OnClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }


    public void startAnimation() {
        if (progressAnimation == null) {
            progressAnimation = new ZAnimation();
            progressAnimation.setRepeatCount(Animation.INFINITE);
        }

        textView.setVisibility(GONE);
        errorImageView.setVisibility(GONE);
        progressImage.setAnimation(progressAnimation);
        progressAnimation.start();
        progressImage.setVisibility(View.VISIBLE);
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        progressImage.clearAnimation();
        if (progressAnimation == null) return;
        progressAnimation.cancel();
    }

    /**
     * 显示/隐藏 等待动画视图
     */
    public void setProgressVisible(int visible) {
        progressImage.setVisibility(visible);
        // Any value other than VISIBLE, such as INVISIBLE or GONE, shows the error image, so this
        // method never shows both at once.
        if (visible != View.VISIBLE) {
            errorImageView.setVisibility(VISIBLE);
        } else {
            errorImageView.setVisibility(GONE);
        }
    }

    public void setTip(String tip) {
        textView.setText(tip);
        setTipVisible(VISIBLE);
    }

    public void setErrorImageView(int resid) {
        errorImageView.setImageResource(resid);
        errorImageView.setVisibility(VISIBLE);
    }

    public void setError(String errTip, int resId) {
        stopAnimation();
        // An empty or null tip keeps the earlier text, and a resId of 0 or less keeps the earlier
        // image; setError("", 0) only stops the animation and swaps progress for the current error
        // image.
        if (!TextUtils.isEmpty(errTip))
            setTip(errTip);
        if (resId > 0) setErrorImageView(resId);
        setProgressVisible(View.INVISIBLE);
    }

    /**
     * 显示/隐藏 错误提示文字
     */
    public void setTipVisible(int visible) {
        textView.setVisibility(visible);
    }


    public void hide() {
        // The 500 ms delay runs through the view's message queue, so the current state stays on
        // screen briefly before the animation stops and the view goes GONE.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAnimation();
                setVisibility(GONE);
            }
        }, 500);
    }
}
