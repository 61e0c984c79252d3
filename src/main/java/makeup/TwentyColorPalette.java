/*
 * A fixed palette of packed ARGB ints, returned as is by getColor or as four floats from 0 to 1 by
 * getRgba.
 */
package makeup;

import android.graphics.Color;

public class TwentyColorPalette implements ColorPalette
{
    private int[] colors = new int[]{
            -16777216, -11718355, -13033694, -14277082, -3094558, -8290116, -11448413,
            -16704130, -4210242, -10263711, -10204096, -2316359, -5866871, -461400,
            -3432330, -6725314, -8105704, -10342379, -9568255, -14153982
    };

    @Override
    public float[] getRgba(int index)
    {
        // Guards both ends, so a negative index or one at colors.length returns null.
        if (index >= 0 && index < colors.length) {
            int color = colors[index];
            // The float order is red, green, blue, alpha; a channel of 204 gives 0.8.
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
        // Unchecked, so a bad index throws ArrayIndexOutOfBoundsException.
        return colors[index];
    }

    @Override
    public int getCount()
    {
        return colors.length;
    }
}
