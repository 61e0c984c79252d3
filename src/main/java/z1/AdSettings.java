/*
 * Static pass-through: isDebug returns whatever config.AdSettings.isDebug returns.
 */
package z1;

/**
 * The native ads' debug switch: config.AdSettings.
 */
public class AdSettings {
    public static boolean isDebug() {
        return config.AdSettings.isDebug();
    }
}
