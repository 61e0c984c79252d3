/*
 * Draws both brow outlines as blurred red polygons onto the FaceRenderer's bitmap, each one
 * optionally grown about a landmark on its lower line before it is drawn.
 */
package app.facepaint;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.obvivex.libbeautycommon.data.FacePoints;

/**
 * Brow mask: both brows (upper line 33-37/38-42, lower line 64-67/68-71) in red on black, their
 * edges blurred by blurRadius; enlarged draws each brow 1.2 times its size around its centre, for
 * the wider blend after a brow is removed.
 */
public class BrowRemovalBitmap extends FaceRenderer {
    private final float blurRadius;
    private final boolean enlarged;

    public BrowRemovalBitmap(FacePoints points, Bitmap bitmap, float blurRadius, boolean enlarged) {
        super(points, bitmap);
        this.blurRadius = blurRadius;
        this.enlarged = enlarged;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] coords) {
        // Set once on the shared paint before either brow is drawn, so both brows get the same
        // soft edge.
        paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        paint.setColor(Color.RED);
        // Each outline walks the upper line one way and the lower line back, so the nine points
        // close into one ring around the brow.
        drawBrow(canvas, paint, coords(33, 34, 35, 36, 37, 67, 66, 65, 64), points.getPoint(65));
        drawBrow(canvas, paint, coords(38, 39, 40, 41, 42, 71, 70, 69, 68), points.getPoint(70));
    }

    private void drawBrow(Canvas canvas, Paint paint, float[] brow, float[] center) {
        // At 1.2 a point 10 px from the centre lands 12 px from it; at 1 the brow is drawn at its
        // own size.
        super.drawScaledShape(canvas, paint, brow, center, enlarged ? 1.2f : 1f);
    }
}
