/*
 * Reads Resources.getSystem(), so no Context is needed; the values come from the system's metrics
 * rather than any activity's resources.
 */
package util;

import android.content.res.Resources;

/**
 * The screen's size and dp conversions, from the system's display metrics.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * dp and dpToPx both round the same product: with density 2.75, dp(3) is 8.25 and rounds to 8.
     */
    public static int dp(int dp) {
        return Math.round(dp2px(dp));
    }

    public static int dpToPx(float dp) {
        return Math.round(dp2px(dp));
    }

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
