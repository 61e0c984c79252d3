/*
 * Fills two red polygons that share the bridge points 43-46, one reaching out to each side of the
 * nose.
 */
package app.facepaint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.obvivex.libbeautycommon.data.FacePoints;

/**
 * Nose-shadow mask: the two sides of the nose, from the bridge (43-46) out to the side points
 * (78/80/82 left, 79/81/83 right), in red on black with soft edges.
 */
public class NoseShadowBitmap extends FaceRenderer {

    public NoseShadowBitmap(FacePoints points, Bitmap bitmap) {
        super(points, bitmap);
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] coords) {
        paint.setColor(Color.RED);
        // Left side: down the outer points to 47, then back up the bridge from 46 to 44, closing
        // at 43.
        super.drawShape(canvas, paint, coords(43, 78, 80, 82, 47, 46, 45, 44));
        super.drawShape(canvas, paint, coords(43, 44, 45, 46, 51, 83, 81, 79));
    }
}
