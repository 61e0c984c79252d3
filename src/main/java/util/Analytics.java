package util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sg.zenrilix.HairStyleApplication;

/**
 * One analytics event with one parameter.
 */
public class Analytics {
    public static void logEvent(String event, String key, String value) {
        Context context = HairStyleApplication.getAppContext();
        if (context == null) return;
        Bundle params = new Bundle();
        params.putString(key, value);
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }
}
