/*
 * Builds a string map for each event and passes the event name and the map to Analytics.logEvent.
 */
package helpers;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.geometry.Analytics;

/**
 * Reports what the user does in an editor to the app's analytics.
 */
public final class ActionTracker {

    /** A result the user keeps (a save). */
    public static void markAction(Context context) {
        logEvent(context, "user_action");
    }

    public static void logEvent(Context context, String event) {
        Map<String, String> params = new HashMap<>();
        // The event name is both key and value: user_action gives {user_action=user_action}.
        params.put(event, event);
        Analytics.logEvent(event, params);
    }

    /** An editor action; final says whether it ends the editing (save, exit). */
    public static void logAction(Context context, String action, boolean isFinal) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        // Sent as the text true or false, always under the single event name editor_action.
        params.put("final", String.valueOf(isFinal));
        Analytics.logEvent("editor_action", params);
    }
}
