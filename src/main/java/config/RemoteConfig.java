/*
 * Reads a long through the shared Remote Config instance and narrows it to int with a cast.
 */
package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Whole-number Remote Config values; 0 when unset.
 */
public class RemoteConfig {
    public static int getInt(String key) {
        return (int) FirebaseRemoteConfig.getInstance().getLong(key);
    }
}
