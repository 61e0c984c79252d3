/*
 * Indexed colors, read as a packed int or as normalized RGBA floats.
 */
package makeup;

public interface ColorPalette
{
    float[] getRgba(int index);
    int getColor(int index);

    int getCount();
}
