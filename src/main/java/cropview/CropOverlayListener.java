/*
 * A callback interface with one method that receives the moved rectangle.
 */
package cropview;

import android.graphics.RectF;

/**
 * Hears the crop overlay's frame move.
 */
public interface CropOverlayListener {
    void onCropRectUpdated(RectF cropRect);
}
