/*
 * Placeholder view for loading and error states. It inflates view_empty and switches between a
 * spinning progress image (startAnimation), an error image with a message (setError), and hidden
 * (hide). A click anywhere on it forwards to the retry listener when one is set.
 */
package com.valvavia.yilewan.gbox.plugin.base.empty;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.base.animation.ZAnimation;

public class EmptyView extends LinearLayout {
    TextView textView;
    ZAnimation progressAnimation;
    private ImageView progressImage;
    private View.OnClickListener retryClickListener;
    private ImageView errorImageView;

    public EmptyView(Context context) {
        super(context);
        init();
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated without a parent, then added with MATCH_PARENT so the inflated content fills
        // this layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressImage = (ImageView) findViewById(R.id.empty_progress_image);
        textView = (TextView) findViewById(R.id.empty_text);
        errorImageView = (ImageView) findViewById(R.id.empty_error_image);
        // The click handler covers the whole view; with no retry listener set, clicks do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryClickListener != null) {
                    retryClickListener.onClick(v);
                }
            }
        });
    }

    public void setRetryClickListener(OnClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    public void startAnimation() {
        // The animation is created once and reused on later calls, repeating until stopAnimation
        // cancels it.
        if (progressAnimation == null) {
            progressAnimation = new ZAnimation();
            progressAnimation.setRepeatCount(Animation.INFINITE);
        }
        // Hides the tip and error image so only the spinner shows while loading.
        textView.setVisibility(View.GONE);
        errorImageView.setVisibility(View.GONE);
        progressImage.setAnimation(progressAnimation);
        progressAnimation.start();
        progressImage.setVisibility(View.VISIBLE);
    }

    public void stopAnimation() {
        progressImage.clearAnimation();
        if (progressAnimation != null) {
            progressAnimation.cancel();
        }
    }

    public void setProgressVisible(int visible) {
        progressImage.setVisibility(visible);
        // Any value other than VISIBLE, whether INVISIBLE or GONE, shows the error image, so the
        // progress and error images never show together.
        if (visible != View.VISIBLE) {
            errorImageView.setVisibility(View.VISIBLE);
        } else {
            errorImageView.setVisibility(View.GONE);
        }
    }

    public void setTip(String tip) {
        textView.setText(tip);
        setTipVisible(View.VISIBLE);
    }

    public void setErrorImageView(int resId) {
        errorImageView.setImageResource(resId);
        errorImageView.setVisibility(VISIBLE);
    }

    public void setError(String message, int resid) {
        stopAnimation();
        // A null or empty message leaves the previous tip text and its visibility as they were.
        if (!TextUtils.isEmpty(message)) {
            setTip(message);
        }
        // A resid of 0 or less keeps the previous image, but setProgressVisible below still makes
        // the error image visible.
        if (resid > 0) {
            setErrorImageView(resid);
        }
        setProgressVisible(View.INVISIBLE);
    }

    public void setTipVisible(int visible) {
        textView.setVisibility(visible);
    }

    public void hide() {
        // Runs after 500 ms, so a startAnimation called in that window is still stopped and
        // hidden.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAnimation();
                setVisibility(GONE);
            }
        }, 500);
    }
}
