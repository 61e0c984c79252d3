/*
 * Gives LipRenderer's drawing its own type and passes the points and bitmap straight through.
 */
package app.facepaint;

import android.graphics.Bitmap;

import com.obvivex.libbeautycommon.data.FacePoints;

/**
 * Under-eye pouch mask: LipRenderer draws the eyes and the areas under them.
 */
public class PouchMaskBuilder extends LipRenderer {

    public PouchMaskBuilder(FacePoints points, Bitmap bitmap) {
        super(points, bitmap);
    }
}
