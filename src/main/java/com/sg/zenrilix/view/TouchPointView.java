/*
 * Makes a small view draggable over its parent and reports where it is. A touch down shows the
 * magnifier at the handle's centre. Every move shifts the view by the finger's raw travel, clamps
 * it and moves the magnifier, and lifting or cancelling hides the magnifier. The listener is
 * optional.
 */
package com.sg.zenrilix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round handle that a finger drags over the photo. While it moves, its listener gets the
 * handle's centre in the parent's coordinates, to show a magnifier there.
 */
public class TouchPointView extends View {
    public interface TouchPointListener {
        void showMagnifier(float x, float y);

        void moveMagnifier(float x, float y);

        void hideMagnifier();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TouchPointListener listener;
    /**
     * The last finger position in screen coordinates, kept for the next move's delta.
     */
    private float lastRawX;
    private float lastRawY;

    public TouchPointView(Context context) {
        super(context);
    }

    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchPointViewTouchEvent(TouchPointListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        // A translucent disc fills the view, with a white dot of a quarter of its radius at the
        // centre.
        paint.setColor(0x66FF4081);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius / 4f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves under the finger,
                // which would skew positions measured relative to it.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (listener != null) {
                    listener.showMagnifier(centerX(), centerY());
                }
                // Returning true on down makes the moves and the lift of this touch arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getRawX() - lastRawX, event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (listener != null) {
                    listener.moveMagnifier(centerX(), centerY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.hideMagnifier();
                }
                return true;
        }
        // Other actions, such as a second finger, go to the default handling.
        return super.onTouchEvent(event);
    }

    /**
     * Moves the handle, keeping its centre inside the parent.
     */
    private void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        float x = getX() + dx;
        float y = getY() + dy;
        if (parent != null) {
            // The position is clamped so the centre stays within the parent: a 100 px handle in a
            // 1000 px parent keeps x between −50 and 950, so its centre stays between 0 and 1000.
            x = Math.max(-getWidth() / 2f, Math.min(parent.getWidth() - getWidth() / 2f, x));
            y = Math.max(-getHeight() / 2f, Math.min(parent.getHeight() - getHeight() / 2f, y));
        }
        setX(x);
        setY(y);
    }

    private float centerX() {
        // getX includes translation, so this is the centre in the parent's coordinates.
        return getX() + getWidth() / 2f;
    }

    private float centerY() {
        return getY() + getHeight() / 2f;
    }
}
