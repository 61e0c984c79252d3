/*
 * isDebug returns a constant false; nothing here reads settings or changes it while running.
 */
package config;

/**
 * App-wide ad switches. Debug output (a toast for each load and show step) is off; each manager's setDebug turns
 * it on for that manager.
 */
public class AdSettings {
    public static boolean isDebug() {
        return false;
    }
}
