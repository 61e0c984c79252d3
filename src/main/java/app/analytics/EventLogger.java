package app.analytics;

import android.util.Log;

import java.util.Map;

/**
 * The sink of the app's analytics events: each event with its parameters goes to the log.
 */
public class EventLogger {

    public static void logEvent(String name, Map<String, String> params) {
        Log.i("EventLogger", name + " " + params);
    }
}
