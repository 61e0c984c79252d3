/*
 * Base for post-processing a server result: subclasses return the bitmap to use and a scale, with
 * a shared restore factor defaulting to 1.
 */
package com.garnobex.ai.view;

import android.graphics.Bitmap;

public abstract class BackFromSever{

    public abstract Bitmap getResultBmp(Bitmap resultBmp);
    private float scaleToRestore=1f;

    public abstract float getScale(Bitmap srcBmp,int enhancePicId);

    public float getScaleToRestore() {
        return scaleToRestore;
    }

    public void setScaleToRestore(float scaleToRestore) {
        this.scaleToRestore = scaleToRestore;
    }
}
