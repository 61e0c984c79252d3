/*
 * Decodes a bitmap from a Uri on a shared thread pool and hands it to the listener on the
 * activity's UI thread.
 */
package app.imageload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

public class BitmapLoader {
    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap originalBitmap);
    }

    /**
     * Returns immediately; the delegate load runs on the pool's executor, limited by maxSize.
     */
    public void loadBitmap(final Activity activity, final Uri imageUri, final int maxSize, final OnBitmapLoadedListener listener) {
        threadpool.ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = image.crop.BitmapLoader.loadBitmap(activity, imageUri, maxSize);

                // The result is passed back to the UI thread so the listener can touch views, and
                // a null listener just drops the result.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBitmapLoaded(bitmap);
                        }
                    }
                });
            }
        });
    }
}
