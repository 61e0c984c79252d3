/*
 * Removes one leading "#", parses the remaining digits in the given radix into a long, and takes
 * each channel from a fixed ARGB byte layout using shifts.
 */
package utils;

/**
 * Parses a colour written as text ("ff8040" or "#80ff8040") into red, green, blue and alpha,
 * each 0..1; six digits mean an opaque colour.
 */
public class ColorUtils {

    public static float[] parseColor(String text, int radix) {
        String digits = text.trim();
        if (digits.startsWith("#")) {
            digits = digits.substring(1);
        }
        long value = Long.parseLong(digits, radix);
        // Six digits or fewer leave the top byte at zero, so alpha is forced to 255: "ff8040"
        // gives red 1.0, green 128/255, blue 64/255 and alpha 1.0.
        if (digits.length() <= 6) {
            value |= 0xff000000L;
        }
        return new float[]{
                ((value >> 16) & 0xff) / 255f,
                ((value >> 8) & 0xff) / 255f,
                (value & 0xff) / 255f,
                ((value >> 24) & 0xff) / 255f};
    }
}
