/*
 * Adds nothing to FeatureOutlineRenderer; it gives that renderer's drawing its own type for the
 * brow effects.
 */
package app.facepaint;

import android.graphics.Bitmap;

import com.obvivex.libbeautycommon.data.FacePoints;

/**
 * The face around the brows: FeatureOutlineRenderer's face, brow band and features.
 */
public class ContextBitmapEffect extends FeatureOutlineRenderer {

    public ContextBitmapEffect(FacePoints points, Bitmap bitmap) {
        super(points, bitmap);
    }
}
