/*
 * Both methods default to doing nothing, so each listener overrides only the one it uses.
 */
package config;

import java.util.List;

/**
 * Hears a placement's waterfall; the banner manager listens for onConfigsLoaded, the interstitial one for onResult.
 */
public interface AdConfigCallback {
    default void onConfigsLoaded(List<AdConfigReader.AdConfigEntry> entries) {
    }

    default void onResult(List<AdConfigReader.AdConfigEntry> entries) {
    }
}
