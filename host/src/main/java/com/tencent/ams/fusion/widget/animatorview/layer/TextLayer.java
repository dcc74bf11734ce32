/*
 * Draws one line of text at the layer's left and top with the inherited paint, cutting the text
 * short when it measures wider than the layer width. The constructor loads anti-aliasing, color
 * and size into the paint. setShadow stores its values so that applyColor can rebuild the shadow
 * in the new color while keeping the shadow's own alpha. getText returns an empty string while the
 * layer alpha is zero, so nothing visible is drawn.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;

import com.tencent.ams.fusion.widget.animatorview.ColorUtil;

public class TextLayer extends AnimatorLayer {

    private String text;
    private int textColor;
    private float textSize;
    private boolean bold;
    private float shadowDx;
    private float shadowDy;
    private float shadowRadius;
    /**
     * Alpha byte of the shadow color, kept so it survives later color changes.
     */
    private int shadowAlpha;

    public TextLayer(String text, int textColor, float textSize) {
        this.text = text;
        this.textColor = textColor;
        this.textSize = textSize;
        applyPaintDefaults();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    private void applyPaintDefaults() {
        if (paint != null) {
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        String text = getText();
        int viewWidth = getWidth();
        // Cutting only happens with a positive width and non-empty text; otherwise the text is
        // drawn whole.
        if (viewWidth > 0 && text != null && text.length() > 0) {
            // Any exception while measuring is caught, and the text is then drawn uncut.
            try {
                float textWidth = getPaint().measureText(text);
                if (textWidth > viewWidth) {
                    int length = viewWidth;
                    // The bold flag only decides whether an ellipsis is appended; the typeface
                    // itself is set by setBoldTypeface.
                    if (bold) {
                        String ellipsis = "...";
                        // Leaves room for the ellipsis; e.g. width 100 with "..." measuring 12
                        // leaves 88 pixels for characters.
                        length = (int) (length - getPaint().measureText(ellipsis));
                    }
                    // breakText returns how many leading characters fit within length pixels.
                    int measured = getPaint().breakText(text, 0, text.length(), true, length, null);
                    text = text.substring(0, measured) + (bold ? "..." : "");
                }
            } catch (Throwable e) {
            }
        }

        // drawText treats the y value as the baseline, so the glyphs sit above getTop rather than
        // below it.
        canvas.drawText(text, getLeft(), getTop(), getPaint());
    }

    @Override
    public void setProgress(float progress) {

    }

    @Override
    public void animate(float scaleX, float scaleY, float transX, float transY, float progress) {

    }

    @Override
    public void applyColor(int layerColor) {
        super.applyColor(layerColor);
        // The shadow is rebuilt only if one was set with nonzero alpha and the device runs API 29
        // (Q) or later; otherwise the paint keeps whatever shadow it had.
        if (paint != null && shadowAlpha > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int color = ColorUtil.applyAlpha(layerColor, shadowAlpha);
            paint.setShadowLayer(shadowDx, shadowDy, shadowRadius, color);
        }
    }


    @Override
    public void setScale(float toScaleX, float toScaleY) {
        super.setScale(toScaleX, toScaleY);
    }

    @Override
    public AnimatorLayer setCenterX(float centerX) {
        return super.setCenterX(centerX);
    }

    @Override
    public AnimatorLayer setCenterY(float centerY) {
        return super.setCenterY(centerY);
    }

    public TextLayer setShadow(float dx, float dy, float radius, int color) {
        shadowDx = dx;
        shadowDy = dy;
        shadowRadius = radius;
        // An unsigned shift keeps just the top byte; e.g. 0x80000000 gives 128.
        shadowAlpha = color >>> 24;
        if (paint != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            paint.setShadowLayer(dx, dy, radius, color);
        }
        return this;
    }

    public TextLayer setTextAlign(Paint.Align align) {
        if (paint != null) {
            paint.setTextAlign(align);
        }
        return this;
    }

    public TextLayer setBoldTypeface(boolean bold) {
        if (paint != null) {
            paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        return this;
    }

    public String getText() {
        // An empty result lets draw skip the width check and draw nothing visible while the layer
        // is fully transparent.
        if (text == null || alpha == 0) {
            return "";
        }
        return text;
    }
}
