/*
 * Fills only the inner lip polygon in red, so everything outside the lip opening, the lips
 * included, stays black.
 */
package app.facepaint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.obvivex.libbeautycommon.data.FacePoints;

/**
 * Teeth-whitening mask: the mouth opening inside the inner lip line (96-103) in red on black, so
 * only what shows between the lips is whitened.
 */
public class SkinMaskBuilder extends FaceRenderer {

    public SkinMaskBuilder(FacePoints points, Bitmap bitmap) {
        super(points, bitmap);
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] coords) {
        paint.setColor(Color.RED);
        // The coords argument gives way to the inner-lip points, so only the opening is drawn.
        super.drawShape(canvas, paint, coords(96, 97, 98, 99, 100, 101, 102, 103));
    }
}
