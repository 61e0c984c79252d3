/*
 * Loads a URI in the background as a bitmap no larger than maxSize, releasing the shared executor
 * before handing the result, possibly null, to the caller's callback.
 */
package image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class ImageCropper {
    public static void crop(Context context, Uri uri, int maxSize, final CropCallback callback) {
        CropExecutor.prepare(context);
        CropExecutor executor = CropExecutor.getInstance();
        executor.setSource(context, uri, maxSize);
        executor.setCallback(new CropCallback(){

            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                CropExecutor.release();
                callback.onBitmapCropFinish(bitmap);
            }
        
        
        });
        executor.execute();
    }
}
