/*
 * Receives the bitmap a load produced, which is null on failure.
 */
package image.crop;

import android.graphics.Bitmap;

public interface CropCallback
{
	void onBitmapCropFinish(Bitmap bitmap);
}
