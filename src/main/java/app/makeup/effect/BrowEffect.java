/*
 * Places a bitmap sticker over one brow by building a transform from face landmarks. Normalized
 * landmark positions are scaled to bitmap pixels, and face width is taken as the distance from
 * landmark 0 to landmark 32. The sticker is centred near landmark 28 and sized from that width.
 */
package app.makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;

import t3.BitmapSticker;
import app.geometry.MathUtils;

public class BrowEffect extends BitmapSticker {

    /**
     * Scales the first two entries of a normalized point by the shared bitmap size; any later
     * entries stay zero.
     */
    private float[] toBmpCoords(float[] vertex) {
        float[] bmp = new float[vertex.length];
        bmp[0] = vertex[0] * BmpData.sBmpWidth;
        bmp[1] = vertex[1] * BmpData.sBmpHeight;
        return bmp;
    }

    private float getFaceWidth() {
        float[] coords0 = toBmpCoords(points.getPoint(0));
        float[] coords32 = toBmpCoords(points.getPoint(32));
        return MathUtils.distance(coords0, coords32);
    }

    @Override
    protected Matrix createPivotMatrix() {
        Matrix matrix = new Matrix();
        Bitmap bmp = getState().getBitmap();
        float[] dst = new float[2];
        dst[0] = bmp.getWidth() * 0.5f;
        dst[1] = bmp.getHeight() * 0.5f;
        // The matrix is still identity here, so mapping leaves dst at the bitmap's centre; the
        // pivot matrix doubles the sticker about that centre.
        matrix.mapPoints(dst);
        matrix.postScale(2.0f, 2f, dst[0], dst[1]);
        return matrix;
    }

    @Override
    public Matrix createMatrix() {
        Bitmap bmp = getState().getBitmap();

        Matrix matrix = new Matrix();
        float[] coords28 = toBmpCoords(points.getPoint(28));
        float[] coords0 = toBmpCoords(points.getPoint(0));
        float[] coords32 = toBmpCoords(points.getPoint(32));
        // Nudges landmark 28 by 5% of the vector from landmark 0 to landmark 32, in that
        // direction.
        float cx = coords28[0] + (coords32[0] - coords0[0]) * 0.05f;
        float cy = coords28[1] + (coords32[1] - coords0[1]) * 0.05f;
        float x = cx - bmp.getWidth() * 0.5f;
        float y = cy - 0.0f;
        // Sticker width becomes 15% of face width; for example, a 400 px face and a 200 px bitmap
        // give 400*0.15/200 = 0.3.
        float dScale = getFaceWidth() * 0.15f / bmp.getWidth();

        matrix.postTranslate(x, y);
        // Scaling is about landmark 28, not the shifted point, so the top-centre lands between the
        // two.
        matrix.postScale(dScale, dScale, coords28[0], coords28[1]);
        return matrix;
    }

    public BrowEffect(Context context, FacePoints points) {
        super(context, points);
    }
}
