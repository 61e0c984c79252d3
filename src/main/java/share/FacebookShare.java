/*
 * Sends a picture straight to the Facebook app through ShareFile, naming the app if it is missing.
 */
package share;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Shares a picture to Facebook.
 */
public class FacebookShare {

    public static void share(Activity activity, Bitmap bitmap) {
        ShareFile.toApp(activity, bitmap, "com.facebook.katana", "Facebook");
    }
}
