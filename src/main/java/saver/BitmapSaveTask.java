/*
 * Holds only the callback type that save results are reported through.
 */
package saver;

import android.net.Uri;

/**
 * The outcome of saving a picture, heard on the main thread.
 */
public class BitmapSaveTask {

    public interface SaveCallback {
        void onSaved(String path, Uri uri);

        void onFailure(Exception e);
    }
}
