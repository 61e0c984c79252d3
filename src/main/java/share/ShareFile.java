/*
 * Builds the send intent that every share class uses. sendIntent writes the picture as PNG to one
 * fixed cache file, so each share replaces the last, and wraps it in a FileProvider content Uri
 * with a read grant. toApp narrows the intent to one package and turns failures into toasts.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the picture to share into the app's cache and sends it with ACTION_SEND, readable by the
 * receiving app through the app's FileProvider.
 */
final class ShareFile {

    static Intent sendIntent(Activity activity, Bitmap bitmap) throws IOException {
        File dir = new File(activity.getCacheDir(), "share");
        // The result is not checked; a missing folder surfaces as an IOException from the stream.
        dir.mkdirs();
        File file = new File(dir, "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the 100 quality has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority must match the app's FileProvider declaration, and the cache share folder
        // must be among its paths, or this throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Shares into one app; tells the user when that app is not installed. */
    static void toApp(Activity activity, Bitmap bitmap, String packageName, String appName) {
        try {
            Intent intent = sendIntent(activity, bitmap);
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(activity, appName + " is not installed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(activity, "The picture could not be shared", Toast.LENGTH_SHORT).show();
        }
    }
}
