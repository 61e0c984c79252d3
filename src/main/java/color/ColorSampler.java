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
        int pixel = bitmap.getPixel(position[0], position[1]);
        return new int[]{Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
    }

    /** Whether the pixel lies inside the photo (BmpData's size). */
    public static boolean isInBitmap(int x, int y) {
        return x >= 0 && x < BmpData.sBmpWidth && y >= 0 && y < BmpData.sBmpHeight;
    }

    /**
     * Mean r, g, b, a (0..1) of the source photo over the 5 x 5 pixels around (x, y) that lie in
     * the photo; opaque black when none does.
     */
    public static float[] averageColorAt(int x, int y) {
        float[] sum = new float[4];
        int count = 0;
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
        return new float[]{sum[0] / count / 255f, sum[1] / count / 255f, sum[2] / count / 255f, 1f};
    }
}
