/*
 * Routes touches to makeup stickers as a single shared layer group. Two lists are kept: every
 * added sticker, and the subset that is currently selected and editable. Each touch is forwarded
 * to the selected ones, while taps change which are selected. Both lists are copy-on-write, so
 * loops may remove entries while iterating.
 */
package app.makeup.effect;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import t3.BitmapSticker;
import app.overlay.Layer;
import app.overlay.HandleGeometry;
import app.overlay.LayerGroup;
import app.geometry.MathUtils;

public class EffectTouchManager extends LayerGroup {
    private GestureDetector gestureDetector;
    private int touchSlop;
    /**
     * Position of the last ACTION_DOWN, used by the tap listener to reject taps that moved.
     */
    private float downX, downY;

    private List<BitmapSticker> effects, activeEffects;

    private static EffectTouchManager instance;

    private EffectTouchManager(Context context) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.gestureDetector = new GestureDetector(context, new TapGestureListener());
        this.effects = new CopyOnWriteArrayList<>();
        this.activeEffects = new CopyOnWriteArrayList<>();
    }

    /**
     * The first call builds the instance from its context; later calls ignore their argument until
     * releaseInstance clears it.
     */
    public static EffectTouchManager getInstance(Context context) {
        if (instance == null) {
            instance = new EffectTouchManager(context);
        }
        return instance;
    }

    private BitmapSticker findEffectAt(float x, float y) {
        if (effects != null && !effects.isEmpty()) {
            // Walks from the end, so the most recently added sticker wins when handles overlap.
            for (int i = effects.size() - 1; i >= 0; i--) {
                BitmapSticker effect = effects.get(i);
                HandleGeometry hitRegion = effect.getState().getControls();
                if (hitRegion.containsPoint(x, y)) {
                    return effect;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // The gesture detector runs first, so a tap can change activeEffects before this loop
        // iterates over it.
        gestureDetector.onTouchEvent(ev);
        boolean handled = false;
        for (BitmapSticker effect : activeEffects) {
            // Every selected sticker receives the event, and the result is true if any of them
            // consumed it.
            handled |= effect.onTouch(ev);
        }
        return handled;
    }

    public boolean removeEffectsOfType(Class<? extends Layer> paramClass) {
        for (BitmapSticker sticker : effects) {
            if (paramClass.isInstance(sticker)) {
                effects.remove(sticker);
            }
        }

        for (BitmapSticker sticker : activeEffects) {
            if (paramClass.isInstance(sticker)) {
                activeEffects.remove(sticker);
            }
        }
        // Both lists are purged before the layer group's own removal, whose result is returned.
        return removeLayer(paramClass);
    }

    public void addEffect(BitmapSticker sticker) {
        effects.add(sticker);
        // A newly added sticker starts selected and editable.
        sticker.getState().setEditable(true);
        activeEffects.add(sticker);
    }

    public void clearEffects() {
        effects.clear();
        activeEffects.clear();
    }

    /**
     * Only clears the editable flag; stickers stay in activeEffects.
     */
    public void deselectAll() {
        for (BitmapSticker effect : activeEffects) {
            effect.getState().setEditable(false);
        }
    }

    public void setEffects(BitmapSticker... stickers) {
        // Replaces both lists, so every given sticker ends up both present and selected.
        clearEffects();
        Collections.addAll(effects, stickers);
        for (BitmapSticker sticker : stickers) {
            sticker.getState().setEditable(true);
        }
        Collections.addAll(activeEffects, stickers);
    }

    public static void releaseInstance() {
        instance = null;
    }

    // selection listener
    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener {
        public void onSelectionChanged(boolean selected);
    }

    private SelectionListener selectionListener;

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            boolean hit = false;
            float x = event.getX();
            float y = event.getY();

            float[] start = new float[]{downX, downY};
            float[] end = new float[]{x, y};
            float distance = MathUtils.distance(start, end);
            // A tap whose up point is farther than the system touch slop from the recorded down
            // point is consumed without changing selection.
            if (distance > touchSlop) {
                return true;
            }

            if (activeEffects.isEmpty()) { // 没有显示出来
                try {
                    BitmapSticker sticker = findEffectAt(x, y);
                    if (sticker != null) {
                        sticker.getState().setEditable(true);
                        activeEffects.add(sticker);
                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged(true);
                        }
                    }
                } catch (Exception ignored) {
                }
            } else {
                // Only the top-left, bottom-right and bottom-left handle rectangles count as a hit
                // on a selected sticker.
                for (BitmapSticker activeEffect : activeEffects) {
                    try {
                        HandleGeometry hitRegion = activeEffect.getState().getControls();
                        if (hitRegion.getTopLeftRect().contains(x, y) ||
                                hitRegion.getBottomRightRect().contains(x, y) ||
                                hitRegion.getBottomLeftRect().contains(x, y)) {
                            hit = true;
                        }
                    } catch (Exception ignored) {
                    }
                }

                if (!hit) { // deselect all effects
                    // Each removed sticker fires onSelectionChanged(false) once, so deselecting
                    // three stickers notifies three times.
                    for (BitmapSticker activeEffect : activeEffects) {
                        try {
                            activeEffect.getState().setEditable(false);
                            activeEffects.remove(activeEffect);
                            if (selectionListener != null) {
                                selectionListener.onSelectionChanged(false);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            return true;
        }
    }
}
