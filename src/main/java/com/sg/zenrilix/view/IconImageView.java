/*
 * Draws a bitmap on white so that a chosen point of it, after the base matrix, lands at the middle
 * of the view, shifted up and left by half of dx. Only setCenter schedules a redraw, so the
 * bitmap, matrix and dx should be set before it is called.
 */
package com.sg.zenrilix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class IconImageView extends View {
    private Paint paint=new Paint();
    private Bitmap bitmap;
    private PointF center=new PointF();
    private Matrix drawMatrix=new Matrix();
    private Matrix baseMatrix=new Matrix();

    private float dx=6f;

    public IconImageView(Context context) {
        super(context);
    }

    public IconImageView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    public IconImageView(Context context,AttributeSet attributeSet,int defStyle) {
        super(context,attributeSet,defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.WHITE);

        drawMatrix.reset();
        if (bitmap == null) {
            return;
        }

        // The base matrix applies first, then the chosen point moves to the origin and on to the
        // view center. For a 100x100 view with center (40,60) and dx 6, the net shift is (7,-13).
        drawMatrix.set(baseMatrix);
        drawMatrix.postTranslate(-center.x,-center.y);
        drawMatrix.postTranslate(-dx/2f,-dx/2);
        drawMatrix.postTranslate(getWidth()/2f,getHeight()/2f);

        canvas.drawBitmap(bitmap,drawMatrix,paint);
    }

    public void setCenter(float cx,float cy) {
        this.center.set(cx,cy);

        postInvalidate();
    }

    public void setDx(float dx ) {
        this.dx=dx;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setImageMatrix(Matrix baseMatrix) {
        // The matrix is copied, so later changes to the caller's matrix have no effect here.
        this.baseMatrix.set(baseMatrix);
    }
}
