/*
 * Draws the picture, optionally clipped to a rounded rectangle, then adds a selection border on
 * top when showBorder is set. A usable border bitmap replaces the stroked border; otherwise a
 * rectangle or circle is stroked in the border colour. Every setter invalidates, so a change shows
 * on the next frame.
 */
package org.cyvirix.lib.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that marks the selected item: a border in the border colour (a circle of the
 * given radius with the circle border on), or a border bitmap stretched over the view. With the
 * fillet state on, the picture's corners are rounded.
 */
public class BorderImageView extends AppCompatImageView {
    private boolean showBorder = false;
    private int borderColor = Color.WHITE;
    private float borderWidth = 5.0f;
    private boolean showImageBorder = false;
    private Bitmap imageBorderBitmap;
    private boolean circleBorder = false;
    private float circleBorderRadius;
    private boolean filletState = false;
    /**
     * One paint serves both bitmap and stroke drawing; its style is set again each time a border
     * is stroked.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path filletPath = new Path();

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setShowImageBorder(boolean showImageBorder, Bitmap imageBorderBitmap) {
        this.showImageBorder = showImageBorder;
        this.imageBorderBitmap = imageBorderBitmap;
        invalidate();
    }

    public void setCircleBorder(boolean circleBorder, float circleBorderRadius) {
        this.circleBorder = circleBorder;
        this.circleBorderRadius = circleBorderRadius;
        invalidate();
    }

    public void setFilletState(boolean filletState) {
        this.filletState = filletState;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (filletState) {
            // The corners are rounded by a fifth of the shorter side.
            float r = Math.min(w, h) / 5.0f;
            // For a 200x100 view the corner radius is 20.
            filletPath.reset();
            filletPath.addRoundRect(new RectF(0, 0, w, h), r, r, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(filletPath);
            super.onDraw(canvas);
            // Restored before the border is drawn, so the rounded clip does not cut the border.
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (!showBorder) {
            return;
        }
        // The bitmap border takes priority over the coloured one. A recycled bitmap cannot be
        // drawn, so the stroked border is used instead.
        if (showImageBorder && imageBorderBitmap != null && !imageBorderBitmap.isRecycled()) {
            // A null source rect takes the whole bitmap, stretched to the view.
            canvas.drawBitmap(imageBorderBitmap, null, new RectF(0, 0, w, h), paint);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // A stroke is centred on its path, so moving it in by half its width keeps all of it
        // inside; width 5 gives an inset of 2.5.
        float inset = borderWidth / 2.0f;
        if (circleBorder) {
            // The radius is kept inside the view, so the default large radius draws the largest circle.
            float r = Math.min(circleBorderRadius, Math.min(w, h) / 2.0f - inset);
            // For a 100x100 view and width 5 the largest radius is 50 - 2.5 = 47.5. A larger
            // requested radius is cut to that; a smaller one is kept.
            canvas.drawCircle(w / 2.0f, h / 2.0f, r, paint);
        } else {
            canvas.drawRect(inset, inset, w - inset, h - inset, paint);
        }
    }
}
