/*
 * Receives a decoded bitmap, null on failure, with the request's image id.
 */
package app.image.loader;

import android.graphics.Bitmap;

public interface BitmapCallback {
	void onBitmapLoaded(Bitmap bitmap, String imgId);
}
