/*
 * Both methods forward unchanged to PrefsHelper, with file naming the preferences file and key the
 * entry inside it.
 */
package com.garnobex.ai.utis;

import android.content.Context;

import prefs.PrefsHelper;

/**
 * String values in a named preferences file, under the names the AI screens call.
 */
public class PreferencesUtil extends PrefsHelper {

    /** Null when the key was never saved. */
    public static String get(Context context, String file, String key) {
        return getString(context, file, key);
    }

    public static void save(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }
}
