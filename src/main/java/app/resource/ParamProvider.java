/*
 * Exposes two ColorTable lookups under the names the hair colour code calls: getRgba and the
 * normalized secondary colour.
 */
package app.resource;

import makeup.ColorTable;

/**
 * The hair colour table: a colour and its gradient (second) colour per index, null for "none".
 */
public class ParamProvider extends ColorTable {

    public float[] getColorParams(int i) {
        return getRgba(i);
    }

    public float[] getGradientParams(int i) {
        return getSecondaryNormalizedColor(i);
    }
}
