/*
 * Fills the outer lip ring red, then fills the inner ring black over it, which leaves a red band
 * shaped like the lips.
 */
package app.facepaint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.obvivex.libbeautycommon.data.FacePoints;

/**
 * Lipstick mask: the lips in red between the outer lip line (84-95) and the inner one (96-103),
 * whose opening stays black, on the black background.
 */
public class LipMaskBuilder extends FaceRenderer {

    public LipMaskBuilder(FacePoints points, Bitmap bitmap) {
        super(points, bitmap);
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] coords) {
        paint.setColor(Color.RED);
        super.drawShape(canvas, paint, coords(84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95));
        // Black must come second: if it were drawn first, the red fill would cover the opening and
        // paint it as lip.
        paint.setColor(Color.BLACK);
        super.drawShape(canvas, paint, coords(96, 97, 98, 99, 100, 101, 102, 103));
    }
}
