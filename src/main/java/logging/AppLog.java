/*
 * Thin wrappers over Android's Log.d, Log.w and Log.e, each passing the tag and message through
 * unchanged.
 */
package logging;

import android.util.Log;

/**
 * The app's log lines, by level.
 */
public class AppLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
