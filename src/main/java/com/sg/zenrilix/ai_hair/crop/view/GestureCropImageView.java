/*
 * Keeps the picture behind the crop frame in one matrix of scale and translation. setCropRect
 * supplies the frame, and wrapCropBounds fits the picture over it and fixes minScale. The two
 * detectors then zoom between minScale and minScale times maxScaleMultiplier and drag, and
 * keepFrameCovered shifts the picture back when the finger lifts. getCroppedBitmap maps the frame
 * through the inverse matrix to choose the bitmap pixels. Nothing moves or crops until both a
 * picture and a frame are set.
 */
package com.sg.zenrilix.ai_hair.crop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.sg.zenrilix.R;

import cropview.CropAspectListener;

/**
 * The picture under the crop frame: it always covers the frame, moves with a finger and zooms with two, and gives
 * the part of the picture inside the frame as the crop.
 */
public class GestureCropImageView extends AppCompatImageView {

    /**
     * Maps bitmap pixels to view coordinates; only uniform scaling and translation are applied, so
     * its x scale is the zoom.
     */
    private final Matrix matrix = new Matrix();
    private final RectF cropRect = new RectF();
    private Bitmap bitmap;
    private float targetAspectRatio;
    private boolean scaleEnabled = true;
    private boolean rotateEnabled;
    private float maxScaleMultiplier = 10f;
    /**
     * Zero means no limit on the loaded picture's longer side.
     */
    private int maxBitmapSize;
    /**
     * Zero means no limit on the result in that direction.
     */
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    /**
     * Zero or less makes wrapCropBounds snap instead of animate.
     */
    private long wrapAnimDuration = 500L;
    /**
     * The smallest zoom at which the picture still covers the frame.
     */
    private float minScale = 1f;
    private CropAspectListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // The new total scale is held within [minScale, minScale × maxScaleMultiplier],
                // and the step is that value over the current scale: with minScale 0.5 and
                // multiplier 10, a zoom of 4 pinched by 1.5 stops at 5, a step of 1.25.
                float factor = Math.max(minScale, Math.min(minScale * maxScaleMultiplier, scale * detector.getScaleFactor())) / scale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The detector gives the distance scrolled since the last event, opposite to the
                // finger, hence the minus signs.
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void applyStyledAttributes(TypedArray a) {
        targetAspectRatio = a.getFloat(R.styleable.CropView_crop_aspect_ratio, 0f);
    }

    public void setCropBoundsChangeListener(CropAspectListener listener) {
        this.listener = listener;
    }

    public void setMaxBitmapSize(int size) {
        maxBitmapSize = size;
    }

    public void setMaxScaleMultiplier(float multiplier) {
        maxScaleMultiplier = multiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        wrapAnimDuration = duration;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Turning is not offered: the picture keeps its orientation. */
    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    public void setMaxResultImageSizeX(int size) {
        maxResultImageSizeX = size;
    }

    public void setMaxResultImageSizeY(int size) {
        maxResultImageSizeY = size;
    }

    /** The picture to crop; one larger than the max bitmap size (when set) is scaled down first. */
    public void setCropBitmap(Bitmap source) {
        bitmap = source;
        // A 4000×3000 picture with a 2000 limit is scaled by 0.5 to 2000×1500; the copy is what
        // gets cropped, so the crop is measured in its pixels.
        if (maxBitmapSize > 0 && Math.max(source.getWidth(), source.getHeight()) > maxBitmapSize) {
            float s = (float) maxBitmapSize / Math.max(source.getWidth(), source.getHeight());
            bitmap = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * s), Math.round(source.getHeight() * s), true);
        }
        setImageBitmap(bitmap);
        // The fit is immediate here, and it does nothing until a frame exists.
        wrapCropBounds(false);
    }

    /** Width over height of the crop; the frame follows through the listener. */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        // The picture is refitted only when the new frame arrives through setCropRect.
        if (listener != null) {
            listener.onCropAspectRatioChanged(ratio);
        }
    }

    /** The frame in this view's coordinates. */
    public void setCropRect(RectF rect) {
        cropRect.set(rect);
        wrapCropBounds(true);
    }

    /** Scales and moves the picture so that it just covers the frame, centred on it. */
    private void wrapCropBounds(boolean animate) {
        if (bitmap == null || cropRect.isEmpty()) return;
        // The larger ratio makes both sides reach the frame: a 600×800 frame at the origin over a
        // 1200×1200 bitmap gives max(0.5, 0.667) = 0.667, an 800×800 picture moved 100 left and
        // not moved vertically.
        minScale = Math.max(cropRect.width() / bitmap.getWidth(), cropRect.height() / bitmap.getHeight());
        final Matrix target = new Matrix();
        target.setScale(minScale, minScale);
        target.postTranslate(cropRect.centerX() - bitmap.getWidth() * minScale / 2f,
                cropRect.centerY() - bitmap.getHeight() * minScale / 2f);
        if (!animate || wrapAnimDuration <= 0) {
            matrix.set(target);
            setImageMatrix(matrix);
            return;
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        matrix.getValues(from);
        target.getValues(to);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(wrapAnimDuration);
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float[] now = new float[9];
            // Each of the nine values is blended linearly; with only scale and translation at both
            // ends, every step keeps that form.
            for (int i = 0; i < 9; i++) now[i] = from[i] + (to[i] - from[i]) * t;
            matrix.setValues(now);
            setImageMatrix(matrix);
        });
        animator.start();
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, touches are not taken and reach other views.
        if (bitmap == null) return false;
        // Both detectors see every event, so one gesture can zoom and pan together; with scaling
        // off, pinches do nothing.
        if (scaleEnabled) scaleDetector.onTouchEvent(event);
        dragDetector.onTouchEvent(event);
        // Bounds are corrected only when the gesture ends, so during it the frame may show bare
        // space.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            keepFrameCovered();
        }
        return true;
    }

    /** After a gesture the picture is moved back so that no part of the frame is left bare. */
    private void keepFrameCovered() {
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        // As the zoom stays at or above minScale, the picture is at least as large as the frame,
        // so at most one side per axis can fall inside it: a left edge at 130 over a frame
        // starting at 100 moves by −30.
        float dx = shown.left > cropRect.left ? cropRect.left - shown.left : shown.right < cropRect.right ? cropRect.right - shown.right : 0;
        float dy = shown.top > cropRect.top ? cropRect.top - shown.top : shown.bottom < cropRect.bottom ? cropRect.bottom - shown.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /** The part of the picture inside the frame, at most the max result size; null before a picture is set. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || cropRect.isEmpty()) return null;
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF source = new RectF(cropRect);
        // The inverse takes the frame from view coordinates into bitmap pixels.
        inverse.mapRect(source);
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        // The area is rounded and clipped to the bitmap; a frame wholly off the picture gives
        // null.
        int width = Math.min(bitmap.getWidth() - left, Math.round(source.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(source.height()));
        if (width <= 0 || height <= 0) return null;
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        float s = 1f;
        // One factor for both sides keeps the shape: a 900×1200 crop with both limits at 600 gives
        // min(1, 0.667, 0.5) = 0.5 and a 450×600 result; a smaller crop is never enlarged.
        if (maxResultImageSizeX > 0) s = Math.min(s, (float) maxResultImageSizeX / width);
        if (maxResultImageSizeY > 0) s = Math.min(s, (float) maxResultImageSizeY / height);
        if (s < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * s)), Math.max(1, Math.round(height * s)), true);
        }
        return cropped;
    }
}
