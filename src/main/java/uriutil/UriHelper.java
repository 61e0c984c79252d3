/*
 * Pulls an image Uri from a picker's extras, returning the first Uri value that the key set
 * yields. Failing that, it saves a "data" Bitmap as a JPEG at quality 95 in the cache and returns
 * a file Uri. It returns null when there is neither or the write fails.
 */
package uriutil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Finds the image in a picker's result when it is not the intent's data: a Uri among the extras,
 * or a bitmap under "data", which is written to the cache folder.
 */
public class UriHelper {

    public static Uri extractUri(Context context, Intent data) {
        Bundle extras = data.getExtras();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Uri) return (Uri) value;
        }
        Object bitmap = extras.get("data");
        if (!(bitmap instanceof Bitmap)) return null;
        // The millisecond stamp gives each call its own file, so earlier picks are not
        // overwritten.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
