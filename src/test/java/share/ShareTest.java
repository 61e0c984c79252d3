/*
 * Checks under Robolectric that each of the three share helpers starts an ACTION_SEND activity
 * whose EXTRA_STREAM URI opens, through the activity's content resolver, to a readable copy of the
 * shared bitmap. Two helpers address one app package directly, and the third wraps its send intent
 * in a chooser. Started intents are taken from the shadow activity's queue in call order, so each
 * share needs its own getNextStartedActivity call before the next share runs.
 */
package share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Decoding the stream and checking width 30 and a red pixel at (5, 5) shows the URI serves the
     * picture's actual content; the height is not checked.
     */
    private static void assertCarriesThePicture(Activity activity, Intent intent) throws Exception {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertEquals(30, shared.getWidth());
            assertEquals(Color.RED, shared.getPixel(5, 5));
        }
    }

    @Test
    public void eachShareSendsThePictureToItsApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The whole bitmap is filled red, so any pixel read back from the shared copy should be
        // red.
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);

        InstagramShare.share(activity, picture, false);
        Intent instagram = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertCarriesThePicture(activity, instagram);

        FacebookShare.share(activity, picture);
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertCarriesThePicture(activity, facebook);

        SystemShare.share(activity, picture);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The picture is checked on the send intent held in the chooser's EXTRA_INTENT, not on the
        // chooser itself.
        assertCarriesThePicture(activity, chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }
}
