/*
 * Maps a foundation list index to a colour. getColor returns the packed int, and getRgba returns
 * the same colour split into red, green, blue and alpha fractions. getCount gives the table size,
 * which includes slot 0.
 */
package makeup;

import android.graphics.Color;

/**
 * Foundation shades, light to dark, as packed ARGB ints; entry 0 is the "none" slot (opaque
 * white), so shades start at index 1.
 */
public class FoundationColorPalette implements ColorPalette
{
    private int[] colors = new int[]{
            0xffffffff,
            0xfff8e1d0, 0xfff3d2bc, 0xffeec3a6, 0xffe6b28f,
            0xffd9a07c, 0xffc98b66, 0xffb27552, 0xff8f5b3e
    };

    /**
     * Index 0 (none) and indices out of range give null.
     */
    @Override
    public float[] getRgba(int index)
    {
        // Example: index 1 is 0xfff8e1d0, which gives {248/255, 225/255, 208/255, 255/255} ≈
        // {0.973, 0.882, 0.816, 1.0}.
        if (index > 0 && index < colors.length) {
            int color = colors[index];
            return new float[]{
                    Color.red(color) / 255.0f,
                    Color.green(color) / 255.0f,
                    Color.blue(color) / 255.0f,
                    Color.alpha(color) / 255.0f
            };
        }

        return null;
    }

    @Override
    public int getColor(int index)
    {
        // Unlike getRgba, index 0 gives the white entry here, and an index outside 0..8 throws
        // ArrayIndexOutOfBoundsException.
        return colors[index];
    }

    @Override
    public int getCount()
    {
        return colors.length;
    }
}
