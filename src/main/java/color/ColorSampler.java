/*
 * Reads colours in three ways: one pixel of a given bitmap, a clipped 5 x 5 average of the shared
 * source photo in BmpData, and a 20 x 20 grid average over the box around four normalised face
 * points; toColorLevel then buckets a colour by luma.
 */
package color;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.obvivex.libbeautycommon.data.BmpData;

/**
 * Colours read from the photo at pixel positions.
 */
public class ColorSampler {

    /** The r, g, b (0..255) of the bitmap's pixel at position {x, y}. */
    public static int[] sampleSourceColor(Bitmap bitmap, int[] position) {
        // The position must lie inside the bitmap; getPixel throws for coordinates outside it.
        int pixel = bitmap.getPixel(position[0], position[1]);
        return new int[]{Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
    }

    /** Whether the pixel lies inside the photo (BmpData's size). */
    public static boolean isInBitmap(int x, int y) {
        // Uses BmpData's static width and height, which averageColorAt pairs with sSrcBmp.
        return x >= 0 && x < BmpData.sBmpWidth && y >= 0 && y < BmpData.sBmpHeight;
    }

    /**
     * Mean r, g, b, a (0..1) of the source photo over the 5 x 5 pixels around (x, y) that lie in
     * the photo; opaque black when none does.
     */
    public static float[] averageColorAt(int x, int y) {
        float[] sum = new float[4];
        int count = 0;
        // At a corner such as (0, 0), only the 3 x 3 pixels from (0,0) to (2,2) pass isInBitmap,
        // so count ends at 9 rather than 25.
        for (int i = x - 2; i <= x + 2; i++) {
            for (int j = y - 2; j <= y + 2; j++) {
                if (isInBitmap(i, j)) {
                    int pixel = BmpData.sSrcBmp.getPixel(i, j);
                    sum[0] += Color.red(pixel);
                    sum[1] += Color.green(pixel);
                    sum[2] += Color.blue(pixel);
                    count++;
                }
            }
        }
        if (count == 0) {
            return new float[]{0f, 0f, 0f, 1f};
        }
        // Example: 25 pixels of red 200 sum to 5000, and 5000 / 25 / 255 is about 0.784. Alpha is
        // fixed at 1; the source's alpha is never read.
        return new float[]{sum[0] / count / 255f, sum[1] / count / 255f, sum[2] / count / 255f, 1f};
    }

    /**
     * Mean colour of the bitmap over the rectangle spanned by four normalised face points (a grid
     * of up to 20 x 20 samples).
     */
    public static int sampleSkinColor(Bitmap bitmap, float[] p1, float[] p2, float[] p3, float[] p4) {
        // Face points are in 0..1; scaling by the bitmap size turns them into a pixel bounding
        // box.
        float left = Math.min(Math.min(p1[0], p2[0]), Math.min(p3[0], p4[0])) * bitmap.getWidth();
        float right = Math.max(Math.max(p1[0], p2[0]), Math.max(p3[0], p4[0])) * bitmap.getWidth();
        float top = Math.min(Math.min(p1[1], p2[1]), Math.min(p3[1], p4[1])) * bitmap.getHeight();
        float bottom = Math.max(Math.max(p1[1], p2[1]), Math.max(p3[1], p4[1])) * bitmap.getHeight();
        long r = 0, g = 0, b = 0;
        int count = 0;
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 20; j++) {
                // Samples sit at the centres of 20 equal cells: for left 100 and right 300, i = 0
                // gives x 105 and i = 19 gives x 295.
                int x = (int) (left + (right - left) * (i + 0.5f) / 20);
                int y = (int) (top + (bottom - top) * (j + 0.5f) / 20);
                if (x >= 0 && x < bitmap.getWidth() && y >= 0 && y < bitmap.getHeight()) {
                    int pixel = bitmap.getPixel(x, y);
                    r += Color.red(pixel);
                    g += Color.green(pixel);
                    b += Color.blue(pixel);
                    count++;
                }
            }
        }
        if (count == 0) {
            return Color.BLACK;
        }
        return Color.rgb((int) (r / count), (int) (g / count), (int) (b / count));
    }

    /** Skin tone level of a colour by its lightness: 1 light, 2 medium, 3 dark. */
    public static int toColorLevel(int color) {
        // BT.601 luma weights. Example: grey (128, 128, 128) gives luma 128, which lies between
        // 110 and 170, so the level is 2.
        float luma = 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
        if (luma >= 170) {
            return 1;
        }
        return luma >= 110 ? 2 : 3;
    }
}
