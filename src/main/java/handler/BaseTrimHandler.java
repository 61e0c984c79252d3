/*
 * Forwards every fine-tune action to the ImageProcessorBase that getProcessor returns, asking for
 * it again on each call. brushSize is the only state this class keeps.
 */
package handler;

import android.view.MotionEvent;

import app.facepaint.ImageProcessorBase;

/**
 * Smear fine-tune on a mask: undo, redo, eraser and touches go to the tool's brush; the brush
 * size divides the view scale that the brush divides its width by.
 */
public abstract class BaseTrimHandler implements HairColorChangeListener {
    /**
     * The default of 1 leaves the scale unchanged; both setters write this same field, so the last
     * call wins.
     */
    private float brushSize = 1f;

    protected abstract ImageProcessorBase getProcessor();

    protected void setSmearLevel(float level) {
        brushSize = level;
    }

    protected void setBrushSize(float size) {
        brushSize = size;
    }

    @Override
    public void undo() {
        getProcessor().undo();
    }

    @Override
    public void redo() {
        getProcessor().redo();
    }

    @Override
    public void toggleEraser() {
        getProcessor().toggleColor();
    }

    @Override
    public void onImageTouch(MotionEvent event, float x, float y, float scale) {
        // For example, scale 2 with brushSize 0.5 passes 4.
        getProcessor().onTouch(event, x, y, scale / brushSize);
    }
}
