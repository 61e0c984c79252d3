/*
 * Computes and draws the crop frame. updateCropRect runs whenever the size or the target ratio
 * changes; it centres the largest frame of that ratio inside the padding, hands a copy to the
 * listener and redraws. onDraw then dims everything outside the frame (or outside an oval in it),
 * lays the grid and strokes the frame. The other setters restyle the drawing and invalidate.
 */
package com.sg.zenrilix.ai_hair.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.sg.zenrilix.R;

import cropview.CropOverlayListener;

/**
 * The crop frame drawn over the picture: the largest rectangle of the target aspect ratio that fits the view, with
 * the area outside it dimmed, a frame and a grid. Each new frame is reported to the listener.
 */
public class OverlayView extends View {

    /**
     * The frame in this view's coordinates; it is empty until the view has a size, and until then
     * nothing is drawn.
     */
    private final RectF cropRect = new RectF();
    private final Paint dimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float targetAspectRatio = 1f;
    private boolean circleDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    /**
     * The count of inner grid lines each way; two per side splits the frame into thirds.
     */
    private int gridRows = 2;
    private int gridColumns = 2;
    private boolean freestyleCropEnabled;
    private CropOverlayListener listener;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStyle(Paint.Style.STROKE);
        // Drawing, including the path clip in onDraw, goes through a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void applyStyledAttributes(TypedArray a) {
        // Each value falls back to its default when the attribute is absent.
        dimmedPaint.setColor(a.getColor(R.styleable.CropView_crop_dimmed_color, 0x8C000000));
        framePaint.setColor(a.getColor(R.styleable.CropView_crop_frame_color, Color.WHITE));
        gridPaint.setColor(a.getColor(R.styleable.CropView_crop_grid_color, 0x80FFFFFF));
        showCropFrame = a.getBoolean(R.styleable.CropView_crop_show_frame, true);
        showCropGrid = a.getBoolean(R.styleable.CropView_crop_show_grid, true);
    }

    public void setOverlayViewChangeListener(CropOverlayListener listener) {
        this.listener = listener;
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        freestyleCropEnabled = enabled;
    }

    public void setDimmedColor(int color) {
        dimmedPaint.setColor(color);
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circle) {
        circleDimmedLayer = circle;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
        invalidate();
    }

    public void setCropGridRowCount(int rows) {
        gridRows = rows;
        invalidate();
    }

    public void setCropGridColumnCount(int columns) {
        gridColumns = columns;
        invalidate();
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Width over height of the frame. */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        // A ratio of zero or less is stored but leaves the old frame in place.
        updateCropRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
    }

    private void updateCropRect() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or with an unusable ratio, the previous frame is kept and the listener is
        // not called.
        if (width <= 0 || height <= 0 || targetAspectRatio <= 0) return;
        // The frame is limited by whichever side runs out first: a 1080×1920 view without padding
        // at ratio 0.75 gives min(1080, 1440) = 1080 wide and 1440 high, placed 240 from the top.
        float frameWidth = Math.min(width, height * targetAspectRatio);
        float frameHeight = frameWidth / targetAspectRatio;
        float left = getPaddingLeft() + (width - frameWidth) / 2f;
        float top = getPaddingTop() + (height - frameHeight) / 2f;
        cropRect.set(left, top, left + frameWidth, top + frameHeight);
        if (listener != null) {
            // A copy is passed, so the listener cannot change the drawn frame.
            listener.onCropRectUpdated(new RectF(cropRect));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) return;
        Path hole = new Path();
        // The circle option changes only the dimmed hole; the grid and frame stay rectangular.
        if (circleDimmedLayer) {
            hole.addOval(cropRect, Path.Direction.CW);
        } else {
            hole.addRect(cropRect, Path.Direction.CW);
        }
        canvas.save();
        // Clipping away the hole lets drawColor dim only what lies outside the frame; restore
        // lifts the clip before the grid and frame are drawn.
        canvas.clipPath(hole, Region.Op.DIFFERENCE);
        canvas.drawColor(dimmedPaint.getColor());
        canvas.restore();
        if (showCropGrid) {
            for (int i = 1; i <= gridRows; i++) {
                // Lines sit at i/(rows+1) of the height, so two rows give lines at one third and
                // two thirds.
                float y = cropRect.top + cropRect.height() * i / (gridRows + 1);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, gridPaint);
            }
            for (int i = 1; i <= gridColumns; i++) {
                float x = cropRect.left + cropRect.width() * i / (gridColumns + 1);
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, gridPaint);
            }
        }
        // Drawn last, the frame lies over the ends of the grid lines.
        if (showCropFrame) {
            canvas.drawRect(cropRect, framePaint);
        }
    }
}
