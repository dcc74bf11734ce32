/*
 * Supplies ActionBanner style sizes scaled from a 375-unit design to designWidth, which
 * ClickSlideShakeView first sets from the screen width and then from its own width. Each getter
 * passes a fixed design value through scale().
 */
package com.tencent.ams.fusion.widget.clickslideshake;

import com.tencent.ams.fusion.widget.actionbanner.ActionBannerStyle;

/**
 * 按照设计稿宽度进行缩放的布局参数类
 * <pre>
 * 1、设计稿标准宽度为375
 * 2、本类，传入当前的宽度，根据当前宽度缩放布局参数
 * </pre>
 */
public class DesignScaler extends ActionBannerStyle {

    /**
     * 当前的宽度
     */
    private int designWidth;

    public DesignScaler(int designWidth) {
        this.designWidth = designWidth;
    }

    public void setDesignWidth(int designWidth) {
        this.designWidth = designWidth;
    }

    @Override
    public float getCornerRadius() {
        return scale(76f);
    }

    @Override
    public int getSmallGap() {
        return scale(43f);
    }

    @Override
    public int getBannerHeight() {
        return scale(130f);
    }

    @Override
    public int getIconTop() {
        return scale(43f);
    }

    @Override
    public int getTextWidth() {
        return scale(66f);
    }

    @Override
    public float getHalfGap() {
        return scale(12f);
    }

    /**
     * The cast truncates toward zero: at width 1080, scale(130) is 1080*130/375 = 374.4, which
     * becomes 374.
     */
    public int scale(float uiWidth) {
        return (int) (designWidth * uiWidth / 375f);
    }

}
