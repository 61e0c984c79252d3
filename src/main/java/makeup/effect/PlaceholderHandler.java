/*
 * Empty class that implements both the layer and option interfaces.
 */
package makeup.effect;

import handler.LayerHandler;

import listener.OptionListener;

public class PlaceholderHandler implements LayerHandler, OptionListener {
}
