/*
 * Has a single callback per touch that carries the raw MotionEvent together with the computed
 * image position and scale.
 */
package l3;

import android.view.MotionEvent;

/**
 * Takes touches on the photo, given as fractions of the image and the view's current scale.
 */
public interface TouchHandler {
    void onImageTouch(MotionEvent event, float x, float y, float scale);
}
