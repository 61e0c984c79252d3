/*
 * Forwards debug messages to Android's Log.d under the given tag.
 */
package logger;

import android.util.Log;

/**
 * The app's debug log.
 */
public class AppLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
