/*
 * Takes the text after the last dot of a package name; with no dot, lastIndexOf gives -1 and the
 * whole name comes back.
 */
package apputil;

/**
 * Short tags derived from the app's package name.
 */
public class PackageHelper {

    /** The last segment of a package name, e.g. "zenrilix" for "com.sg.zenrilix". */
    public static String getPackageTag(String packageName) {
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
