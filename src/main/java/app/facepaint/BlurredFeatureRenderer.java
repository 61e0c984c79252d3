/*
 * Renders a blurred mask of face regions onto the base renderer's black bitmap. When the base asks
 * for the shape, drawAll fills the contour polygon in red and then three landmark polygons in
 * black, in that order, so the black regions cover any red they overlap. Each region's landmark
 * indices are looked up in the inherited face points and handed to the base polygon drawer, which
 * scales them to the bitmap.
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

/**
 * 使用blurmaskfilter渲染特殊的点
 */
public class BlurredFeatureRenderer extends FaceRenderer {

    private void drawAll(Canvas canvas, Paint paint) {
        // Clear all
        paint.setMaskFilter(null);
        // The base paint starts with a 2.5 blur; this replaces it with 4, and the filter stays on
        // the shared paint for later calls.
        paint.setMaskFilter(new BlurMaskFilter(4f, BlurMaskFilter.Blur.NORMAL));
        //绘制轮廓
        drawContour(canvas, paint);
        //绘制嘴
        drawLips(canvas, paint);
        //绘制眼睛
        drawEyes(canvas, paint);
        //绘制鼻子
        drawNose(canvas, paint);
    }

    /**
     * 绘制脸部轮廓
     * @param canvas
     * @param paint
     */
    private void drawContour(Canvas canvas, Paint paint) {
        //点坐标
        int[] indices = new int[]{
                0, 4, 8, 10, 12, 14, 16, 18, 20, 22, 24, 28, 32,  // 左侧点
                117, 115, 113, 111, 109, 107// 右侧点
        };

        // flatten turns the 19 contour points into the coordinate array that the base drawShape
        // reads as x,y pairs and scales to pixels.
        float[] xy =PointUtils.flatten(toPointFs(indices),2);
        paint.setColor(Color.RED);
        super.drawShape(canvas, paint, xy);

    }

    /**
     * 绘制嘴
     * @param canvas
     * @param paint
     */
    private void drawLips(Canvas canvas, Paint paint) {
        int[] indices = new int[]{
                52, 53, 72, 54, 55, 56, 73, 57
        };
        float[] xy =PointUtils.flatten(toPointFs(indices),2);
        paint.setColor(Color.BLACK);
        super.drawShape(canvas, paint, xy);
    }

    /**
     * 绘制鼻子
     * @param canvas
     * @param paint
     */
    private void drawNose(Canvas canvas, Paint paint) {
        int[] indices = new int[]{
                84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95
        };

        float[] xy =PointUtils.flatten(toPointFs(indices),2);
        paint.setColor(Color.BLACK);
        super.drawShape(canvas, paint, xy);
    }

    /**
     * 绘制眼睛
     * @param canvas
     * @param paint
     */
    private void drawEyes(Canvas canvas, Paint paint) {
        int[] indices = new int[]{
                58, 59, 75, 60, 61, 62, 76, 63
        };
        float[] xy =PointUtils.flatten(toPointFs(indices),2);
        paint.setColor(Color.BLACK);
        super.drawShape(canvas, paint, xy);
    }

    /**
     * 由一堆点 变为对应多个手动设置的PointF坐标点
     * @param indices
     * @return
     */
    private PointF[] toPointFs(int[] indices) {
        // Copies the first two values of each indexed face point into a new PointF, keeping the
        // order of indices.
        PointF[] points = new PointF[indices.length];
        for (int i = 0; i < points.length; i++) {
            float[] pos = this.points.getPoint(indices[i]);
            PointF point = new PointF();
            point.x = pos[0];
            point.y = pos[1];
            points[i] = point;
        }
        return points;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] coords) {
        // getBitmap passes null coords; this override ignores them and draws the fixed regions
        // instead.
        drawAll(canvas, paint);
    }

    public BlurredFeatureRenderer(FacePoints points, Bitmap bitmap) {
        super(points, bitmap);
    }
}
