/*
 * A fixed palette of packed ARGB ints, returned raw by getColor or split by getRgba into floats
 * from 0 to 1.
 */
package makeup;

import android.graphics.Color;

public class FiftyFiveColorPalette implements ColorPalette
{
    /**
     * Each entry is a signed 32-bit ARGB color in the form that Android's Color class reads.
     */
    private int[] colors = new int[]{
            -1, -2014085, -117606, -2089096, -2155432, -2226104, -1048576, -61681,
            -43906, -1081694, -91482, -492100,
            -5826255, -4193746, -2030294, -2932135, -940876, -35876, -3043354, -20737,
            -8841899, -7335084, -5092723, -5483914,
            -4246684, -2149281, -1621174, -2479844, -44720, -369597, -174299, -30105,
            -32767, -1409698, -2588304, -2845560,
            -4693156, -4884131, -5612713, -5552813, -6473931, -7012096, -5177331, -10018012,
            -9885385, -11138763, -12310990, -16579579,
            -15966942, -12379927, -15146476, -14749986, -15104, -5065549
    };

    @Override
    public float[] getRgba(int index)
    {
        if (index > 0 && index < colors.length) {
            int color = colors[index];
            // Each channel, from 0 to 255, is divided by 255; a channel of 255 gives 1.0 and a
            // channel of 51 gives 0.2.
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
        // No bounds check, so an index outside the array throws ArrayIndexOutOfBoundsException.
        return colors[index];
    }

    @Override
    public int getCount()
    {
        return colors.length;
    }
}
