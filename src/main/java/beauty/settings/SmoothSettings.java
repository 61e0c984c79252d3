/*
 * Both checks are constants returning false, so any caller branching on them always takes the
 * normal path.
 */
package beauty.settings;

/**
 * Skin smoothing strength modes. The app sets no stronger mode, so smoothing runs in the normal one.
 */
public class SmoothSettings {

    public static boolean isStrongMode() {
        return false;
    }

    public static boolean isExtraStrongMode() {
        return false;
    }
}
