/*
 * Renames WigPainter's calls for the hair colour screen: adjustments become the painter's filter,
 * applyFilter re-renders, cancel releases the painter, and setListener adapts render callbacks to
 * FilterListener.
 */
package app.processor;

import android.graphics.Bitmap;

import app.adjustment.AdjustmentController;
import painter.WigPainter;

/**
 * Paints the hair colour filter over the hair bitmap off screen; the result comes back on the main
 * thread.
 */
public class FilterProcessor extends WigPainter {

    public interface FilterListener {
        void onStart();

        void onFiltered(Bitmap bitmap);
    }

    public FilterProcessor(Bitmap source, Bitmap output) {
        super(source, output);
    }

    public void setAdjustments(AdjustmentController adjustments) {
        setFilter(adjustments);
    }

    public void setListener(final FilterListener listener) {
        // The given listener is called without a null check, so it must be non-null.
        setListener(new WigPainterListener() {
            @Override
            public void onRenderStart() {
                listener.onStart();
            }

            @Override
            public void onRenderFinished(Bitmap bitmap) {
                listener.onFiltered(bitmap);
            }
        });
    }

    public void setSourceBitmap(Bitmap source) {
        setBitmap(source);
    }

    public void applyFilter() {
        refresh();
    }

    public void cancel() {
        release();
    }
}
