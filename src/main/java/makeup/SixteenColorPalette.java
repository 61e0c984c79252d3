/*
 * A fixed list of packed ARGB ints, served as raw ints or as RGBA floats from 0 to 1.
 */
package makeup;

import android.graphics.Color;

public class SixteenColorPalette implements ColorPalette
{
    private int[] colors = new int[]{-93309, -1341055, -1010330, -228771, -38039, -1352620, -894603, -3711637,
            -5805962, -1851941, -2839870, -3309925, -361049, -1351523, -185713, -1621916};

    @Override
    public float[] getRgba(int index)
    {
        // An index out of range gives null here, whereas getColor throws for the same index.
        if (index >= 0 && index < colors.length) {
            int color = colors[index];
            // Each channel is divided by 255; a red channel of 102 gives 0.4.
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
        return colors[index];
    }

    @Override
    public int getCount()
    {
        return colors.length;
    }
}
