/*
 * Treats the key as a file name inside the app's private files directory; only a regular file is
 * decoded, and decodeFile itself returns null for unreadable data.
 */
package bitmapstore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Bitmaps kept in the app's files under a key; null for a key that holds none.
 */
public class SharedBitmapStore {

    public static Bitmap load(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
