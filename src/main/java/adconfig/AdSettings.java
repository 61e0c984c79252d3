/*
 * Exposes the shared debug flag of config.AdSettings under this package's name.
 */
package adconfig;

/**
 * The rewarded ads' debug switch: config.AdSettings.
 */
public class AdSettings {
    public static boolean isDebugEnabled() {
        return config.AdSettings.isDebug();
    }
}
