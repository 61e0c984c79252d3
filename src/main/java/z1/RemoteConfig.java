/*
 * Builds the key by appending "_timeout" to the ad type and reads it as a long from the shared
 * Remote Config instance.
 */
package z1;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Load timeouts of the ad types from Remote Config ("admob_native" reads "admob_native_timeout"); 35 seconds when
 * unset, the ads' own default.
 */
public class RemoteConfig {
    public static int getTimeoutSeconds(Context context, String adType) {
        long seconds = FirebaseRemoteConfig.getInstance().getLong(adType + "_timeout");
        // A missing key reads as 0, so it falls back to 35 just like zero or a negative value.
        return seconds > 0 ? (int) seconds : 35;
    }
}
