/*
 * Reads this app's version name from the package manager and orders dotted version strings
 * numerically.
 */
package app.geometry;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersionReader {
    /**
     * The app's versionName, or null when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Compares two dotted versions part by part as integers ("1.10" is newer than "1.9"); a
     * missing part counts as 0. Throws on a null or non-numeric part.
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        // The loop runs to the longer array's length, so "1.2" and "1.2.0" compare equal, while
        // "1.2.1" beats "1.2" at the third part (1 > 0).
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (va != vb) {
                // The first part that differs decides the result; later parts are not read.
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }
}
