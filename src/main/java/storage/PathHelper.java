/*
 * Builds the camera folder path from public DCIM storage.
 */
package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the device's own photos are kept.
 */
public class PathHelper {

    /** The camera's folder, DCIM/Camera. */
    public static String getDefaultDirectory(Context context) {
        // The File is turned into its path string and Camera is appended, as in
        // /storage/emulated/0/DCIM/Camera.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
    }
}
