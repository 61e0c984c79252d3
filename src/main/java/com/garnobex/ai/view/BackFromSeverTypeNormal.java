/*
 * Shrinks the processed result by the stored restore factor and reports that same factor as its
 * scale, ignoring the given bitmap and id.
 */
package com.garnobex.ai.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

//对处理结果的额外处理，返回要使用的结果图
public class BackFromSeverTypeNormal extends BackFromSever {


    @Override
    public Bitmap getResultBmp(Bitmap resultBmp){
        try {
            float scaleToRestore = getScaleToRestore();
            // A factor of 1 or less returns the input unchanged; with factor 2, a 1000x800 result
            // becomes 500x400.
            if (scaleToRestore > 1) {
                Matrix matrix = new Matrix();
                matrix.preScale(1f / scaleToRestore, 1f / scaleToRestore);
                Bitmap scaledResultBmp = Bitmap.createBitmap(resultBmp, 0, 0
                        , resultBmp.getWidth(), resultBmp.getHeight(), matrix, false);
                if (scaledResultBmp != null && !scaledResultBmp.isRecycled()) {
                    // Recycles the input only when a new bitmap was made, since createBitmap can
                    // return the source itself. On any exception the input is returned.
                    if (resultBmp != scaledResultBmp) {
                        resultBmp.recycle();
                    }
                }
                return scaledResultBmp;
            }
        } catch (Exception e) {
        }
        return resultBmp;

    }

    @Override
    public float getScale(Bitmap srcBmp, int enhancePicId) {
        return getScaleToRestore();
    }
}
