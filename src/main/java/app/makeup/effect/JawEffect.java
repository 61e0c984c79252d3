/*
 * Fits a jaw sticker to the lower face. Two fixed reference points in bitmap pixels map onto
 * landmarks 8 and 24. The sticker is translated so reference A sits on landmark 8, scaled so the
 * A–B span equals the landmark span, and rotated by the tilt between landmarks 0 and 32, with
 * landmark 8 as the pivot.
 */
package app.makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;

import t3.BitmapSticker;
import app.geometry.MathUtils;

public class JawEffect extends BitmapSticker {

    /**
     * Bitmap-pixel positions matched to landmarks 8 and 24; the negative y values lie above the
     * bitmap's top edge.
     */
    private final float[] refPointA = new float[]{74f, -121f};
    private final float[] refPointB = new float[]{382f, -127f};

    public JawEffect(Context context, FacePoints points) {
        super(context, points);
    }

    private float[] toBmpCoords(float[] vertex) {
        float[] bmp = new float[vertex.length];
        bmp[0] = vertex[0] * BmpData.sBmpWidth;
        bmp[1] = vertex[1] * BmpData.sBmpHeight;
        return bmp;
    }

    private float getTiltAngle() {
        float[] coords0 = toBmpCoords(points.getPoint(0));
        float[] coords32 = toBmpCoords(points.getPoint(32));
        float[] ver = new float[]{coords32[0], coords0[1]};
        float tilt = MathUtils.angle(ver, coords32, coords0);
        return tilt;
    }

    @Override
    protected float[] getCenterPoint() {
        float[] out = new float[2];
        Bitmap bmp = getState().getBitmap();
        // Half the width and a quarter of the height.
        out[0] = bmp.getWidth() * 0.5f;
        out[1] = bmp.getHeight() * 0.25f;
        return out;
    }

    @Override
    protected Matrix createPivotMatrix() {
        Matrix matrix = new Matrix();
        float[] dst = new float[]{0.0f, 0.0f};
        // Halves height about the origin and leaves width unchanged.
        matrix.postScale(1.0f, 0.5f, dst[0], dst[1]);
        return matrix;
    }

    @Override
    public Matrix createMatrix() {
        Matrix matrix = new Matrix();

        float[] coords8 = toBmpCoords(points.getPoint(8));
        float[] coords24 = toBmpCoords(points.getPoint(24));
        // sqrt(308² + 6²) is about 308.06, so landmarks 616 px apart give a scale of about 2.0.
        float refWidth = MathUtils.distance(refPointA, refPointB);
        float width = MathUtils.distance(coords8, coords24);

        float x = coords8[0] - refPointA[0];
        float y = coords8[1] - refPointA[1];
        float dScale = width / refWidth;
        float tilt = getTiltAngle();

        // The translation puts refPointA on landmark 8, and scaling and rotating about landmark 8
        // keep it there.
        matrix.postTranslate(x, y);
        matrix.postScale(dScale, dScale, coords8[0], coords8[1]);
        matrix.postRotate(tilt, coords8[0], coords8[1]);
        return matrix;
    }
}
