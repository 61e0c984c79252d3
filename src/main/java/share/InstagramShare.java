/*
 * Shares to Instagram through ShareFile. A post uses the plain send intent aimed at the Instagram
 * package, while a story reuses that intent with the story action. Every failure ends as a toast.
 */
package share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import java.io.IOException;

/**
 * Shares a picture to Instagram: to a post, or with toStory to a story.
 */
public class InstagramShare {

    public static void share(Activity activity, Bitmap bitmap, boolean toStory) {
        if (!toStory) {
            ShareFile.toApp(activity, bitmap, "com.instagram.android", "Instagram");
            return;
        }
        try {
            Intent intent = ShareFile.sendIntent(activity, bitmap);
            intent.setAction("com.instagram.share.ADD_TO_STORY");
            // The same content Uri also goes in as the intent's data, with its type; the read
            // grant set by sendIntent covers it.
            intent.setDataAndType((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM), "image/png");
            intent.setPackage("com.instagram.android");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Instagram is not installed", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(activity, "The picture could not be shared", Toast.LENGTH_SHORT).show();
        }
    }
}
