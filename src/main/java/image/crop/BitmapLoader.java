/*
 * Loads an image from a URI or raw resource as a bitmap whose longer side is at most maxSize. For
 * a file or content URI it first finds a rotation in degrees from EXIF data or the media store. It
 * then decodes the stream twice, once for dimensions and once with a sample size, and
 * rotateAndScale turns and shrinks the result.
 */
package image.crop;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.InputStream;

public class BitmapLoader
{
	
	
	public static Bitmap loadBitmap(Context c, Uri uri, int maxSize) {
		// -1 marks an unknown rotation; rotateAndScale treats it like 0 and leaves the image
		// unturned.
		int decree = -1;
		String scheme = uri.getScheme();
		if (scheme != null) {
			try {
				if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
					ExifInterface exif = new ExifInterface(uri.getPath());
					decree = (int) BitmapUtils.orientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
				} else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
					try {
						// The media store's orientation column is already in degrees; the EXIF
						// fallback below runs only if this throws, not when it returns -1.
						decree = BitmapUtils.readOrientation(c, uri);
					} catch (Exception e) {
						try {
							String path = BitmapUtils.getFilePath(c, uri);
							ExifInterface exif = new ExifInterface(path);
							decree = (int) BitmapUtils.orientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));

						} catch (Exception ex) {
							decree = -1;
						}

					}
				}
			} catch (Exception e) {
				decree = -1;
			}
		}
		Bitmap bitmap = null;
		BitmapFactory.Options options = null;
		InputStream is;
		try {
			is = c.getContentResolver().openInputStream(uri);
			options = BitmapUtils.readStreamBounds(is);
			is.close();
			is = c.getContentResolver().openInputStream(uri);
			// The bounds pass consumed the first stream, so a new one is opened; e.g. 4000x3000
			// with maxSize 1000 gives ratios 4 and 3, sample size 4, and a 1000x750 decode.
			bitmap = BitmapUtils.decodeSampled(is, options, maxSize, maxSize);
			is.close();
			bitmap = rotateAndScale(bitmap, decree, maxSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null if opening or decoding failed; exceptions are printed, not thrown.
		return bitmap;
	}


	public static Bitmap loadResource(Context c, int resId, int maxSize) {
		BitmapFactory.Options options = null;
		Bitmap bitmap = null;
		InputStream is;
		options = BitmapUtils.readBounds(c.getResources(), resId);
		try {
			is = c.getResources().openRawResource(resId);
			bitmap = BitmapUtils.decodeSampled(is, options, maxSize, maxSize);
			is.close();
			bitmap = rotateAndScale(bitmap, 0, maxSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}



	/**
	 * The passed bitmap is recycled unless it is itself returned, so callers should keep only the
	 * result.
	 */
	public static Bitmap rotateAndScale(Bitmap bitmap, int decree, int maxSize) throws Exception {
		if (decree != -1 && decree != 0) {
			Matrix m = new Matrix();
			// createBitmap sizes the result to the rotated bounds, so the pivot does not crop;
			// turning 400x300 by 90 gives 300x400.
			m.setRotate(decree, bitmap.getWidth(), bitmap.getHeight());
			Bitmap tmp = null;
			tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			if (tmp != bitmap) {
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			bitmap = tmp;
		}
		int newWidth;
		int newHeight;
		newWidth = bitmap.getWidth();
		newHeight = bitmap.getHeight();
		// Only an image reaching maxSize is resized; e.g. 1200x800 with maxSize 1000 gives ratio
		// 1.5, width 1000, height (int)(1000/1.5) = 666.
		if (Math.max(bitmap.getWidth(), bitmap.getHeight()) >= maxSize) {
			float ration =(float) bitmap.getWidth() / (float)bitmap.getHeight();
			if (ration > 1.0f) {
				if (newWidth > maxSize) {
					newWidth = maxSize;
				}
				newHeight = (int)((float)newWidth / ration);
			} else {

				if (newHeight > maxSize) {
					newHeight = maxSize;

				}
				newWidth = (int)((float)newHeight * ration);

			}
		}
		Bitmap scaled;
		try {
			scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
		} catch (OutOfMemoryError e) {
			try {
				// On memory failure it retries at smaller sizes, since multiplying by 0.9, 0.8 and 0.6
				// shrinks the target. An error on the last try propagates.
				scaled = Bitmap.createScaledBitmap(bitmap, (int)(newWidth * 0.9f), (int)(newHeight * 0.9f), true);
			} catch (OutOfMemoryError e2) {
				try {
					scaled = Bitmap.createScaledBitmap(bitmap, (int)(newWidth * 0.8f), (int)(newHeight * 0.8f), true);
				} catch (OutOfMemoryError e3) {
					scaled = Bitmap.createScaledBitmap(bitmap, (int)(newWidth * 0.6f), (int)(newHeight * 0.6f), true);
				}

			}
		}

		String string = String.valueOf(scaled.getWidth());
		String string2 = String.valueOf(scaled.getHeight());
		new StringBuilder().append(string).append(string2);

		// createScaledBitmap can return the same instance when the size is unchanged, and that one
		// must not be recycled.
		if (bitmap != scaled) {
			bitmap.recycle();
		}
		return scaled;

	}
}
