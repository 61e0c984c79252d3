/*
 * Holds a fixed list of ARGB color ints that callers pick by index. A caller can get the raw int
 * or the same color split into channels scaled to the 0 to 1 range. The list never changes after
 * construction, so getCount bounds both getters.
 */
package makeup;

import android.graphics.Color;

public class ColorPalette2 implements ColorPalette {
    private int[] colors = new int[]{
            0xff000000,
            0xff262626, 0xff3a2023, 0xff4e322e,
            0xff4e64dd, 0xff1c5b97, 0xff6148c0,
            0xff011d7e, 0xff0a074a,
            0xffa1337c, 0xff491856, 0xfff8812c,
            0xffee4e4c, 0xffc12b02, 0xff7b0e17,
            0xffd2ba00, 0xff61a72a, 0xff047c01,
            0xffbea86e, 0xffa3844b, 0xffb76e31,
            0xff783f17, 0xff9e9fbd, 0xff9f9f9f,
            0xff4d4d4d, 0xff283e55,
    };


    /**
     * An index outside the list gives null instead of throwing. Each channel, alpha included, is
     * divided by 255, so a channel of 0x80 (128) becomes about 0.502 and 0xff becomes 1.0.
     */
    @Override
    public float[] getRgba(int i) {
        if (i < 0 || i >= colors.length) {
            return null;
        }

        int d = colors[i];
        float[] rgba = {
                (float) Color.red(d) / 255,
                (float) Color.green(d) / 255,
                (float) Color.blue(d) / 255,
                (float) Color.alpha(d) / 255,
        };
        return rgba;
    }

    /**
     * There is no bounds check here, so an index outside 0 to getCount()-1 throws
     * ArrayIndexOutOfBoundsException.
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
