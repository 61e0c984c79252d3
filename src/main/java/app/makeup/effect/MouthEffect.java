/*
 * Fits a mouth sticker using four fixed reference points in bitmap pixels. The pivot matrix
 * stretches the bitmap to fill the rectangle with corners C and D. The main matrix moves reference
 * A onto landmark 2, scales so the A–B span matches the distance from landmark 2 to landmark 30,
 * and rotates by the face tilt about landmark 2.
 */
package app.makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;

import t3.BitmapSticker;
import app.geometry.MathUtils;

public class MouthEffect extends BitmapSticker {

    /**
     * A and B span 286 px horizontally at y 405, which is also the centre height given by C and D.
     */
    private final float[] refPointA = new float[]{352f, 405f};
    private final float[] refPointB = new float[]{638f, 405f};
    private final float[] refPointC = new float[]{352f, 214f};
    private final float[] refPointD = new float[]{638f, 596f};

    public MouthEffect(Context context, FacePoints points) {
        super(context, points);
    }

    // pivot about which scaling by (sx, sy) moves pp1 onto pp2
    private float[] solveOffset(float[] pp1, float[] pp2, float sx, float sy) {
        float[] out = new float[2];
        float ox = 0f, oy = 0f;
        if (sx != 1f) {
            // Solves o + sx*(p1 - o) = p2 for o. With sx equal to 1 no pivot can move the point,
            // so 0 is left.
            ox = (pp2[0] - pp1[0] * sx) / (1f - sx);
        }
        if (sy != 1f) {
            oy = (pp2[1] - pp1[1] * sy) / (1f - sy);
        }
        out[0] = ox;
        out[1] = oy;
        return out;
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
        // The midpoint of C and D, which is (495, 405).
        out[0] = (refPointC[0] + refPointD[0]) * 0.5f;
        out[1] = (refPointC[1] + refPointD[1]) * 0.5f;
        return out;
    }

    @Override
    protected Matrix createPivotMatrix() {
        Bitmap bmp = getState().getBitmap();
        Matrix matrix = new Matrix();
        float[] dst = new float[]{0.0f, 0.0f};
        float x0 = refPointD[0] - refPointC[0];
        float y0 = refPointD[1] - refPointC[1];
        // The per-axis scale that makes the bitmap span the C–D rectangle, 286 by 382 px.
        float sx = x0 / bmp.getWidth();
        float sy = y0 / bmp.getHeight();
        // For example, a 572x764 bitmap gives sx = sy = 0.5 and a pivot of (704, 428); then 704 +
        // 0.5*(0 - 704) = 352, so the origin lands on C.
        float[] pivot = solveOffset(dst, refPointC, sx, sy);
        matrix.postScale(sx, sy, pivot[0], pivot[1]);
        return matrix;
    }

    @Override
    protected Matrix createMatrix() {
        Matrix matrix = new Matrix();
        float[] coords = toBmpCoords(points.getPoint(2));
        float[] coords2 = toBmpCoords(points.getPoint(30));
        float width = MathUtils.distance(coords, coords2);
        // The distance from A to B is 286, so landmarks 572 px apart give a scale of 2.
        float refWidth = MathUtils.distance(refPointA, refPointB);

        float x = coords[0] - refPointA[0];
        float y = coords[1] - refPointA[1];
        float dScale = width / refWidth;
        float tilt = getTiltAngle();

        matrix.postTranslate(x, y);
        matrix.postScale(dScale, dScale, coords[0], coords[1]);
        // The rotation angle is the same landmark 0–32 tilt used by the hat and jaw stickers,
        // applied about landmark 2.
        matrix.postRotate(tilt, coords[0], coords[1]);
        return matrix;
    }
}
