/*
 * Uses BlurredFeatureRenderer's drawing unchanged; it only passes the points and target bitmap
 * through to it.
 */
package app.facepaint;

import android.graphics.Bitmap;

import com.obvivex.libbeautycommon.data.FacePoints;

/**
 * De-gloss mask: the face skin with the eyes, mouth and nose left out, as BlurredFeatureRenderer
 * draws it.
 */
public class DeglossBitmap extends BlurredFeatureRenderer {

    public DeglossBitmap(FacePoints points, Bitmap bitmap) {
        super(points, bitmap);
    }
}
