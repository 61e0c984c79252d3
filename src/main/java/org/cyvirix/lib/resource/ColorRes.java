/*
 * Adds one colour value to the base bean; it can be read but is not set here.
 */
package org.cyvirix.lib.resource;

/**
 * A resource that is a plain colour, shown as its item's background.
 */
public class ColorRes extends WBRes {
    protected int colorValue;

    public int getColorValue() {
        return colorValue;
    }
}
