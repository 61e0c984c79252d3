package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's native library class (its .so cannot load on the JVM): the same calls,
 * done in Java, plus the initializer the app calls at start (nothing to load here).
 */
public class GPUImageNativeLibrary {

    public static void initGpuNativeLibrary(Context context) {
    }

    /** NV21 frame to ints whose bytes read R, G, B, A (a GL_RGBA upload). */
    public static void YUVtoRBGA(byte[] yuv, int width, int height, int[] out) {
        decode(yuv, width, height, out, true);
    }

    /** NV21 frame to ARGB ints (a Bitmap's pixels). */
    public static void YUVtoARBG(byte[] yuv, int width, int height, int[] out) {
        decode(yuv, width, height, out, false);
    }

    /** Flips the bitmap upside down, as rows read back from GL come bottom first. */
    public static void adjustBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] top = new int[width];
        int[] bottom = new int[width];
        for (int y = 0; y < height / 2; y++) {
            bitmap.getPixels(top, 0, width, 0, y, width, 1);
            bitmap.getPixels(bottom, 0, width, 0, height - 1 - y, width, 1);
            bitmap.setPixels(bottom, 0, width, 0, y, width, 1);
            bitmap.setPixels(top, 0, width, 0, height - 1 - y, width, 1);
        }
    }

    private static void decode(byte[] yuv, int width, int height, int[] out, boolean rgba) {
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                int y = Math.max((yuv[j * width + i] & 0xff) - 16, 0);
                if ((i & 1) == 0) {
                    v = (yuv[uvp++] & 0xff) - 128;
                    u = (yuv[uvp++] & 0xff) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                out[j * width + i] = rgba ? 0xff000000 | (b << 16) | (g << 8) | r : 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int value) {
        return Math.min(Math.max(value, 0), 262143) >> 10;
    }
}
