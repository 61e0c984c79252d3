/*
 * Joins start, the option-listener callbacks and destroy into one contract for a tool's handler.
 */
package handler;

import listener.OptionListener;
import options.OptionSelectListener;

/**
 * Handler of a tool that selects an item and adjusts its strength.
 */
public interface AccessoryHandler extends LayerHandler, OptionListener, OptionSelectListener {
    void destroy();
}
