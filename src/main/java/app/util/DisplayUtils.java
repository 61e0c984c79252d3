/*
 * Converts dp to pixels; for example, 2.5 dp at density 3 is 7.5, which rounds to 8.
 */
package app.util;

import android.content.Context;

public class DisplayUtils {
    /**
     * dp to whole pixels at the context's density.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
