/*
 * Checks AIImageProcess against its listener and the processing screen. The first test sends a red
 * bitmap with type "sketch" and expects processImage to report success at once. It then advances
 * the main looper's clock until the listener reports, and checks that the result keeps the
 * bitmap's size and colour. The second test checks how internal error numbers map to public error
 * classes, and how AIProcessFirstViewController shows a busy message or the photo selector tips
 * for them.
 */
package org.cyvirix.aiimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.view.AIProcessFirstViewController;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AIImageProcessTest {

    @Test
    public void bitmapGoesThroughUploadProcessStatusAndFetch() throws Exception {
        // Atomic because the callbacks may run on another thread while the loop below reads it.
        AtomicReference<Object> outcome = new AtomicReference<>();
        AIImageProcess process = new AIImageProcess(RuntimeEnvironment.getApplication(), new AIImageProcess.ImageProcessListener() {
            @Override
            public void onImageProcessed(AIResult result) {
                outcome.set(result);
            }

            @Override
            public void onImageProcessFailed(AIImageError error) {
                outcome.set(error);
            }
        });
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);

        // Success here only means the request was accepted; the outcome arrives later through the
        // listener.
        assertEquals(AIImageError.AIImageErrorCode.AIIMAGE_SUCCESS, process.processImage(bitmap, "sketch"));
        // the status poll comes 3 s after the process request: let the clock run until the run ends
        for (int i = 0; i < 200 && outcome.get() == null; i++) {
            // Each pass moves the looper clock 500 ms and sleeps 20 ms of real time for work on
            // other threads. With 200 passes, that allows up to 100 s of looper time before the
            // assertion reports whatever outcome holds.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(20);
        }

        // String.valueOf makes a failure print the error, or null, that arrived instead.
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof AIResultImage);
        Bitmap result = ((AIResultImage) outcome.get()).getBitmap();
        assertEquals(64, result.getWidth());
        assertEquals(48, result.getHeight());
        int pixel = result.getPixel(32, 24);
        // The centre pixel (32, 24) must stay close to pure red.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
        process.releaseAndClean();
    }

    @Test
    public void errorNumbersMapToTheirClasses() {
        // A null listener is enough here, since only the error mapping is used.
        AIImageProcess process = new AIImageProcess(RuntimeEnvironment.getApplication(), null);
        // 1006 must map to a server error that keeps the internal number in mRefCode.
        AIImageError noFace = process.internalError2Public(1006);
        assertEquals(AIImageError.AIImageErrorCode.AIIMAGE_SERVER_ERROR, noFace.mCode);
        assertEquals(1006, noFace.mRefCode);
        assertEquals(AIImageError.AIImageErrorCode.AIIMAGE_HTTP_ERROR, process.internalError2Public(404).mCode);
        assertEquals(AIImageError.AIImageErrorCode.AIIMAGE_LOCAL_ERROR, process.internalError2Public(-101).mCode);
        assertEquals(AIImageError.AIImageErrorCode.AIIMAGE_NETWORK_ERROR, process.internalError2Public(7).mCode);

        // the processing screen: no face asks for another photo, another server error says the service is busy
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout goes on the activity first, so the views the assertions look up exist.
        activity.setContentView(com.garnobex.ai.R.layout.activity_process_before_ad_main);
        AIEffectBeanMaterial material = new AIEffectBeanMaterial();
        material.setAi_type("sketch");
        AIProcessFirstViewController controller = new AIProcessFirstViewController(activity, material);
        controller.setupEnhanceView(activity);
        controller.onAIBmpProcessFail(process.internalError2Public(1010));
        assertEquals(activity.getString(com.garnobex.ai.R.string.server_busy_tip),
                ((TextView) activity.findViewById(com.garnobex.ai.R.id.txt_error_content)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(com.garnobex.ai.R.id.photpselector_tips).getVisibility());
        controller.onAIBmpProcessFail(noFace);
        // Idling one second lets posted or delayed work run before the tips' visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(com.garnobex.ai.R.id.photpselector_tips).getVisibility());
        process.releaseAndClean();
    }
}
