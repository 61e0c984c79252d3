/*
 * Static string and int access to a private SharedPreferences file named by the caller, opened
 * again on every call.
 */
package prefs;

import android.content.Context;

/**
 * String values in a named preferences file.
 */
public class PrefsHelper {

    /** Null when the key was never put. */
    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String file, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so this returns
        // before the write ends.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** 0 when the key was never put. */
    public static int getInt(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putInt(Context context, String file, String key, int value) {
        // Writes asynchronously, the same as putString.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
