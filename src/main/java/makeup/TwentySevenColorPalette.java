/*
 * A fixed palette of packed ARGB ints; getColor returns an entry as is, and getRgba converts it to
 * normalized red, green, blue and alpha floats.
 */
package makeup;

import android.graphics.Color;

public class TwentySevenColorPalette implements ColorPalette
{
    private int[] colors = new int[]{
            -16777216, -14674934, -10407384, -9884656, -12969962, -13558508, -12644850,
            -13225433, -14416895, -14674934, -13030356, -13428472, -9092586, -6729949,
            -11792363, -13683656, -8057835, -10611662, -16118970, -4769175, -15971811,
            -13495216, -9037994, -15126720, -15971770, -13743604, -11910388
    };

    @Override
    public float[] getRgba(int index)
    {
        // Returns null rather than throwing when the index falls outside the array.
        if (index >= 0 && index < colors.length) {
            int color = colors[index];
            // Each channel is divided by 255, so values run from 0 to 1; a channel of 153 gives
            // 0.6.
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
        // No bounds check, unlike getRgba, so a bad index throws ArrayIndexOutOfBoundsException.
        return colors[index];
    }

    @Override
    public int getCount()
    {
        return colors.length;
    }
}
