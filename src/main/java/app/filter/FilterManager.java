/*
 * Keeps one LayerGroup for the whole process and adds selection and stacking order for its layers;
 * selecting only touches FilterItem layers.
 */
package app.filter;

import android.content.Context;

import app.overlay.Layer;
import app.overlay.LayerGroup;

/**
 * The hairstyle editor's layers. One group serves the whole process, so an editor opened again finds the
 * layer the last one left.
 */
public class FilterManager extends LayerGroup {
    private static FilterManager instance;

    public static FilterManager create(Context context) {
        // The first call builds the group; later calls return that same group whatever context
        // they pass.
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    /**
     * Shows the handles of this layer only.
     */
    public void selectLayer(Layer layer) {
        for (Layer item : getLayers()) {
            if (item instanceof FilterItem) {
                ((FilterItem) item).setSelected(item == layer);
            }
        }
    }

    /**
     * Draws the layer last, above the others.
     */
    public void moveToTop(Layer layer) {
        // A layer that is not in the group is left out rather than added.
        if (getLayers().remove(layer)) {
            getLayers().add(layer);
        }
    }
}
