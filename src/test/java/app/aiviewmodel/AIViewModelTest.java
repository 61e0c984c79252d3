/*
 * Drives AIViewModel's generation under Robolectric, with a model preloaded with one 40x30 result
 * and a two-type template. The first test polls until a second result arrives. The second restarts
 * generation while a result is held back and checks that the held result is dropped. Both rely on
 * the model's worker thread running in real time while the main looper's clock is advanced by
 * hand.
 */
package app.aiviewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;

import com.box.libaitool.activity.AITemplateBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AIViewModelTest {

    @Test
    public void generationAddsTheResult() throws Exception {
        AIViewModel model = modelWithOneResult();

        model.startProcessing(false, 15, 1);
        // Each round advances the main clock 500 ms and sleeps 20 ms of real time so the worker
        // can post. It gives up after 200 rounds, about 100 fake seconds.
        for (int i = 0; i < 200 && model.resultBitmaps.getValue().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }

        assertEquals(2, model.resultBitmaps.getValue().size());
        // The added result is 40 wide, the same width as the seeded bitmap.
        assertEquals(40, model.resultBitmaps.getValue().get(1).getWidth());
        // processing ends false once the result is in.
        assertFalse(model.processing.getValue());
    }

    /** Starting a new generation while the last result is held drops the stale result and keeps the screen busy. */
    @Test
    public void aRestartWhileAResultIsHeldDropsTheStaleResult() throws Exception {
        AIViewModel model = modelWithOneResult();

        model.startProcessing(false, 15, 1);
        // The point 15 seconds after the start at which the main thread's pending task is expected
        // while the result is held.
        long heldUntil = SystemClock.uptimeMillis() + 15000;
        // Advances one second per round, up to ten, and stops once the next scheduled main task is
        // no earlier than heldUntil.
        for (int i = 0; i < 10 && settled() < heldUntil; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The only remaining main task must fall exactly 15 seconds after the first start.
        assertEquals(heldUntil, settled());
        // The restart comes before that task is due.
        model.startProcessing(false, 15, 1);
        // Moves the main clock exactly to heldUntil so the stale task comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldUntil - SystemClock.uptimeMillis()));

        // Only the seeded bitmap remains: the held result was not added.
        assertEquals(1, model.resultBitmaps.getValue().size());
        // Still true: the restarted job keeps the screen busy.
        assertTrue(model.processing.getValue());
    }

    /** A model holding one earlier 40 x 30 result, with a template of two AI types. */
    private static AIViewModel modelWithOneResult() throws Exception {
        AIViewModel model = new AIViewModel(RuntimeEnvironment.getApplication());
        List<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        model.resultBitmaps.setValue(bitmaps);
        AITemplateBean template = new AITemplateBean();
        template.setAi_types(new JSONArray("[\"hair_a\",\"hair_b\"]"));
        model.template.setValue(template);
        return model;
    }

    /** Waits until the AI job's thread has run all that is due; returns when the main thread's next task is due. */
    private static long settled() throws InterruptedException {
        // Polls every 10 ms, up to 500 times, until every looper but the main one is idle. The
        // main looper is skipped because the caller advances its clock by hand.
        for (int i = 0; i < 500; i++) {
            boolean idle = true;
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                idle &= looper == Looper.getMainLooper() || shadowOf(looper).isIdle();
            }
            if (idle) break;
            Thread.sleep(10);
        }
        // The returned time is in uptime milliseconds, so it compares directly with
        // SystemClock.uptimeMillis values.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
    }
}
