/*
 * Wraps one media store image and turns its id into a content URI. From that URI it decodes a
 * downscaled bitmap in two passes: one reads only the dimensions, the other decodes with a
 * power-of-two sample size. queryPath stands apart and looks up the path for any id.
 */
package org.cyvirix.lib.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * One image of the media store: its id, its file path and the name of the album (bucket) it is in.
 */
public class ImageMediaItem {
    private final String imageId;
    private final String path;
    private final String bucketName;

    public ImageMediaItem(String imageId, String path, String bucketName) {
        this.imageId = imageId;
        this.path = path;
        this.bucketName = bucketName;
    }

    public String getImageId() {
        return imageId;
    }

    public String getPath() {
        return path;
    }

    public String getBucketName() {
        return bucketName;
    }

    public Uri getUri() {
        // imageId must be a decimal number, or parseLong throws NumberFormatException.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(imageId));
    }

    /** The file path the media store gives for an image id; null when it has none. */
    public String queryPath(ContentResolver resolver, String id) {
        // A null cursor is never closed, because try-with-resources skips null resources.
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media._ID + " = ?", new String[]{id}, null)) {
            // Only the first matching row is read.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The image decoded at no less than the given width (halving while it stays wider); null when it cannot be read. */
    public Bitmap decodeThumbnail(Context context, int width, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, outWidth is filled without allocating pixels.
        try (InputStream in = context.getContentResolver().openInputStream(getUri())) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        // Doubling continues while halving again would still leave at least width pixels. For
        // outWidth 4000 and width 1000, 2 gives 2000, 4 gives 1000 and 8 would give 500, so the
        // sample size is 4. A width of 0 or less keeps 1.
        options.inSampleSize = 1;
        while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width) options.inSampleSize *= 2;
        // The bounds pass used up the first stream, so a fresh one is opened.
        try (InputStream in = context.getContentResolver().openInputStream(getUri())) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }
}
