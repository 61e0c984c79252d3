/*
 * Holds two parallel 39-entry color tables that are read with the same index. The primary table is
 * served through the ColorPalette methods and the secondary one through
 * getSecondaryNormalizedColor. Both normalizing methods treat opaque white as an off marker and
 * return null for it, so callers get either an RGB-plus-alpha array or nothing. The entries are
 * fixed in the constructor and never change afterwards.
 */
package makeup;

import android.graphics.Color;

public class ColorTable implements ColorPalette {
    /**
     * The primary table. getCount reports its length, and the secondary table has the same length,
     * so one index is valid in both.
     */
    private int[] colors;
    private int[] secondaryColors;

    public ColorTable() {
        // Each i++ store writes at the current index and then advances. The 39 assignments below
        // therefore fill slots 0 through 38 exactly, and adding an entry without growing the array
        // throws ArrayIndexOutOfBoundsException.
        colors = new int[39];
        int i = 0;
        colors[i++] = 0xffffffff;
        colors[i++] = 0xff8c6ad1;
        colors[i++] = 0xff59c8ff;
        colors[i++] = 0xffcdcfd3;
        colors[i++] = 0xff8c6ad1;
        colors[i++] = 0xffecf7ff;
        colors[i++] = 0xffc12e0b;
        colors[i++] = 0xff35ffc8;
        colors[i++] = 0xff1e083c;
        colors[i++] = 0xff872600;
        colors[i++] = 0xffa96f5b;
        colors[i++] = 0xff878684;
        colors[i++] = 0xff671d13;
        colors[i++] = 0xffffbb74;
        colors[i++] = 0xff4d4b49;
        colors[i++] = 0xfff847e5;
        colors[i++] = 0xff2afcb9;
        colors[i++] = 0xffffdf48;
        colors[i++] = 0xfffff21f;
        colors[i++] = 0xffff5fc7;
        colors[i++] = 0xfff8f5a8;
        colors[i++] = 0xffcba076;
        colors[i++] = 0xff99613e;
        colors[i++] = 0xff644c40;
        colors[i++] = 0xff845118;
        colors[i++] = 0xff623015;
        colors[i++] = 0xff6e0001;
        colors[i++] = 0xff280702;
        colors[i++] = 0xff111213;
        colors[i++] = 0xffdca7b9;
        colors[i++] = 0xffa67a89;
        colors[i++] = 0xff636361;
        colors[i++] = 0xffd0c7e2;
        colors[i++] = 0xffbfc1be;
        colors[i++] = 0xff8180bc;
        colors[i++] = 0xff514fa3;
        colors[i++] = 0xff3b6355;
        colors[i++] = 0xffbb6622;
        colors[i++] = 0xff943f6f;

        // secondary color
        secondaryColors = new int[39];
        // The counter is reset so the secondary table is filled from slot 0 in the same order as
        // the primary.
        i = 0;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xff00ffde;
        secondaryColors[i++] = 0xffb218a3;
        secondaryColors[i++] = 0xff4087e9;
        secondaryColors[i++] = 0xfff25ca3;
        secondaryColors[i++] = 0xff0465ba;
        secondaryColors[i++] = 0xff3517cb;
        secondaryColors[i++] = 0xff1c3e94;
        secondaryColors[i++] = 0xfff21396;
        secondaryColors[i++] = 0xff329666;
        secondaryColors[i++] = 0xffff727c;
        secondaryColors[i++] = 0xffa43325;
        secondaryColors[i++] = 0xfff25ca3;
        secondaryColors[i++] = 0xffff5d5d;
        secondaryColors[i++] = 0xfff15611;
        secondaryColors[i++] = 0xffb97505;
        secondaryColors[i++] = 0xffde8818;
        secondaryColors[i++] = 0xffb90a37;
        secondaryColors[i++] = 0xff941357;
        secondaryColors[i++] = 0xff2c1384;
        // From here to the end every secondary entry is opaque white, so
        // getSecondaryNormalizedColor returns null for indices 20 to 38.
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
        secondaryColors[i++] = 0xffffffff;
    }

    /**
     * Both an index outside 0 to 38 and a white entry yield null. Otherwise red, green and blue
     * are divided by 255 and alpha is fixed at 1.0 rather than read from the int; for example, a
     * channel of 0x33 (51) gives 0.2.
     */
    @Override
    public float[] getRgba(int i) {
        if (i < 0 || i >= colors.length) {
            return null;
        }

        int d = colors[i];
        //值为0xffffffff时，认为不显示效果
        if (d == 0xffffffff) {

            return null;
        } else {
            float[] rgba = {
                    (float) Color.red(d) / 255,
                    (float) Color.green(d) / 255,
                    (float) Color.blue(d) / 255,
                    1.0f,
            };
            return rgba;
        }
    }

    /**
     * This follows the same rule as getRgba but reads the secondary table. Index 0 and indices 20
     * to 38 return null because those entries are white.
     */
    public float[] getSecondaryNormalizedColor(int i){
        if (i < 0 || i >= secondaryColors.length) {
            return null;
        }

        int d = secondaryColors[i];
        //值为0xffffffff时，认为不显示效果
        if (d == 0xffffffff) {

            return null;
        } else {
            float[] rgba = {
                    (float) Color.red(d) / 255,
                    (float) Color.green(d) / 255,
                    (float) Color.blue(d) / 255,
                    1.0f,
            };
            return rgba;
        }
    }

    /**
     * Returns the raw primary int, white entries included, and throws on an out-of-range index
     * instead of returning null.
     */
    @Override
    public int getColor(int i) {
        return colors[i];
    }

    @Override
    public int getCount() {
        return colors.length;
    }
}
