/*
 * Each call makes a new millisecond-stamped JPEG path, records it in a static field for reading
 * back after the camera returns, and hands out a content URI for it.
 */
package capture;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The file a camera capture is written to: a new file in the app's pictures folder, shared with
 * the camera app through the app's FileProvider.
 */
public class CaptureHelper {
    /** Path of the last capture's file; empty until getOutputUri is called. */
    public static String capturePath = "";

    public static Uri getOutputUri(Context context) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "capture_" + System.currentTimeMillis() + ".jpg");
        capturePath = file.getPath();
        // The authority must match a FileProvider declared under this name, or getUriForFile
        // throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
