/*
 * Static checks that every listed permission has been granted, either now or in a request's
 * results.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks on runtime permissions and on the results of a permission request.
 */
public class PermissionUtil {

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Returns true only if each permission is granted; an empty array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** False for an empty result, as when the request was cancelled. */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) return false;
        // A single denial makes the whole result false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
