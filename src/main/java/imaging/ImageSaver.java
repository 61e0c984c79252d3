/*
 * saveBitmap does all file work on ThreadPoolManager's executor. It names a new timestamped file
 * in an app-labelled folder, encodes the bitmap at quality 100 and asks the media scanner to index
 * it. It then posts either onSaved or onSaveFailed to the main thread, never both.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import org.cyvirix.lib.bitmap.output.save.SaveDIR;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import threadpool.ThreadPoolManager;

/**
 * Saves a picture as a new file in a shared folder (DCIM/<app name>/) and has the media store index it.
 */
public class ImageSaver {

    /**
     * Writes off the main thread; the callback hears on the main thread.
     */
    public static void saveBitmap(final Context context, final Bitmap bitmap, final SaveDIR dir,
                                  final Bitmap.CompressFormat format, final SaveSupport.SaveCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // dir.name() is the constant's name, used as the public folder type (for example
                // DCIM); the subfolder is the app's label.
                File folder = new File(Environment.getExternalStoragePublicDirectory(dir.name()),
                        context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
                // Any format other than PNG or JPEG gets .webp.
                String extension = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
                // Named by the current time in milliseconds, for example IMG_<millis>.png.
                final File file = new File(folder, "IMG_" + System.currentTimeMillis() + extension);
                try {
                    // A folder that is missing and cannot be made, and a failed encode, both
                    // become IOExceptions, so every failure reaches onSaveFailed.
                    if (!folder.isDirectory() && !folder.mkdirs()) {
                        throw new IOException("cannot make " + folder);
                    }
                    try (OutputStream out = new FileOutputStream(file)) {
                        if (!bitmap.compress(format, 100, out)) {
                            throw new IOException("cannot encode the picture");
                        }
                    }
                    // The scan runs asynchronously with no listener; onSaved is posted without
                    // waiting for the media store to index the file.
                    MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Passes the path and a file-scheme Uri made from it.
                            callback.onSaved(file.getPath(), Uri.fromFile(file));
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSaveFailed(e);
                        }
                    });
                }
            }
        });
    }
}
