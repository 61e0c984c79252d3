/*
 * Fills two red polygons, each built from eight fixed face landmarks, onto the base renderer's
 * bitmap. The coords passed in by the base class are ignored.
 */
package app.facepaint;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.obvivex.libbeautycommon.data.FacePoints;

import v3.PointUtils;

public class EyeRegionRenderer extends FaceRenderer{

    /**
     * 由一组点索引得到对应的PointF坐标点
     */
    private PointF[] toPointFs(int[] indices) {
        // Copies the first two values of each indexed face point into a new PointF, in index
        // order.
        PointF[] points = new PointF[indices.length];
        for (int i = 0; i < points.length; i++) {
            float[] indexPoint = this.points.getPoint(indices[i]);
            PointF point = new PointF();
            point.x = indexPoint[0];
            point.y = indexPoint[1];
            points[i] = point;
        }
        return points;
    }

    /**
     * 渲染眼部区域
     * @param canvas
     * @param paint
     * @param coords with values between 0.0f and 1.0f.
     */
    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] coords) {

        // Left eye
        paint.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.INNER));
        // The INNER blur of radius 5 set above softens only the inside of each edge, and it stays
        // on the paint for both polygons and for later calls.
        float[] xy = PointUtils.flatten(toPointFs(new int[]{52, 53, 72, 54, 55, 56, 73, 57}),2);
        paint.setColor(Color.RED);
        super.drawShape(canvas, paint, xy);

        // Right eye
        float[] xy2 = PointUtils.flatten(toPointFs(new int[]{58, 59, 75, 60, 61, 62, 76, 63}),2);
        paint.setColor(Color.RED);
        super.drawShape(canvas, paint, xy2);

    }

    public EyeRegionRenderer( FacePoints points, Bitmap bitmap) {
        super( points,bitmap);
    }
}
