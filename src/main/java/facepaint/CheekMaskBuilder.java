/*
 * Adds nothing to EyeRegionRenderer: the constructor passes the points and bitmap straight
 * through, so its output is that renderer's.
 */
package facepaint;

import android.graphics.Bitmap;

import com.obvivex.libbeautycommon.data.FacePoints;

import app.facepaint.EyeRegionRenderer;

/**
 * Eye-contact mask for CheekFilter: the two eyes, as EyeRegionRenderer draws them.
 */
public class CheekMaskBuilder extends EyeRegionRenderer {

    public CheekMaskBuilder(FacePoints points, Bitmap bitmap) {
        super(points, bitmap);
    }
}
