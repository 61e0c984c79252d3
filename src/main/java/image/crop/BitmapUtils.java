package image.crop;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapUtils
{


	/**
	 * Example: 4000x3000 with a 1000x1000 request gives ratios 4 and 3, so the sample size is 4.
	 * It stays 1 when the image already fits.
	 */
	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final float widthRatio =(float) width / (float)reqWidth;
			final int heightRatio = Math.round((float) height / (float) reqHeight);

			// Use the larger of the two ratios as inSampleSize value.
			inSampleSize = Math.round(widthRatio);
			if (heightRatio > inSampleSize) {
				inSampleSize = heightRatio;
			}
		}

		return inSampleSize;
	}

	/**
	 * Only the plain rotations are mapped; flipped and transposed orientations give 0.
	 */
	public static float orientationToDegrees(int orientation) {
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90) return 90;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_180) return 180;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_270) return 270;
		return 0;
	}

	/**
	 * Returns the orientation column in degrees, or -1 when the query fails, returns no cursor, or
	 * returns no rows.
	 */
	public static int readOrientation(Context cxt, Uri uri) {  
		Cursor cursor = null; try {  
			cursor = cxt.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);  
		} catch (SQLiteException e) {  
			return -1;
		}  
		if (cursor == null) { 
			return -1;
		}  


		try {  
			if (cursor.moveToFirst()) {  
				int result= cursor.getInt(0);
				return result;
			} else {  
				return -1;
			}  
		} finally {  
			cursor.close();  
		}
	}  

	/**
	 * Returns an empty string when there is no row, which makes the caller's ExifInterface fail
	 * and fall through to -1.
	 */
	public static String getFilePath(Context context, Uri uri) {
		String[] projection = new String[] {MediaStore.Images.ImageColumns.DATA};
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

		String filePath = "";
		if (cursor != null && cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
			filePath = cursor.getString(columnIndex);
		}
		if (cursor != null) {
			cursor.close();
		}

		return filePath;
	}


	/**
	 * Only the outWidth and outHeight fields are filled in; no pixels are decoded and the stream
	 * is left consumed.
	 */
	public static BitmapFactory.Options readStreamBounds(InputStream s) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(s, null, options);
		return options;
	}

	/**
	 * The options from readStreamBounds or readBounds are mutated here and reused for the pixel
	 * decode.
	 */
	public static Bitmap decodeSampled(InputStream s, BitmapFactory.Options options, int reqWidth, int reqHeight) {
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeStream(s, null, options);
	}
	public static BitmapFactory.Options readBounds(Resources r, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set this normally returns null; the recycle only guards against
		// a real bitmap.
		Bitmap temp = BitmapFactory.decodeResource(r, resId, options);
		if (temp != null) {
			if (!temp.isRecycled()) {
				temp.recycle();
			}

		}
		return options;
	}

	/**
	 * Decodes an asset; a null path, a missing asset or an undecodable one gives null.
	 */
	public static Bitmap loadAssetBitmap(Resources r, String path) {
		if (path == null) {
			return null;
		}
		try (InputStream in = r.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	private static Context appContext;

	/**
	 * Keeps the application context that getImageFromAsset reads the assets through.
	 */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * Decodes an asset through the context given to init.
	 */
	public static Bitmap getImageFromAsset(String path) {
		return loadAssetBitmap(appContext.getResources(), path);
	}

	/**
	 * Decodes a file; a missing or undecodable file gives null.
	 */
	public static Bitmap loadFileBitmap(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A mirrored copy: top to bottom when vertical, else left to right.
	 */
	public static Bitmap flipBitmap(Bitmap bitmap, boolean vertical) {
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		if (vertical) {
			matrix.setScale(1, -1);
		} else {
			matrix.setScale(-1, 1);
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * A copy scaled to width x height; always a new bitmap, so the caller may recycle the source.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		Bitmap scaled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new android.graphics.Canvas(scaled).drawBitmap(bitmap, null, new android.graphics.Rect(0, 0, width, height),
				new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}
}
