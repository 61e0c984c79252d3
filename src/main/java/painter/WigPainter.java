/*
 * Holds a source bitmap, a filter and a fixed output bitmap. refresh hands the source and filter
 * to the filter renderer. When the result arrives, it is copied, scaled, into the output, and that
 * same output bitmap is reported to the listener.
 */
package painter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

import render.FilterRenderer;

/**
 * Paints the current filter over a source bitmap onto an output bitmap, off screen: the makeup
 * editor's photo and the wig tool's colouring.
 */
public class WigPainter {
    private Bitmap source;
    /**
     * Every refresh draws into this one bitmap, so the listener always receives the same object.
     */
    private final Bitmap output;
    private GPUImageFilter filter;
    private WigPainterListener listener;

    public interface WigPainterListener {
        void onRenderStart();

        void onRenderFinished(Bitmap bitmap);
    }

    public WigPainter(Bitmap source, Bitmap output) {
        this.source = source;
        this.output = output;
    }

    public void setListener(WigPainterListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap source) {
        this.source = source;
    }

    public Bitmap getBitmap() {
        return source;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getCurrentFilter() {
        return filter;
    }

    /** Renders on the GL thread; the listener gets the output bitmap on the main thread. */
    public void refresh() {
        if (listener != null) {
            // Called synchronously, before rendering is requested.
            listener.onRenderStart();
        }
        FilterRenderer.renderAsync(source, filter, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap result) {
                // Cleared first so transparent parts of the result do not show the previous
                // render.
                output.eraseColor(Color.TRANSPARENT);
                // The whole result is scaled to the output's size.
                new Canvas(output).drawBitmap(result, null, new Rect(0, 0, output.getWidth(), output.getHeight()), null);
                if (listener != null) {
                    listener.onRenderFinished(output);
                }
            }
        });
    }

    public void release() {
        // A render still pending after release finds no listener and only fills the output.
        listener = null;
        filter = null;
    }
}
