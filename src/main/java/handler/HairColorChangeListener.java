/*
 * Extends AccessoryHandler and TouchHandler with view binding, undo and redo plus their
 * availability checks, an eraser toggle, and cancel or confirm.
 */
package handler;

import android.view.View;

import l3.TouchHandler;

/**
 * Handler of a tool whose result can be fine-tuned in TrimSmearView: brush or drag on the photo,
 * undo, redo, eraser, cancel and confirm.
 */
public interface HairColorChangeListener extends AccessoryHandler, TouchHandler {
    void bindView(View view);

    boolean canUndo();

    boolean canRedo();

    void undo();

    void redo();

    void toggleEraser();

    void cancel();

    void confirm();
}
