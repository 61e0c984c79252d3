package com.sg.zenrilix.view;

import app.filter.FilterManager;

/**
 * The hairstyle screen as its presenter sees it.
 */
public interface MosaicController {
    /**
     * Shows the layers (null: none); reset (the layer was deleted) puts the style list's choice back to its start.
     */
    void refresh(FilterManager filterManager, boolean reset);
}
