/*
 * Answers two feature checks with a constant false, so nothing here queries the device or varies
 * between calls.
 */
package util;

/**
 * Device features that take over face shaping from the GPU filters. No such feature is used by
 * this app, so the filters always do it.
 */
public class HardwareSupport {

    public static boolean supportsFeatureOne() {
        return false;
    }

    public static boolean supportsFeatureTwo() {
        return false;
    }
}
