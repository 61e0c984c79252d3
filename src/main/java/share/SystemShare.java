/*
 * Sends the picture through the system chooser.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.IOException;

/**
 * Shares a picture to any app the user picks from the system's chooser.
 */
public class SystemShare {

    /**
     * Wraps the send intent in a chooser with no title; a failed file write becomes a toast.
     */
    public static void share(Activity activity, Bitmap bitmap) {
        try {
            activity.startActivity(Intent.createChooser(ShareFile.sendIntent(activity, bitmap), null));
        } catch (IOException e) {
            Toast.makeText(activity, "The picture could not be shared", Toast.LENGTH_SHORT).show();
        }
    }
}
