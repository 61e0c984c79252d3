/*
 * Reports crop support; isSupported returns true with no condition checked.
 */
package app.crop;

public class CropSupport {

    public static boolean isSupported() {
        return true;
    }

}
