/*
 * Paints a flat colour-coded map of face regions on the base renderer's black bitmap. drawShape
 * removes the blur from the shared paint so edges are sharp, then fills six polygons in a fixed
 * order where each later fill covers earlier ones: contour, brows, lip outline, eyes, lower lip
 * and upper lip. Some polygons use raw landmark positions, while others push selected points
 * outward from a centre landmark.
 */
package app.facepaint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.obvivex.libbeautycommon.data.FacePoints;

/**
 * 渲染脸上的特征
 * 包含：
 * 绘制脸部轮廓;
 * 绘制眉毛;
 * 绘制唇部轮廓;
 * 绘制眼睛部位;
 * 绘制下唇部;
 * 绘制上唇部;
 */
public class FeatureOutlineRenderer extends FaceRenderer {
    private void drawAll(Canvas canvas, Paint paint) {
        drawContour(canvas, paint);//绘制脸部白色轮廓
        drawBrows(canvas, paint);//绘制绿色的眉毛区域
        drawLipOutline(canvas, paint);//绘制黑色的唇部轮廓
        drawEyes(canvas, paint);//绘制黑色的眼睛部位
        drawLowerLip(canvas, paint);//绘制黑色的下唇
        drawUpperLip(canvas, paint);//绘制蓝色的上唇

    }

    private void drawContour(Canvas canvas, Paint paint) {
        //脸部轮廓坐标点
        int[] indicesl = new int[]{0, 4, 8, 12, 16, 20, 24, 28, 32, //脸的左半边点

                117, 115, 113, 111, 109, 107//右半边点
        };
        paint.setColor(Color.WHITE);
        // Fifteen points, nine from the first group and six from the second, traced as one closed
        // outline.
        super.drawShape(canvas, paint, toFloatArray(indicesl));
    }
    //绘制绿色的眉毛区域
    private void drawBrows(Canvas canvas, Paint paint) {
        int[] indices = new int[]{
                0, 33, 34, 35, 40, 41, 42, 32,// 左侧点
                117, 115, 113, 111, 109, 107// 右侧点
        };
        //眉毛区域及向外扩展一点
        float[] xy = new float[28];
        // Fourteen points in 28 floats: point 0 and the last seven keep their positions, while
        // points 33, 34, 35, 40, 41 and 42 are pushed 1.2 times as far from point 46. Example: x
        // 0.40 with point 46 at 0.50 gives (0.40 - 0.50) * 1.2 + 0.50 = 0.38.
        xy[0] = this.points.getPoint(indices[0])[0];
        xy[1] = this.points.getPoint(indices[0])[1];
        xy[2] = (this.points.getPoint(33)[0] - this.points.getPoint(46)[0]) * 1.2f + this.points.getPoint(46)[0];
        xy[3] = (this.points.getPoint(33)[1] - this.points.getPoint(46)[1]) * 1.2f + this.points.getPoint(46)[1];
        xy[4] = (this.points.getPoint(34)[0] - this.points.getPoint(46)[0]) * 1.2f + this.points.getPoint(46)[0];
        xy[5] = (this.points.getPoint(34)[1] - this.points.getPoint(46)[1]) * 1.2f + this.points.getPoint(46)[1];
        xy[6] = (this.points.getPoint(35)[0] - this.points.getPoint(46)[0]) * 1.2f + this.points.getPoint(46)[0];
        xy[7] = (this.points.getPoint(35)[1] - this.points.getPoint(46)[1]) * 1.2f + this.points.getPoint(46)[1];
        xy[8] = (this.points.getPoint(40)[0] - this.points.getPoint(46)[0]) * 1.2f + this.points.getPoint(46)[0];
        xy[9] = (this.points.getPoint(40)[1] - this.points.getPoint(46)[1]) * 1.2f + this.points.getPoint(46)[1];
        xy[10] = (this.points.getPoint(41)[0] - this.points.getPoint(46)[0]) * 1.2f + this.points.getPoint(46)[0];
        xy[11] = (this.points.getPoint(41)[1] - this.points.getPoint(46)[1]) * 1.2f + this.points.getPoint(46)[1];
        xy[12] = (this.points.getPoint(42)[0] - this.points.getPoint(46)[0]) * 1.2f + this.points.getPoint(46)[0];
        xy[13] = (this.points.getPoint(42)[1] - this.points.getPoint(46)[1]) * 1.2f + this.points.getPoint(46)[1];
        // i from 7 to 13 fills slots 14 to 27 from indices[7] onward, starting with point 32.
        for (int i = 7; i < 14; i++) { //其他点位置不变;
            xy[i * 2] = this.points.getPoint(indices[i])[0];
            xy[i * 2 + 1] = this.points.getPoint(indices[i])[1];
        }
        paint.setColor(Color.GREEN);
        super.drawShape(canvas, paint, xy);

    }

    /**
     * 绘制黑色的唇部轮廓
     * @param canvas
     * @param paint
     */
    private void drawLipOutline(Canvas canvas, Paint paint) {
        int[] indices = new int[]{
                52, 72, 55, 73
        };
        // Four points enlarged 1.35 times around point 74: x 0.30 with the centre at 0.40 becomes
        // 0.265.
        float[] center = this.points.getPoint(74);
        float[] xy = new float[8];
        for (int i = 0; i < 4; i++) {
            float[] point = this.points.getPoint(indices[i]);
            xy[i * 2] = (point[0] - center[0]) * 1.35f + center[0];
            xy[i * 2 + 1] = (point[1] - center[1]) * 1.35f + center[1];
        }
        paint.setColor(Color.BLACK);
        super.drawShape(canvas, paint, xy);
    }

    /**
     * 绘制黑色的下唇
     * @param canvas
     * @param paint
     */
    private void drawLowerLip(Canvas canvas, Paint paint) {
        //下唇点
        int[] indicesdown = new int[]{
                84, 86, 87, 88, 90, 92, 93, 94// 下唇点
        };
        //绘制颜色
        paint.setColor(Color.BLACK);
        // Drawn after the eyes, so this black area covers any overlap with earlier fills.
        super.drawShape(canvas, paint, toFloatArray(indicesdown));
    }

    /**
     * 绘制蓝色的上唇
     * @param canvas
     * @param paint
     */
    private void drawUpperLip(Canvas canvas, Paint paint) {
        //上唇点
        int[] indicesup = new int[]{
                46,82, 86, 87, 88, 83 //上唇点
        };
        //绘制颜色
        paint.setColor(Color.BLUE);
        // Last fill, so the blue region sits on top of everything drawn before it.
        super.drawShape(canvas, paint, toFloatArray(indicesup));
    }

    /**
     * 绘制黑色的眼睛部位
     * @param canvas
     * @param paint
     */
    private void drawEyes(Canvas canvas, Paint paint) {
        int[] indices = new int[]{
                58, 75, 61, 76
        };
        // Same 1.35 enlargement as the lip outline, but around point 77.
        float[] center = this.points.getPoint(77);
        float[] xy = new float[8];
        for (int i = 0; i < 4; i++) {
            float[] point = this.points.getPoint(indices[i]);
            xy[i * 2] = (point[0] - center[0]) * 1.35f + center[0];
            xy[i * 2 + 1] = (point[1] - center[1]) * 1.35f + center[1];
        }
        paint.setColor(Color.BLACK);
        super.drawShape(canvas, paint, xy);
    }

    /**
     * 将指定坐标点转为可渲染坐标点
     * @param indices
     * @return
     */
    private float[] toFloatArray(int[] indices) {
        // Same layout as the base coords helper: x and y of each index, in order.
        float[] xy = new float[indices.length * 2];
        for (int i = 0; i < indices.length; i++) {
            xy[i * 2] = this.points.getPoint(indices[i])[0];
            xy[i * 2 + 1] = this.points.getPoint(indices[i])[1];
        }
        return xy;
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, float[] coords) {
        // Clearing the filter here overrides the base class's 2.5 blur for every fill that
        // follows.
        paint.setMaskFilter(null);
        drawAll(canvas, paint);
    }

    public FeatureOutlineRenderer(FacePoints points, Bitmap bitmap) {
        super(points, bitmap);
    }
}
