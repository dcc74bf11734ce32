/*
 * Shows a placeholder until Glide finishes loading an image from a URL, then draws the loaded
 * drawable instead. The constructor fixes the placeholder and loadImage starts the request. Its
 * listener swaps the loaded drawable in and invalidates, so the host redraws. Every drawing call
 * goes through getContent, so callers may draw before, during or after loading.
 */
package com.valvavia.yilewan.qqgame.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class UrlDrawable extends Drawable {


    private static final String TAG = "UrlDrawable";
    private final String url;

    public UrlDrawable(Context context, String url, Drawable placeholder) {
        this.url = url;
        // A null placeholder falls back to a bundled default icon resource, so placeHolder is set
        // on both construction paths.
        if (placeholder != null) {  //有传入默认图片
            this.placeHolder = placeholder;
        }else {
            this.placeHolder = AppCompatResources.getDrawable(context,
                    com.tencent.qqmini.minigame.R.drawable.mini_sdk_default_icon);
        }
    }

    private final Drawable placeHolder;
    private Drawable realDrawable;


    public void loadImage(Context context, int targetWidth, int targetHeight) {
        Glide.with(context)
                .asDrawable()
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e(TAG, "onLoadFailed: ", e);
                        // Returning false leaves Glide's own failure handling in place;
                        // realDrawable stays null, so the placeholder keeps showing.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.d(TAG, "onResourceReady: ");
                        UrlDrawable.this.realDrawable = resource;
                        resource.invalidateSelf();
                        // invalidateSelf asks this drawable's callback, normally the host view, to
                        // redraw, and the redraw now picks the loaded drawable through getContent.
                        invalidateSelf();
                        return false;
                    }
                })
                .submit(targetWidth, targetHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        getContent().setBounds(getBounds());
        getContent().draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter go to whichever drawable is current and are not stored here, so a
        // drawable loaded later starts with its own settings.
        getContent().setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        getContent().setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return getContent().getOpacity();
    }

    private Drawable getContent() {
        return realDrawable == null ? placeHolder : realDrawable;
    }
}
