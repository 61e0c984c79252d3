/*
 * Adapts the imaging package's save call to BitmapSaveTask.SaveCallback. All arguments pass
 * straight through; the inner callback only renames the outcome.
 */
package saver;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import org.cyvirix.lib.bitmap.output.save.SaveDIR;

import imaging.SaveSupport;

/**
 * Saves a picture to a shared folder through imaging.ImageSaver, under the names the AI result screen calls.
 */
public class ImageSaver {

    public static void save(Context context, Bitmap bitmap, SaveDIR dir, Bitmap.CompressFormat format,
                            final BitmapSaveTask.SaveCallback callback) {
        imaging.ImageSaver.saveBitmap(context, bitmap, dir, format, new SaveSupport.SaveCallback() {
            @Override
            public void onSaved(String path, Uri uri) {
                // Path and Uri are forwarded unchanged.
                callback.onSaved(path, uri);
            }

            @Override
            public void onSaveFailed(Exception exception) {
                // onSaveFailed maps to onFailure with the same exception.
                callback.onFailure(exception);
            }
        });
    }
}
