/*
 * Shows the faces held by FaceDataHolder over a picture and lets the user tap one of them. onDraw
 * darkens the whole view, punches clear holes where the faces are and outlines each face with
 * white corner marks. Face rectangles are in image coordinates and go through the provider's
 * display matrix each time, so drawing and hit testing follow the current zoom and pan of the
 * image. A touch inside a face reports it to ChooseFaceListener.
 */
package com.obvivex.libmakeup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.obvivex.libbeautycommon.detector.SgFaceInfo;
import com.obvivex.libbeautycommon.view.SgImageView;

import app.facemask.FaceDataHolder;

/**
 *
 *  MultiplyFaceChoseView is a view that display a multiply faces on it and let
 * user choose one of the faces
 */

public class MultiplyFaceChoseView extends FrameLayout
{
    private FaceDataHolder faceDetector;
    private SgImageView.ImageMatrixProvider faceRectProvider;
    private ChooseFaceListener chooseFaceListener;
    //Interface of Choose Face Listener
    public interface ChooseFaceListener
    {
        void onFaceChosen(SgFaceInfo selectedFace);
    }

    //Construction method
    public MultiplyFaceChoseView(Context context, SgImageView.ImageMatrixProvider dataHolder) {
        super(context);
        faceRectProvider = dataHolder;
        faceDetector= FaceDataHolder.getInstance();
        // Giving the layout a background, even a fully transparent one, makes the framework call
        // onDraw for this ViewGroup.
        setBackgroundColor(Color.argb(0, 0, 0, 0));
        setClickable(true);
    }

    //Draw the rects of face of this faces
    private void drawFaceBounds(Canvas canvas, Paint paint) {
        // draw rects for faces
        for (final SgFaceInfo faceInfo : faceDetector.getFaces()) {
            canvas.drawRect(toViewRect(faceInfo.faceRect), paint);
        }
    }

    // draw angle lines for faces
    private void drawFaceCorners(Canvas canvas, Paint paint)
    {
        for (final SgFaceInfo faceInfo : faceDetector.getFaces()) {
            final RectF rect = toViewRect(faceInfo.faceRect);

            // draw lines
            float lineLength = 0.25f * (rect.right - rect.left);
            Path path = new Path();
            // lefttop
            path.moveTo(rect.left, rect.top + lineLength);
            path.lineTo(rect.left, rect.top);
            path.lineTo(rect.left + lineLength, rect.top);
            // righttop
            Path pathrt = new Path();
            pathrt.moveTo(rect.right - lineLength, rect.top);
            pathrt.lineTo(rect.right, rect.top);
            pathrt.lineTo(rect.right, rect.top + lineLength);
            // leftbottom
            Path pathlb = new Path();
            pathlb.moveTo(rect.left, rect.bottom - lineLength);
            pathlb.lineTo(rect.left, rect.bottom);
            pathlb.lineTo(rect.left + lineLength, rect.bottom);
            // rightbottom
            Path pathrb = new Path();
            pathrb.moveTo(rect.right - lineLength, rect.bottom);
            pathrb.lineTo(rect.right, rect.bottom);
            pathrb.lineTo(rect.right, rect.bottom - lineLength);

            canvas.drawPath(path, paint);
            canvas.drawPath(pathrt, paint);
            canvas.drawPath(pathlb, paint);
            canvas.drawPath(pathrb, paint);
        }
    }

    /**
     * Returns the first face in FaceDataHolder's order whose mapped rectangle contains the point,
     * so where faces overlap the earlier one wins; returns null outside every face.
     */
    @SuppressWarnings("ResourceType")
    private SgFaceInfo findFaceAt(float previewX, float previewY) {
        for (final SgFaceInfo faceInfo : faceDetector.getFaces()) {
            final RectF rect = toViewRect(faceInfo.faceRect);
            if (rect.contains(previewX, previewY))
                return faceInfo;
        }

        return null;
    }

    // map to current view coords
    private RectF toViewRect(Rect objectRect) {
        final RectF rect = new RectF();
        final RectF objectRectf = new RectF(objectRect.left, objectRect.top, objectRect.right, objectRect.bottom);
        // A new matrix result is computed on every call, so the mapping is never cached.
        faceRectProvider.getDisplayMatrix().mapRect(rect, objectRectf);
        return rect;
    }

    //Draw the face on Canvas
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Paint paint = new Paint();
        final int maskColor = Color.argb(204, 0, 0, 0);
        paint.setColor(maskColor);
        paint.setAlpha(204);

        // Drawing into an offscreen layer keeps the DST_OUT step below from clearing pixels of
        // whatever lies beneath this view; only the dark mask is cut.
        final int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(),
                paint, Canvas.ALL_SAVE_FLAG);

        canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);

        // DST_OUT with an opaque paint erases the mask wherever a face rectangle is drawn, leaving
        // each face fully clear.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        paint.setColor(Color.BLACK);
        paint.setAlpha(255);

        drawFaceBounds(canvas, paint);

        paint.setXfermode(null);

        canvas.restoreToCount(saveCount);

        // Drawn after the layer is restored, so the corner marks sit on top of the mask and are
        // not cut out.
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6.f);
        paint.setStyle(Paint.Style.STROKE);

        drawFaceCorners(canvas, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Only the initial press is tested; moves and releases are ignored.
        if (action==MotionEvent.ACTION_DOWN)
        {
            SgFaceInfo face = findFaceAt(event.getX(), event.getY());
            if(face!=null)
            {
                if(chooseFaceListener!=null)
                    chooseFaceListener.onFaceChosen(face);
            }
        }
        // Every touch is consumed, so views underneath never receive touches while this view is
        // shown.
        return true;
    }

    public void setChooseFaceListener(ChooseFaceListener callback) {
        chooseFaceListener=callback;
    }
}
