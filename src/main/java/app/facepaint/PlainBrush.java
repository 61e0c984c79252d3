/*
 * Paints freehand strokes with a round, unblurred brush onto the bitmap it is given, with undo and
 * redo. Each gesture becomes one ColoredPath that grows on every accepted move and is redrawn
 * whole each time, then is stored in paths on ACTION_UP. Undo and redo move whole paths between
 * paths and undonePaths, draw the construction-time copy back and replay the stored paths in
 * order.
 */
package app.facepaint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

public class PlainBrush implements ImageProcessorBase {
    private Listener listener;
    private float lastX;
    private float lastY;


    private Paint paint;
    private Canvas canvas;
    private Bitmap bitmap;
    /**
     * Copy of the bitmap taken at construction; a full redraw paints it back before replaying
     * paths.
     */
    private Bitmap baseBitmap;

    private ColoredPath currentPath;
    ArrayList<ColoredPath> paths = null;
    ArrayList<ColoredPath> undonePaths = null;

    private boolean redrawAll = false;
    /**
     * Set by undo or redo; the next ACTION_DOWN then empties undonePaths, so redo stays available
     * only until a new stroke begins.
     */
    private boolean undoChanged = false;

    private boolean blackMode = false;
    private float brushWidth = 30;
    private float scaledWidth = 30;
    private int color = Color.RED;

    public PlainBrush(Context context, Bitmap bitmap) {
        paths = new ArrayList<>();
        undonePaths = new ArrayList<>();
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


        if (paths.size() < 1) {
            return;
        }

        // Example: with paths A, B and C, undo moves C to undonePaths and the replay draws A and
        // B; redo puts C back last.
        undonePaths.add(paths.remove(paths.size() - 1));

        redrawAll = true;
        undoChanged = true;
        redraw();
        listener.onBitmapChanged(bitmap);
    }

    @Override
    public void redo() {
        if (undonePaths.size() < 1) {
            return;
        }

        paths.add(undonePaths.remove(undonePaths.size() - 1));

        redrawAll = true;
        undoChanged = true;
        redraw();
        listener.onBitmapChanged(bitmap);
    }
    @Override
    public void onTouch(MotionEvent event, float x0, float y0, float scale) {
        float x = x0 * bitmap.getWidth();
        float y = y0 * bitmap.getHeight();
        paint.setStrokeWidth(brushWidth / scale);
        // On ACTION_DOWN, currentPath is still the path stored at the previous ACTION_UP, so
        // skipping it keeps that stored stroke's width from being overwritten.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            currentPath.setStrokeWidth(brushWidth / scale);
        }
        scaledWidth = brushWidth / scale;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new ColoredPath();
                currentPath.setStrokeWidth(brushWidth / scale);
                currentPath.setColor(color);
                lastX = x;
                lastY = y;
                currentPath.moveTo(x, y);


                if (undoChanged) {
                    undonePaths.clear();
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

                    // With the control point at the previous point, each quadTo adds a straight
                    // segment to the growing path.
                    currentPath.quadTo(lastX, lastY, x, y);
                    lastX = x;
                    lastY = y;

                    redraw();
                    listener.onBitmapChanged(bitmap);
                }
                break;
            case MotionEvent.ACTION_UP:

                redraw();
                paths.add(currentPath);
                listener.onBitmapChanged(bitmap);

                break;
        }

    }

    protected void redraw() {
        if (redrawAll) {
            redrawAll = false;

            drawBase();
            // Replays in stored order, each path with its own colour and width, so later strokes
            // cover earlier ones.
            for (ColoredPath p : paths) {
                paint.setColor(p.getColor());
                paint.setStrokeWidth(p.getStrokeWidth());
                canvas.drawPath(p, paint);
            }
        } else {
            // A full redraw may have left another path's colour and width on the paint, so both
            // are reset before the whole current path is drawn again.
            paint.setStrokeWidth(scaledWidth);
            paint.setColor(color);
            canvas.drawPath(currentPath, paint);
        }
    }

    @Override
    public boolean canRedo() {
        return undonePaths.size() > 0;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean canUndo() {
        return paths.size() > 0;
    }
}
