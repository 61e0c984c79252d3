/*
 * Keeps two counters in private preferences: count, raised once per request, and shown_at, the
 * count at the time the dialog was last shown.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the unpaid user's requests for an AI result, so that every third one offers the subscription before the
 * rewarded video.
 */
public class PermissionHelper {

    private static final String PREFS = "ai_premium_dialog";
    private static final int EVERY = 3;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void increaseCount(Context context) {
        prefs(context).edit().putInt("count", prefs(context).getInt("count", 0) + 1).apply();
    }

    public static boolean shouldShowDialog(Context context) {
        // For example, count 3 and shown_at 0 give true; after markShown, shown_at is 3, so this
        // stays false until count reaches 6.
        return prefs(context).getInt("count", 0) - prefs(context).getInt("shown_at", 0) >= EVERY;
    }

    public static void markShown(Context context) {
        prefs(context).edit().putInt("shown_at", prefs(context).getInt("count", 0)).apply();
    }

    public static void markDialogShown(Context context) {
        markShown(context);
    }
}
