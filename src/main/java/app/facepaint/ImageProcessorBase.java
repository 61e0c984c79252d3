/*
 * Implementations change a bitmap in response to touches and report each new bitmap through the
 * Listener; undo and redo step through past edits, and canUndo and canRedo tell whether a step is
 * available.
 */
package app.facepaint;

import android.graphics.Bitmap;
import android.view.MotionEvent;

/**
 * A brush that edits a mask by touch, with undo and redo.
 */
public interface ImageProcessorBase {
    interface Listener {
        void onBitmapChanged(Bitmap bitmap);
    }

    void setListener(Listener listener);

    /**
     * Switches between painting and erasing.
     */
    void toggleColor();

    void undo();

    void redo();

    boolean canUndo();

    boolean canRedo();

    /**
     * x and y are fractions of the bitmap size; scale is the view's zoom.
     */
    void onTouch(MotionEvent event, float x, float y, float scale);
}
