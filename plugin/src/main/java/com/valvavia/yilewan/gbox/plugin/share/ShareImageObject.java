/*
 * Holds one image source for sharing: a path or URL string, a bitmap, or a resource id, each set
 * by its own constructor while the other two keep their defaults.
 */
package com.valvavia.yilewan.gbox.plugin.share;

import android.graphics.Bitmap;

public class ShareImageObject {

    private String mPathOrUrl;
    private Bitmap mBitmap;
    /**
     * -1 marks that no resource id was given; the bitmap and string constructors leave it at -1.
     */
    private int resourceId = -1;

    public ShareImageObject(int resourceId) {
        this.resourceId = resourceId;
    }

    public ShareImageObject(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public ShareImageObject(String mPathOrUrl) {
        this.mPathOrUrl = mPathOrUrl;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public String getPathOrUrl() {
        return mPathOrUrl;
    }

    public void setPathOrUrl(String mPathOrUrl) {
        this.mPathOrUrl = mPathOrUrl;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

}
