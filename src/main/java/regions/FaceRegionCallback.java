/*
 * Three callbacks, one for each mask kind: the face region, the acne marks and the hair region.
 */
package regions;

import android.graphics.Bitmap;

/**
 * Receives the region masks of a face, on the main thread, each as soon as it is built.
 */
public interface FaceRegionCallback {
    void onFaceRegionBitmap(Bitmap bitmap);

    void onAcneMarkBitmap(Bitmap bitmap);

    void onHairRegionBitmap(Bitmap bitmap);
}
