/*
 * Draws the crop frame: a white stroked rectangle split by a rule-of-thirds grid, a corner image
 * at each of the four corners and, when enabled, a handle at the middle of each side. setBounds
 * grows the requested rectangle by half a corner image on every side, and draw shrinks it back by
 * the same amount. The frame lines therefore sit on the caller's rectangle, while the corner
 * images are centred on its corners. The three images are loaded once in the constructor and
 * reused by every draw.
 */
package app.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.obvivex.libbeautycommon.R;

public class CropOverlayDrawable extends Drawable {

    private Drawable cornerDrawable;
    private Drawable horizontalHandle;
    private Drawable verticalHandle;
    private Context context;
    private boolean showHandles = false;
    private Paint paint;


    public CropOverlayDrawable(Context context) {
        super();
        paint = new Paint();
        paint.setARGB(200, 50, 50, 50);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // Called after setARGB, so the stroke ends up opaque white and the earlier ARGB values do
        // not carry through.
        paint.setColor(Color.WHITE);
        this.context = context;
        loadDrawables();
    }

    private void loadDrawables() {

        int cornerResId = R.drawable.ui_crop_clip_point;
        int hResId = R.drawable.ui_crop_clip_hpoint;
        int vResId = R.drawable.ui_crop_clip_vpoint;

        cornerDrawable = context.getResources().getDrawable(cornerResId);
        horizontalHandle = context.getResources().getDrawable(hResId);
        verticalHandle = context.getResources().getDrawable(vResId);
    }

    @Override
    public void draw(Canvas canvas) {
        int left = getBounds().left;
        int top = getBounds().top;
        int right = getBounds().right;
        int bottom = getBounds().bottom;
        // Undoes the outset added in setBounds: with 40x40 corners and a requested rect
        // (100,100,300,200), the stored bounds are (80,80,320,220) and these four values come back
        // to 100, 100, 300 and 200.
        int left2 = left + cornerDrawable.getIntrinsicWidth() / 2;
        int top2 = top + cornerDrawable.getIntrinsicHeight() / 2;
        int right2 = right - cornerDrawable.getIntrinsicWidth() / 2;
        int bottom2 = bottom - cornerDrawable.getIntrinsicHeight() / 2;

        int width = right2 - left2;
        int height = bottom2 - top2;
        canvas.drawRect(new Rect(left2, top2, right2, bottom2), paint);

        // Integer thirds of the inner width: for width 200 the vertical lines fall at left2 + 66
        // and left2 + 133.
        canvas.drawLine(left2 + width / 3, top2, left2 + width / 3, bottom2, paint);
        canvas.drawLine(left2 + width * 2 / 3, top2, left2 + width * 2 / 3, bottom2, paint);

        canvas.drawLine(left2, top2 + height / 3, right2, top2 + height / 3, paint);
        canvas.drawLine(left2, top2 + height * 2 / 3, right2, top2 + height * 2 / 3, paint);

        // A single corner Drawable is moved and drawn four times; after draw its bounds are left
        // at the bottom-right corner.
        cornerDrawable.setBounds(left, top, left + cornerDrawable.getIntrinsicWidth(),
                top + cornerDrawable.getIntrinsicHeight());
        cornerDrawable.draw(canvas);
        cornerDrawable.setBounds(right - cornerDrawable.getIntrinsicWidth(), top,
                right, top + cornerDrawable.getIntrinsicHeight());
        cornerDrawable.draw(canvas);
        cornerDrawable.setBounds(left, bottom - cornerDrawable.getIntrinsicHeight(), left
                + cornerDrawable.getIntrinsicWidth(), bottom);
        cornerDrawable.draw(canvas);
        cornerDrawable.setBounds(right - cornerDrawable.getIntrinsicWidth(), bottom
                - cornerDrawable.getIntrinsicHeight(), right, bottom);
        cornerDrawable.draw(canvas);

        if (showHandles) {
            int centerY = (top2 + bottom2) / 2;
            int centerX = (left2 + right2) / 2;

            // Each handle is drawn at two thirds of its intrinsic size, centred on the edge
            // midpoint, so a 60-wide handle spans 20 pixels either side of centerX.
            int handleWidthDiv3 = getHandleWidth() / 3;
            int handleHeightDiv3 = getHandleHeight() / 3;

            horizontalHandle.setBounds(centerX - handleWidthDiv3, top2 - handleHeightDiv3, centerX
                    + handleWidthDiv3, top2 + handleHeightDiv3);
            horizontalHandle.draw(canvas);
            horizontalHandle.setBounds(centerX - handleWidthDiv3, bottom2 - handleHeightDiv3,
                    centerX + handleWidthDiv3, bottom2 + handleHeightDiv3);
            horizontalHandle.draw(canvas);

            // The side handles reuse the horizontal handle's measurements with width and height
            // swapped, so each box extends handle-height/3 sideways and handle-width/3 vertically
            // from the edge midpoint.
            verticalHandle.setBounds(left2 - handleHeightDiv3, centerY - handleWidthDiv3, left2
                    + handleHeightDiv3, centerY + handleWidthDiv3);
            verticalHandle.draw(canvas);
            verticalHandle.setBounds(right2 - handleHeightDiv3, centerY - handleWidthDiv3, right2
                    + handleHeightDiv3, centerY + handleWidthDiv3);
            verticalHandle.draw(canvas);
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        // Depends on cornerDrawable, which the constructor loads; a 40x40 corner grows each side
        // by 20 pixels.
        Rect rect = new Rect(bounds.left - getCornerWidth() / 2, bounds.top - getCornerHeight()
                / 2, bounds.right + getCornerWidth() / 2, bounds.bottom + getCornerHeight() / 2);
        super.setBounds(rect);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public int getCornerHeight() {
        return cornerDrawable.getIntrinsicHeight();
    }

    public int getCornerWidth() {
        return cornerDrawable.getIntrinsicWidth();
    }

    public int getHandleHeight() {
        return horizontalHandle.getIntrinsicHeight();
    }

    public int getHandleWidth() {
        return horizontalHandle.getIntrinsicWidth();
    }

    public boolean isShowHandles() {
        return showHandles;
    }

    public void setShowHandles(boolean showHandles) {
        // Only updates the flag; the change appears on the next draw, which this setter does not
        // request.
        this.showHandles = showHandles;
    }

}
