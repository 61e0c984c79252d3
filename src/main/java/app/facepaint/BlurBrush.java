/*
 * Paints freehand strokes with a blurred round brush onto the bitmap it is given, with undo and
 * redo. Each accepted touch move adds a short segment that is drawn once and stored in the current
 * StrokeGroup, and ACTION_UP commits that group to strokes. Undo and redo move whole groups
 * between strokes and undoneStrokes, draw the construction-time copy back and replay every stored
 * segment. The listener is told after each visible change.
 */
package app.facepaint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

public class BlurBrush implements ImageProcessorBase {
    private Listener listener;
    private float lastX;
    private float lastY;


    private Paint paint;
    private Canvas canvas;
    private Bitmap bitmap;
    /**
     * Copy of the bitmap taken at construction; a full redraw paints it back first so that undone
     * strokes disappear.
     */
    private Bitmap baseBitmap;

    private ColoredPath currentPath;
    ArrayList<StrokeGroup> strokes = null;
    /**
     * Each StrokeGroup is one gesture; undo pops the newest group into this list and redo pushes
     * it back onto strokes.
     */
    ArrayList<StrokeGroup> undoneStrokes = null;
    private StrokeGroup currentStroke;
    private boolean redrawAll = false;
    /**
     * Set by undo or redo; the next ACTION_DOWN then empties undoneStrokes, so redo stays possible
     * only until a new stroke starts.
     */
    private boolean undoChanged = false;

    private boolean blackMode = false;
    private float brushWidth = 30;
    private float scaledWidth = 30;
    private int color = Color.RED;

    public BlurBrush(Context context, Bitmap bitmap) {

        strokes = new ArrayList<>();
        undoneStrokes = new ArrayList<>();
        this.bitmap = bitmap;
        baseBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();

        paint.setColor(Color.RED);
        paint.setStrokeWidth(brushWidth);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        BlurMaskFilter blur;
        blur = new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(blur);
        currentPath = new ColoredPath();

        currentPath.setStrokeWidth(brushWidth);

        canvas = new Canvas(bitmap);
    }

    @Override
    public void toggleColor() {
        if (blackMode) {
            blackMode = false;
            paint.setColor(Color.RED);
            color = Color.RED;
        } else {
            blackMode = true;
            paint.setColor(Color.BLACK);
            color = Color.BLACK;
        }
    }

    public void drawBase() {
        if (canvas != null) {
            canvas.drawBitmap(baseBitmap, 0, 0, null);
        }
    }
    @Override
    public void undo() {
        if (strokes.size() < 1) {
            return;
        }

        // Example: with three groups stored, undo moves the third here and the replay draws only
        // the first two. The listener is called without a null check, so setListener must have run
        // first.
        undoneStrokes.add(strokes.remove(strokes.size() - 1));

        redrawAll = true;
        undoChanged = true;
        redraw();
        listener.onBitmapChanged(bitmap);
    }

    @Override
    public void redo() {
        if (undoneStrokes.size() < 1) {
            return;
        }

        strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));

        redrawAll = true;
        undoChanged = true;
        redraw();
        listener.onBitmapChanged(bitmap);
    }
    @Override
    public void onTouch(MotionEvent event, float x0, float y0, float scale) {
        // x0 and y0 are fractions of the bitmap size: x0 = 0.5 on a 600-pixel-wide bitmap gives x
        // = 300.
        float x = x0 * bitmap.getWidth();
        float y = y0 * bitmap.getHeight();
        // Width is divided by scale, so at scale 2 the 30-pixel brush draws 15 bitmap pixels wide.
        paint.setStrokeWidth(brushWidth / scale);
        currentPath.setStrokeWidth(brushWidth / scale);
        scaledWidth = brushWidth / scale;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new StrokeGroup();
                currentPath = new ColoredPath();
                currentPath.setStrokeWidth(brushWidth / scale);
                currentPath.setColor(color);
                lastX = x;
                lastY = y;
                currentPath.moveTo(x, y);


                if (undoChanged) {
                    undoneStrokes.clear();
                    undoChanged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:

                float dx = Math.abs(lastX - x);
                float dy = Math.abs(lastY - y);
                // Moves under 3 pixels on both axes are skipped without updating lastX/lastY, so
                // small moves add up: with y unchanged, from x = 100 a move to 102 is ignored and
                // 103 is drawn.
                if (dx >= 3 || dy >= 3) {

                    currentPath.quadTo(lastX, lastY, x, y);
                    lastX = x;
                    lastY = y;

                    redraw();
                    listener.onBitmapChanged(bitmap);
                }
                break;
            case MotionEvent.ACTION_UP:

                redraw();
                strokes.add(currentStroke);
                listener.onBitmapChanged(bitmap);

                break;
        }

    }

    protected void redraw() {
        if (redrawAll) {
            redrawAll = false;

            // Full replay: draw the base copy back, then every segment of every stored group with
            // its own recorded colour and width.
            drawBase();
            for (StrokeGroup s : strokes) {
                for (ColoredPath p : s.getPaths()) {
                    paint.setColor(p.getColor());
                    paint.setStrokeWidth(p.getStrokeWidth());
                    canvas.drawPath(p, paint);
                }
            }
        } else {
            // Incremental mode draws only the pending segment, appends it to the current group and
            // starts a new segment at the last point, so each segment reaches the bitmap once.
            paint.setColor(color);
            canvas.drawPath(currentPath, paint);
            if (currentStroke != null) {
                currentStroke.getPaths().add(currentPath);
            }
            currentPath = new ColoredPath();
            currentPath.setColor(color);
            currentPath.moveTo(lastX, lastY);
        }
    }

    @Override
    public boolean canRedo() {
        return undoneStrokes.size() > 0;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean canUndo() {
        return strokes.size() > 0;
    }
}
