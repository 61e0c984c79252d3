/*
 * Draws the bundled model face image, scaled by the display density and shifted so the point being
 * edited sits at the view's center, with a dot over each point in a given set of indices. The
 * point coordinates from ModelFacePoints are treated as fractions of the model bitmap size and
 * mapped through the same matrix as the image. Nothing is drawn until both the face points and the
 * index set have been supplied; the setters only store values, so the caller must invalidate to
 * redraw.
 */
package com.obvivex.libmakeup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obvivex.libmakeup.data.ModelFacePoints;

import image.crop.BitmapUtils;
import display.DisplayUtils;

/**
 *
 * model points preview view
 */

public class ModelPointsPreviewView extends View
{
    private Paint paint;
    private Matrix matrix;
    private float scale;
    private Bitmap modelBitmap;
    private int selectedRadius;
    private int normalRadius;
    private int touchPointIndex;
    private int[] trimPointIndices;
    private float bitmapWidth;
    private float bitmapHeight;
    private ModelFacePoints facePoints;
    private float[] mappedPoint=new float[2];

    public ModelPointsPreviewView(Context context) {
        super(context);
        initPaint();
    }

    //Init necessary component to paint
    private void initPaint() {
        modelBitmap=BitmapUtils.loadAssetBitmap(getResources(),"makeup/model.png");
        bitmapWidth=modelBitmap.getWidth();
        bitmapHeight=modelBitmap.getHeight();

        paint=new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        matrix=new Matrix();
        normalRadius= DisplayUtils.dp2px(getContext(),4.0f);
        selectedRadius=DisplayUtils.dp2px(getContext(),4.5f);
        // One dp in pixels (dp2px(1)), used as the zoom factor for the model image.
        scale = DisplayUtils.dp2px(getContext(),1.0f) * 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(facePoints==null||trimPointIndices==null)
            return;
        // Example: with a 500-pixel-wide bitmap, an x of 0.4 becomes 200, then 600 at scale 3; in
        // a 1000-pixel-wide view diffWidth is 500 - 600 = -100, which moves the image left so that
        // point lands at the center.
        float[] trimPoint=facePoints.getPoint(touchPointIndex);
        trimPoint[0]=trimPoint[0]*bitmapWidth;
        trimPoint[1]=trimPoint[1]*bitmapHeight;
        matrix.setScale(scale,scale);
        float centerHeightPoint=trimPoint[1]*scale;
        float centerWidthPoint=trimPoint[0]*scale;
        // Half the view size is taken with a right shift by one.
        float diffWidth=(getWidth()>>1)-centerWidthPoint;
        float diffHeight=(getHeight()>>1)-centerHeightPoint;
        matrix.postTranslate(diffWidth,diffHeight);
        canvas.drawBitmap(modelBitmap,matrix,null);
        if(trimPointIndices!=null&&facePoints!=null)
        {
            for (int pointIndex:trimPointIndices)
            {
                float[] pointDest=facePoints.getPoint(pointIndex);
                pointDest[0]=pointDest[0]*bitmapWidth;
                pointDest[1]=pointDest[1]*bitmapHeight;
                matrix.mapPoints(mappedPoint,pointDest);
                // The point being edited is drawn in the highlight color with the slightly larger
                // radius; every other point is white.
                if(touchPointIndex==pointIndex)
                {
                    paint.setColor(0xffff4569);
                    canvas.drawCircle(mappedPoint[0], mappedPoint[1], selectedRadius,paint);
                }
                else
                {
                    paint.setColor(0xffffffff);
                    canvas.drawCircle(mappedPoint[0], mappedPoint[1], normalRadius, paint);
                }
            }
        }
    }
    public ModelPointsPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * Coordinates are read in onDraw, so they must still be valid at the next draw.
     */
    public void setModelFacePoints(ModelFacePoints points)
    {
        facePoints=points;
    }

    public void setTouchPointPos(int pos) {
        touchPointIndex = pos;
    }

    public void setTrimPointPos(int[] trimPoint) {
        trimPointIndices = trimPoint;
    }
}
