/*
 * Places a full-face sticker over the face from landmarks scaled to bitmap pixels. It is sized
 * from face width, which is the distance between landmarks 0 and 32. It is centred on landmark 43
 * and rotated by the tilt between landmarks 16 and 43.
 */
package app.makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;

import t3.BitmapSticker;
import app.geometry.MathUtils;

public class FaceRotateEffect extends BitmapSticker {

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

    private float getTiltAngle() {
        float[] coords16 = toBmpCoords(points.getPoint(16));
        float[] coords43 = toBmpCoords(points.getPoint(43));
        // This corner shares x with landmark 43 and y with landmark 16, forming a right triangle
        // with the two landmarks for the angle calculation.
        float[] ver = new float[]{coords43[0], coords16[1]};
        float tilt = MathUtils.angle(ver, coords16, coords43);
        return tilt;
    }

    @Override
    public Matrix createMatrix() {
        Bitmap bmp = getState().getBitmap();

        Matrix matrix = new Matrix();
        // Target width is 115% of face width, and height keeps the bitmap's aspect ratio. For
        // example, a 400 px face and a 200x100 bitmap give 460x230 and a scale of 2.3.
        float width = getFaceWidth() * 1.15f;
        float bmpProportion = bmp.getHeight() * 1.0f / bmp.getWidth();
        float height = width * bmpProportion;

        float[] coords = toBmpCoords(points.getPoint(43));
        float x = coords[0] - width * 0.5f;
        // Landmark 43 ends up horizontally centred and 48% of the height below the top edge.
        float y = coords[1] - height * 0.48f;
        float dScale = width / bmp.getWidth();

        float tilt = getTiltAngle();

        matrix.postTranslate(x, y);
        // Scaling about (x, y), the translated top-left, keeps that corner fixed.
        matrix.postScale(dScale, dScale, x, y);
        matrix.postRotate(tilt, coords[0], coords[1]);
        return matrix;
    }

    public FaceRotateEffect(Context context, FacePoints points) {
        super(context, points);
    }
}
