/*
 * Paints four colour-coded regions from face landmarks onto the base renderer's bitmap. drawShape
 * lets the base handle the incoming coords, removes the blur, then fills two eight-point polygons
 * enlarged around a centre landmark in red and green, and two five-point polygons of landmarks,
 * midpoints and extended points in blue and white. Later fills cover earlier ones.
 */
package app.facepaint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.obvivex.libbeautycommon.data.FacePoints;

import v3.PointUtils;

/**
 * 渲染嘴唇形状
 */
public class LipRenderer extends FaceRenderer {

    /**
     * 由一堆点 变为对应多个手动设置的PointF坐标点
     *
     * @param indices
     * @return
     */
    private PointF[] toPointFs(int[] indices) {
        // Copies the first two values of each indexed face point into a new PointF, in index
        // order.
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

    /**
     * 以center为中心按比例缩放各点，结果写入result
     *
     * @param points
     * @param result
     * @param rx
     * @param ry
     * @param center
     */
    private void scalePoints(PointF[] points, PointF[] result, float rx, float ry, float[] center) {
        // result may be the same array as points, since each entry is read before being written at
        // the same index; it must be at least as long and hold no null entries.
        for (int i = 0; i < points.length; i++) {
            result[i].x = ((points[i].x - center[0]) * rx + center[0]);
            result[i].y = ((points[i].y - center[1]) * ry + center[1]);
        }
    }

    /**
     * 渲染嘴唇形状
     * 脸上的特征
     */
    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] coords) {
        // getBitmap sends null coords, so this base call draws nothing; the blur is cleared only
        // after it.
        super.drawShape(canvas, paint, coords);
        paint.setMaskFilter(null);
        // 画上唇
        PointF[] hBox1 = toPointFs(new int[]{
                52, 53, 72, 54, 55, 56, 73, 57
        });

        // Scaled in place: each point moves to 1.35 times its distance from point 74, so x 0.30
        // with the centre at 0.40 becomes 0.265.
        float[] hp1 = points.getPoint(74);
        //缩放
        scalePoints(hBox1, hBox1, 1.35f, 1.35f, hp1);
        paint.setColor(Color.RED);
        super.drawShape(canvas, paint, PointUtils.flatten(hBox1, 2));
        // 画下唇
        PointF[] hBox3 = toPointFs(new int[]{
                58, 59, 75, 60, 61, 62, 76, 63
        });

        float[] hp3 = points.getPoint(77);
        //缩放
        scalePoints(hBox3, hBox3, 1.35f, 1.35f, hp3);
        paint.setColor(Color.GREEN);
        super.drawShape(canvas, paint, PointUtils.flatten(hBox3, 2));
        //画蓝色区域
        float[] uphb = new float[]{
                points.getPoint(78)[0],
                points.getPoint(78)[1],
                (points.getPoint(73)[0] + points.getPoint(82)[0]) / 2f,
                (points.getPoint(73)[1] + points.getPoint(82)[1]) / 2f,
                (points.getPoint(7)[0] + points.getPoint(52)[0]) / 2f,
                (points.getPoint(7)[1] + points.getPoint(52)[1]) / 2f,
                (points.getPoint(52)[0] - points.getPoint(104)[0]) * 1.4f + points.getPoint(104)[0],
                (points.getPoint(52)[1] - points.getPoint(104)[1]) * 1.4f + points.getPoint(104)[1],
                points.getPoint(73)[0],
                points.getPoint(73)[1],
        };
        //画白色区域
        float[] downhb = new float[]{
                points.getPoint(79)[0],
                points.getPoint(79)[1],
                (points.getPoint(76)[0] + points.getPoint(83)[0]) / 2f,
                (points.getPoint(76)[1] + points.getPoint(83)[1]) / 2f,
                (points.getPoint(25)[0] + points.getPoint(61)[0]) / 2f,
                (points.getPoint(25)[1] + points.getPoint(61)[1]) / 2f,
                (points.getPoint(61)[0] - points.getPoint(105)[0]) * 1.4f + points.getPoint(105)[0],
                (points.getPoint(61)[1] - points.getPoint(105)[1]) * 1.4f + points.getPoint(105)[1],
                points.getPoint(76)[0],
                points.getPoint(76)[1],
        };
        // The blue polygon runs through point 78, the midpoints of 73 and 82 and of 7 and 52,
        // point 52 pushed 1.4 times as far from point 104 (x 0.30 and 0.40 give 0.26), and point
        // 73; the white one follows the same pattern.
        paint.setColor(Color.BLUE);
        super.drawShape(canvas, paint, uphb);

        paint.setColor(Color.WHITE);
        super.drawShape(canvas, paint, downhb);
    }

    public LipRenderer(FacePoints points, Bitmap bitmap) {
        super(points, bitmap);
    }
}
