/*
 * Both methods write one info line under the tag EventLogger.
 */
package app.analytics;

import android.util.Log;

import java.util.Map;

/**
 * The sink of the app's analytics events: each event with its parameters goes to the log.
 */
public class EventLogger {

    public static void logEvent(String name, Map<String, String> params) {
        // The map prints with its own toString, so the order of its entries follows the map's
        // type.
        Log.i("EventLogger", name + " " + params);
    }

    /** An event with one parameter. */
    public static void logEvent(String name, String key, String value) {
        // Printed in the same shape as a one-entry map, for example "open {from=home}".
        Log.i("EventLogger", name + " {" + key + "=" + value + "}");
    }
}
