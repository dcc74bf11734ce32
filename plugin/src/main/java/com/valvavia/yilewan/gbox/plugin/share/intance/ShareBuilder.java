/*
 * Fluent holder for one share request: content type, text, title, description, general and
 * per-platform URLs, an image object, tracking page and value, rule lines and a game code. Each
 * chained method stores one value and returns this, so a request is built as
 * build().shareType(...).shareTitle(...). Getters read the values back, and a few plain setters
 * allow changes afterwards. No value is checked; unset strings stay null and the type stays 0.
 * ShareWindow reads the rule list and tracking values, and ShareInstance.shareMedia receives the
 * whole builder.
 */
package com.valvavia.yilewan.gbox.plugin.share.intance;

import com.valvavia.yilewan.gbox.plugin.share.ShareImageObject;

import java.util.List;

public class ShareBuilder {
    /**
     * These are the intended values for shareType. Nothing here enforces them, and the default 0
     * matches none.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_MEDIA = 3;

    private int mType;
    private String mText; //分享文字
    private String mTitle; //分享标题
    private String mDescription; //分享描述
    private String mTargetUrl; //分享点击链接
    private String mImageUrl; //分享图片链接
    private String mWxTargetUrl; //微信分享专用
    private String mQQTargetUrl; //QQ分享专用
    private String mCopyUrl; //复制链接
    private ShareImageObject mShareImageObject;

    /**
     * Tracking page and value. ShareWindow passes both to AppTrackerHelper.trackClick when cancel
     * is tapped.
     */
    private String mTractPage;
    private String mTractValue;

    /**
     * Rule lines for ShareWindow: null or empty hides the rule section, and only the first three
     * are shown.
     */
    private List<String> shareRuleList;

    private String gameCode;


    /**
     * Returns a fresh builder each time, so separate shares never share state.
     */
    public static ShareBuilder build() {
        return new ShareBuilder();
    }


    public ShareBuilder shareType(int type) {
        this.mType = type;
        return this;
    }

    public ShareBuilder shareText(String text) {
        this.mText = text;
        return this;
    }

    public ShareBuilder shareTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public ShareBuilder shareImage(ShareImageObject image) {
        this.mShareImageObject = image;
        return this;
    }


    public ShareBuilder shareDescription(String description) {
        this.mDescription = description;
        return this;
    }


    public ShareBuilder shareTargetUrl(String targetUrl) {
        this.mTargetUrl = targetUrl;
        return this;
    }

    public ShareBuilder shareImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
        return this;
    }

    public ShareBuilder shareWXTargetUrl(String wxTargetUrl) {
        this.mWxTargetUrl = wxTargetUrl;
        return this;
    }

    public ShareBuilder shareQQTargetUrl(String qqTargetUrl) {
        this.mQQTargetUrl = qqTargetUrl;
        return this;
    }

    public ShareBuilder shareCopyUrl(String copyUrl) {
        this.mCopyUrl = copyUrl;
        return this;
    }

    public ShareBuilder trackSource(String tractPage) {
        this.mTractPage = tractPage;
        return this;
    }

    public ShareBuilder trackValue(String trackValue) {
        this.mTractValue = trackValue;
        return this;
    }

    /**
     * The list is kept by reference, so changes the caller makes before the window reads it will
     * show in the window.
     */
    public ShareBuilder shareRule(List<String> shareRuleList) {
        this.shareRuleList = shareRuleList;
        return this;
    }

    public ShareBuilder shareGameCode(String gameCode) {
        this.gameCode = gameCode;
        return this;
    }

    public int getmType() {
        return mType;
    }

    public String getmText() {
        return mText;
    }

    public ShareImageObject getmShareImageObject() {
        return mShareImageObject;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }


    public String getmTargetUrl() {
        return mTargetUrl;
    }


    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Plain setters like this change a value after building without returning the builder, so they
     * cannot be chained.
     */
    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getmQQTargetUrl() {
        return mQQTargetUrl;
    }

    public void setmQQTargetUrl(String mQQTargetUrl) {
        this.mQQTargetUrl = mQQTargetUrl;
    }

    public String getmWxTargetUrl() {
        return mWxTargetUrl;
    }

    public void setmWxTargetUrl(String mWxTargetUrl) {
        this.mWxTargetUrl = mWxTargetUrl;
    }

    public String getmCopyUrl() {
        return mCopyUrl;
    }

    public void setmCopyUrl(String mCopyUrl) {
        this.mCopyUrl = mCopyUrl;
    }

    public String getmTractPage() {
        return mTractPage;
    }

    public String getmTractValue() {
        return mTractValue;
    }

    public List<String> getShareRuleList() {
        return shareRuleList;
    }

    public void setShareRuleList(List<String> shareRuleList) {
        this.shareRuleList = shareRuleList;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
