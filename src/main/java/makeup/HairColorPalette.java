/*
 * Maps an index to a dye colour. getColor gives the packed int, getRgba gives the four channels as
 * fractions, and getCount gives eight.
 */
package makeup;

import android.graphics.Color;

/**
 * Hair dye colours as packed ARGB ints; index i is the colour of hair colour thumbnail i + 1 (the
 * thumbnail list starts with its "none" entry).
 */
public class HairColorPalette implements ColorPalette
{
    private int[] colors = new int[]{
            0xff2b1b14, 0xff5a3825, 0xff8b5a2b, 0xffc68642,
            0xffe3c07a, 0xffa52a2a, 0xff8e3a8e, 0xff3a5f9e
    };

    /**
     * Returns RGBA scaled to 0..1, or null for an index out of range.
     */
    @Override
    public float[] getRgba(int index)
    {
        // Index 0 is a real colour here: 0xff2b1b14 gives {43/255, 27/255, 20/255, 1} ≈ {0.169,
        // 0.106, 0.078, 1.0}.
        if (index >= 0 && index < colors.length) {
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
        // There is no range check here, so an index outside 0..7 throws
        // ArrayIndexOutOfBoundsException.
        return colors[index];
    }

    @Override
    public int getCount()
    {
        return colors.length;
    }
}
