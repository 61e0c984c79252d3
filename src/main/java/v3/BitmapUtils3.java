/*
 * Shrinks a bitmap so its longer side fits a limit, and always returns a bitmap separate from the
 * input that is mutable ARGB_8888 and ready to draw on.
 */
package v3;

import android.graphics.Bitmap;

public class BitmapUtils3 {
    /**
     * A mutable ARGB_8888 copy whose longer side is at most max, keeping the aspect ratio: 1200x800
     * with max 600 gives 600x400. A smaller bitmap is copied at its own size.
     */
    public static Bitmap scaleToMax(Bitmap bitmap, int max) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The min with 1 stops upscaling: 300x200 with max 600 gives scale 1.
        float scale = Math.min(1f, max / (float) Math.max(w, h));
        // The floor of 1 keeps a very thin bitmap from rounding to a zero side, which
        // createScaledBitmap rejects.
        int dw = Math.max(1, Math.round(w * scale));
        int dh = Math.max(1, Math.round(h * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, dw, dh, true);
        // createScaledBitmap can return the input itself at the same size, or an immutable or
        // differently configured bitmap; the copy covers all three cases.
        if (scaled == bitmap || !scaled.isMutable() || scaled.getConfig() != Bitmap.Config.ARGB_8888) {
            scaled = scaled.copy(Bitmap.Config.ARGB_8888, true);
        }
        return scaled;
    }
}
