/*
 * Fits a hat bitmap to the head using reference pixels supplied by a HatParam. The hat's left
 * reference point is placed on landmark 0. It is scaled so the span between its left and right
 * reference x values matches the distance from landmark 0 to landmark 32. It is then rotated by
 * the tilt of that line. setHatParam must be called before createMatrix.
 */
package app.makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libmakeup.data.HatParam;

import t3.BitmapSticker;
import app.geometry.MathUtils;

public class HatEffect extends BitmapSticker {

    private float[] toBmpCoords(float[] vertex) {
        float[] bmp = new float[vertex.length];
        bmp[0] = vertex[0] * BmpData.sBmpWidth;
        bmp[1] = vertex[1] * BmpData.sBmpHeight;
        return bmp;
    }

    private float getTiltAngle() {
        float[] coords0 = toBmpCoords(points.getPoint(0));
        float[] coords32 = toBmpCoords(points.getPoint(32));
        // A right-angle corner sharing x with landmark 32 and y with landmark 0, giving the head's
        // tilt from horizontal.
        float[] ver = new float[]{coords32[0], coords0[1]};
        float tilt = MathUtils.angle(ver, coords32, coords0);
        return tilt;
    }

    @Override
    protected Matrix createPivotMatrix() {
        Bitmap bmp = getState().getBitmap();
        Matrix matrix = new Matrix();
        float[] dst = new float[2];
        dst[0] = bmp.getWidth() * 0.5f;
        dst[1] = bmp.getHeight() * 0.5f;
        // Halves the sticker about the bitmap centre.
        matrix.postScale(0.5f, 0.5f, dst[0], dst[1]);
        return matrix;
    }

    @Override
    public Matrix createMatrix() {
        Matrix matrix = new Matrix();
        float[] coords0 = toBmpCoords(points.getPoint(0));
        float[] coords32 = toBmpCoords(points.getPoint(32));

        float width = MathUtils.distance(coords0, coords32);

        int x1 = hatParam.getLeftX();
        int y1 = hatParam.getLeftY();
        int x2 = hatParam.getRightX();
        // Horizontal distance in hat pixels between the two reference points; if they are equal,
        // this is zero and the float division yields an infinite scale.
        int refWidth = x2 - x1;

        float x = coords0[0] - x1;
        float y = coords0[1] - y1;
        // For example, a 300 px face width and reference points 150 px apart give a scale of 2.
        float dScale = width / refWidth;
        float tilt = getTiltAngle();

        matrix.postTranslate(x, y);
        // Scaling and rotating about landmark 0 keep the hat's left reference point pinned there.
        matrix.postScale(dScale, dScale, coords0[0], coords0[1]);
        matrix.postRotate(tilt, coords0[0], coords0[1]);
        return matrix;
    }

    private HatParam hatParam;

    public void setHatParam(HatParam hatParam) {
        this.hatParam = hatParam;
    }

    public HatEffect(Context context, FacePoints points) {
        super(context, points);
    }
}
