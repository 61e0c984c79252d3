/*
 * Computes the factor that shrinks a bitmap so its area fits under a pixel cap, scaling width and
 * height by the same ratio.
 */
package com.garnobex.ai.view;

import android.graphics.Bitmap;

/**
 * 原图变小
 */
public class RequestToSeverTypeNormal extends RequestToSever {

    @Override
    public float getScale(Bitmap srcBitmap, long mMaxPixel) {

        // A missing or recycled bitmap yields 0, which callers must treat as no usable scale.
        if (null == srcBitmap || srcBitmap.isRecycled()) {
            return 0f;
        }

        float scale;

        int pixel = srcBitmap.getHeight() * srcBitmap.getWidth();
        if (pixel >= mMaxPixel) {
            // The square root is taken because the factor applies to both sides, so area shrinks
            // by its square.
            scale = (float) Math.sqrt((pixel * 1.0f) / (float) (mMaxPixel));
        } else {
            scale = 1.0f;
        }
        // The extra 0.01 pushes the result just under the cap: 4000x3000 with a 3,000,000 cap
        // gives sqrt(4)=2, then 2.01, so the returned factor is about 0.4975; an image exactly at
        // the cap gets 1 and no nudge.
        if (scale > 1.0f) {
            scale += 0.01f;
        }
        scaleToRequest = 1.0f / scale;

        return scaleToRequest;
    }
}
