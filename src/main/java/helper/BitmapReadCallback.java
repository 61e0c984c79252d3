/*
 * For each read, exactly one of the two methods is called.
 */
package helper;

import android.graphics.Bitmap;

/**
 * Hears a cached result picture read back, on the main thread.
 */
public interface BitmapReadCallback {
    void onFailure(Exception e);

    void onSuccess(Bitmap bitmap);
}
