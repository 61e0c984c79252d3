package com.obvivex.libbeautycommon.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.crop.CropOverlayDrawable;

/**
 * The crop tool's picture, fitted into the view under a crop frame (CropOverlayDrawable). A drag near a
 * corner resizes the frame, a drag inside it moves it; a width/height ratio above 0 keeps the frame to that
 * shape, 0 leaves it free. The picture turns by quarter turns and mirrors; the crop is the frame's part of
 * the turned picture.
 */
public class CropImageView extends View {

    private static final int NONE = -2, MOVE = -1;

    private final CropOverlayDrawable overlay;
    private final List<Matrix> turns = new ArrayList<Matrix>();
    private final RectF frame = new RectF();
    private final Matrix shown = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dim = new Paint();
    private Bitmap picture;
    private float ratio;
    private float scale = 1;
    private int drag = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlay = new CropOverlayDrawable(context);
        dim.setColor(0x99000000);
    }

    /**
     * Shows the drawable's bitmap, unturned, with a frame of frameWidth x frameHeight picture pixels in its
     * middle (0: the whole width or height).
     */
    public void setDrawable(Drawable drawable, int frameWidth, int frameHeight) {
        picture = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        turns.clear();
        frame.setEmpty();
        if (picture != null) {
            float w = frameWidth > 0 ? Math.min(frameWidth, picture.getWidth()) : picture.getWidth();
            float h = frameHeight > 0 ? Math.min(frameHeight, picture.getHeight()) : picture.getHeight();
            centerFrame(w, h);
        }
        invalidate();
    }

    /**
     * Keeps the frame to width / height = ratio, as large as the picture allows, in its middle; 0 frees it.
     */
    public void setFloatRationWH(float ratio) {
        this.ratio = ratio;
        if (picture != null && ratio > 0) {
            float w = picture.getWidth();
            float h = picture.getHeight();
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
            centerFrame(w, h);
        }
        invalidate();
    }

    /**
     * Turns the picture by degrees (a multiple of 90, positive clockwise).
     */
    public void rotate(int degrees) {
        Matrix m = new Matrix();
        m.setRotate(degrees);
        turn(m);
    }

    /**
     * Mirrors the picture, top to bottom when vertical, else left to right.
     */
    public void flip(boolean vertical) {
        Matrix m = new Matrix();
        m.setScale(vertical ? 1 : -1, vertical ? -1 : 1);
        turn(m);
    }

    private void turn(Matrix m) {
        if (picture == null) {
            return;
        }
        turns.add(m);
        picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), m, false);
        centerFrame(picture.getWidth(), picture.getHeight());
        setFloatRationWH(ratio);
    }

    private void centerFrame(float w, float h) {
        float left = (picture.getWidth() - w) / 2;
        float top = (picture.getHeight() - h) / 2;
        frame.set(left, top, left + w, top + h);
    }

    /**
     * The frame's part of the turned picture.
     */
    public Bitmap getCropImage() {
        if (picture == null) {
            return null;
        }
        Rect r = cropRect(picture.getWidth(), picture.getHeight());
        return Bitmap.createBitmap(picture, r.left, r.top, r.width(), r.height());
    }

    /**
     * Turns and crops another bitmap of the picture (a region mask of any size) as the picture is; null stays null.
     */
    public Bitmap applyCrop(Bitmap bitmap) {
        if (bitmap == null || picture == null) {
            return null;
        }
        for (Matrix m : turns) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
        }
        Rect r = cropRect(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    private Rect cropRect(int width, int height) {
        float sx = (float) width / picture.getWidth();
        float sy = (float) height / picture.getHeight();
        int left = Math.max(0, Math.round(frame.left * sx));
        int top = Math.max(0, Math.round(frame.top * sy));
        int right = Math.min(width, Math.max(left + 1, Math.round(frame.right * sx)));
        int bottom = Math.min(height, Math.max(top + 1, Math.round(frame.bottom * sy)));
        return new Rect(left, top, right, bottom);
    }

    private void layoutPicture() {
        float inset = overlay.getCornerWidth();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        scale = Math.min((w - inset) / picture.getWidth(), (h - inset) / picture.getHeight());
        shown.setScale(scale, scale);
        shown.postTranslate(getPaddingLeft() + (w - picture.getWidth() * scale) / 2,
                getPaddingTop() + (h - picture.getHeight() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture == null || getWidth() == 0) {
            return;
        }
        layoutPicture();
        canvas.drawBitmap(picture, shown, paint);
        RectF whole = new RectF(0, 0, picture.getWidth(), picture.getHeight());
        RectF cut = new RectF();
        shown.mapRect(whole);
        shown.mapRect(cut, frame);
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(whole, Path.Direction.CW);
        outside.addRect(cut, Path.Direction.CW);
        canvas.drawPath(outside, dim);
        Rect bounds = new Rect();
        cut.round(bounds);
        overlay.setBounds(bounds);
        overlay.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (picture == null) {
            return false;
        }
        layoutPicture();
        Matrix inverse = new Matrix();
        shown.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        float reach = overlay.getCornerWidth() / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drag = frame.contains(p[0], p[1]) ? MOVE : NONE;
                float[] corners = {frame.left, frame.top, frame.right, frame.top, frame.left, frame.bottom, frame.right, frame.bottom};
                for (int c = 0; c < 4; c++) {
                    if (Math.abs(p[0] - corners[2 * c]) < reach && Math.abs(p[1] - corners[2 * c + 1]) < reach) {
                        drag = c;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == MOVE) {
                    float dx = Math.max(-frame.left, Math.min(p[0] - lastX, picture.getWidth() - frame.right));
                    float dy = Math.max(-frame.top, Math.min(p[1] - lastY, picture.getHeight() - frame.bottom));
                    frame.offset(dx, dy);
                } else if (drag >= 0) {
                    moveCorner(drag % 2 == 1, drag >= 2, p[0], p[1], reach);
                }
                invalidate();
                break;
            default:
                drag = NONE;
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    /**
     * Drags one corner while the opposite one stays, inside the picture and, with a ratio, to its shape.
     */
    private void moveCorner(boolean right, boolean bottom, float x, float y, float min) {
        float ox = right ? frame.left : frame.right;
        float oy = bottom ? frame.top : frame.bottom;
        float maxW = right ? picture.getWidth() - ox : ox;
        float maxH = bottom ? picture.getHeight() - oy : oy;
        float w = Math.min(Math.max(right ? x - ox : ox - x, min), maxW);
        float h = Math.min(Math.max(bottom ? y - oy : oy - y, min), maxH);
        if (ratio > 0) {
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        frame.set(right ? ox : ox - w, bottom ? oy : oy - h, right ? ox + w : ox, bottom ? oy + h : oy);
    }
}
