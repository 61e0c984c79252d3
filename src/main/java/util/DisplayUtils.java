/*
 * Reads display metrics from the context's resources.
 */
package util;

import android.content.Context;

/**
 * Screen size and dp conversions from a context's display metrics.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        // Rounded to the nearest pixel: 4 dp at density 2.75 is 11 px, and 52 dp is 143.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
