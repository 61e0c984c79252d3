package com.sg.zenrilix.view;

import app.filter.FilterManager;

/**
 * The hairstyle screen as its presenter sees it.
 */
public interface MosaicController {
    /**
     * Shows the layers (null: none); reset also puts the style and colour lists back to their start.
     */
    void refresh(FilterManager filterManager, boolean reset);
}
