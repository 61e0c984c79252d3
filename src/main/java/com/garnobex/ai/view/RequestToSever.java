/*
 * getScale is left to subclasses; getScaledBmp reads only the scaleToRequest field, so a scale
 * takes effect once a subclass stores it there.
 */
package com.garnobex.ai.view;

import android.graphics.Bitmap;

/**
 * Prepares the picture sent for processing: a subclass works out the scale, and the picture is scaled by it.
 */
public abstract class RequestToSever {

    /** Factor the source is scaled by before it is sent; 1 means no scaling. */
    protected float scaleToRequest = 1f;

    public abstract float getScale(Bitmap srcBitmap, long mMaxPixel);

    public Bitmap getScaledBmp(Bitmap srcBitmap) {
        // Rounded, with a floor of 1 px: 1000 x 3 at 0.1 gives 100 x 0.3, which rounds to 0 and is
        // then raised to 1.
        int width = Math.max(1, Math.round(srcBitmap.getWidth() * scaleToRequest));
        int height = Math.max(1, Math.round(srcBitmap.getHeight() * scaleToRequest));
        return Bitmap.createScaledBitmap(srcBitmap, width, height, true);
    }
}
