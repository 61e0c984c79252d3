/*
 * Each method reads the display metrics from the context's resources at the moment it is called;
 * nothing is cached.
 */
package display;

import android.content.Context;

/**
 * The screen's size and dp conversion, from the context's display metrics.
 */
public class DisplayUtils {

    /**
     * Rounds to the nearest pixel: 16 dp at density 2.75 gives 44 px.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
