/*
 * Base renderer that fills shapes from face landmarks onto its own black bitmap, sized from the
 * input. Subclasses override drawShape, build coordinate arrays from the shared face points and
 * call the base drawShape, which turns fractions of the bitmap size into pixels and fills the
 * polygon. getBitmap runs the drawing on every call and returns the same bitmap, and the five
 * other public getters simply delegate to it.
 */
package app.facepaint;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.obvivex.libbeautycommon.data.FacePoints;

import v3.BitmapUtils3;

/**
 * 根据人脸点的坐标在Bitmap上绘制形状的基类。
 */
public class FaceRenderer implements BitmapProvider{
    protected FacePoints points;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;

    /**
     * 基于人脸点和一个缩放后的Bitmap创建渲染器
     * @param points 点对象
     * @param bitmap 原始Bitmap,会被缩放到最大600后用于绘制
     */
    public FaceRenderer(FacePoints points,Bitmap bitmap) {
        // On a null or recycled input, or a failed scale, construction stops early: bitmap, points
        // and canvas stay null and getBitmap returns null.
        if (bitmap == null || bitmap.isRecycled()) return;

        this.bitmap = BitmapUtils3.scaleToMax(bitmap, 600);
        if (this.bitmap == null || this.bitmap.isRecycled()) return;


        this.points = points;

        initCanvas();
    }

    /**
     * 按指定坐标绘制一个多边形  x[0] y[0] x[1] y[1]
     * @param coords
     */
    private void drawPolygon(float[] coords) {
        Path path = new Path();
        // Example: on a 600x400 bitmap the pair (0.5, 0.25) becomes pixel (300, 100). The loop
        // covers coords.length / 2 pairs, so an odd trailing value is ignored, and the final
        // lineTo closes the outline back to the first point.
        path.moveTo(coords[0] * bitmap.getWidth(), coords[1] * bitmap.getHeight());
        for (int i = 0; i < coords.length / 2; i++) {
            path.lineTo(coords[i * 2] * bitmap.getWidth(), coords[i * 2 + 1] * bitmap.getHeight());
        }
        path.lineTo(coords[0] * bitmap.getWidth(), coords[1] * bitmap.getHeight());
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制图形
     * @param coords 整个图形坐标
     * @param center 图形中心点坐标
     * @param scale 缩放比例
     */
    private void drawScaledPolygon(float[] coords, float[] center, float scale) {
        Path path = new Path();
        //移动画笔到初始位置 移动后的点位置=中心点+(原始点-中心点)*缩放比例
        path.moveTo(center[0] * bitmap.getWidth() + (coords[0] * bitmap.getWidth() - center[0] * bitmap.getWidth()) * scale, center[1] * bitmap.getHeight() + (coords[1] * bitmap.getHeight() - center[1] * bitmap.getHeight()) * scale);
        for (int i = 0; i < coords.length / 2; i++) {
            path.lineTo(center[0] * bitmap.getWidth() + (coords[i * 2] * bitmap.getWidth() - center[0] * bitmap.getWidth()) * scale, center[1] * bitmap.getHeight() + (coords[i * 2 + 1] * bitmap.getHeight() - center[1] * bitmap.getHeight()) * scale);
        }
        path.lineTo(center[0] * bitmap.getWidth() + (coords[0] * bitmap.getWidth() - center[0] * bitmap.getWidth()) * scale, center[1] * bitmap.getHeight() + (coords[1] * bitmap.getHeight() - center[1] * bitmap.getHeight()) * scale);
        canvas.drawPath(path, paint);
    }

    /**
     * 初始化画布
     */
    private void initCanvas() {
        canvas = new Canvas(bitmap);
        //设置画布背景颜色为黑色
        canvas.drawColor(Color.BLACK);

        paint = new Paint();
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        //BlurMaskFilter 给图像的边缘做一个模糊的效果
        BlurMaskFilter blur;
        // FILL style with a 2.5 NORMAL blur makes each polygon a solid area with soft edges unless
        // a subclass changes the shared paint.
        blur = new BlurMaskFilter(2.5f, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(blur);
    }

    //绘制图像并返回
    @Override
    public Bitmap getBitmap(){

        if(bitmap == null){
            return null;
        }
        // The canvas is not cleared first, so repeated calls paint over the previous result.
        drawShape(canvas,paint,null);
        return bitmap;

    }

    /**
     * The landmarks' normalized coordinates as x,y pairs, in the given order.
     */
    protected float[] coords(int... indices) {
        // Example: coords(3, 5) gives {x3, y3, x5, y5}, ready for drawShape.
        float[] xy = new float[indices.length * 2];
        for (int i = 0; i < indices.length; i++) {
            float[] point = points.getPoint(indices[i]);
            xy[i * 2] = point[0];
            xy[i * 2 + 1] = point[1];
        }
        return xy;
    }

    public Bitmap render() {
        return getBitmap();
    }

    public Bitmap create() {
        return getBitmap();
    }

    public Bitmap build() {
        return getBitmap();
    }

    public Bitmap createBitmap() {
        return getBitmap();
    }

    public Bitmap apply() {
        return getBitmap();
    }

    /**
     * Draws the shape.
     *
     * @param canvas
     * @param paint
     * @param coords with values between 0.0f and 1.0f.
     */
    protected void drawShape(Canvas canvas, Paint paint, float[] coords) {

        // Null coords, as sent by getBitmap, draw nothing here; subclasses override this and call
        // it with their own arrays.
        if (coords != null) drawPolygon(coords);
    }
    /**
     * 缩放绘制图像
     * Draws the shape.
     * @param canvas
     * @param paint
     * @param coords with values between 0.0f and 1.0f.
     */
    protected void drawScaledShape(Canvas canvas, Paint paint, float[] coords, float[] center, float scale) {

        if (coords != null) drawScaledPolygon(coords, center, scale);
    }
}
