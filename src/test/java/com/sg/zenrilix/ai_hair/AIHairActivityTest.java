/*
 * Opens AIHairActivity on a 60×80 photo written to the cache folder, with an effect passed as the
 * ai_material extra. It checks that the crop view yields a square cut of the photo, then calls
 * onImageReady with that cut and checks that the result browser's two recycler views exist. The
 * test polls because the crop bitmap appears only after work the main looper and real time must
 * let finish.
 */
package com.sg.zenrilix.ai_hair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.sg.zenrilix.R;
import com.sg.zenrilix.ai_hair.crop.view.GestureCropImageView;
import com.sg.zenrilix.home.bean.EffectBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// its own sandbox: the screen preloads the app-wide rewarded ad, which other tests expect unloaded
@Config(instrumentedPackages = "com.sg.zenrilix.ai_hair")
@RunWith(RobolectricTestRunner.class)
public class AIHairActivityTest {

    @Test
    public void pickedPhotoOpensInTheSquareCrop() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The effect carries a name, an effect name and a param, and it travels as an extra
        // together with the photo URI and a dataId of "1".
        EffectBean effect = new EffectBean();
        effect.setName("Curls");
        effect.setEffectsName("curls");
        effect.setParam("hair_curls");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AIHairActivity.class)
                .putExtra("uri", Uri.fromFile(photo)).putExtra("ai_material", effect).putExtra("dataId", "1");

        AIHairActivity activity = Robolectric.buildActivity(AIHairActivity.class, intent).setup().get();
        GestureCropImageView crop = activity.findViewById(R.id.crop_image_view);
        Bitmap cropped = null;
        // Polls up to 100 rounds, about 2 s of real time. Each round advances the main looper's
        // clock by 100 ms and sleeps 20 ms, until the crop view returns a bitmap.
        for (int i = 0; i < 100 && cropped == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            cropped = crop.getCroppedBitmap();
        }

        assertNotNull(cropped);
        // The result is square and as wide as the photo: a 60×80 picture gives a 60×60 cut using
        // the full width.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        assertEquals(60, cropped.getWidth());

        // a generated result opens the result browser, which shows the photo and its effects' row
        activity.onImageReady(cropped);
        // Half a second of looper time lets the result layout inflate before its recycler views
        // are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(activity.findViewById(R.id.top_recycler));
        assertNotNull(activity.findViewById(R.id.bottom_recycler));
    }
}
