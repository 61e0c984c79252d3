/*
 * Runs the region processor on the synthetic face and checks the three masks its callback
 * delivers: face, acne marks and hair. The processor works off the main thread. The test polls,
 * idling the main looper, until the hair callback has fired, then samples pixels at points chosen
 * from FaceSample's geometry.
 */
package imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import regions.FaceRegionCallback;

@RunWith(RobolectricTestRunner.class)
public class RegionProcessorTest {

    @Test
    public void masksFromTheFacePointsMarkTheFaceAndNotTheBackground() throws Exception {
        // Slots 0, 1 and 2 take the face, acne and hair masks, as the three callback methods fill
        // them.
        final Bitmap[] masks = new Bitmap[3];
        RegionProcessor.process(RuntimeEnvironment.getApplication(), FaceSample.photo(), FaceSample.points(),
                new FaceRegionCallback() {
                    public void onFaceRegionBitmap(Bitmap bitmap) { masks[0] = bitmap; }
                    public void onAcneMarkBitmap(Bitmap bitmap) { masks[1] = bitmap; }
                    public void onHairRegionBitmap(Bitmap bitmap) { masks[2] = bitmap; }
                }).start();
        // Waits only for the hair mask, for up to 1000 polls of 20 ms; the next assertion fails if
        // either other mask is still missing.
        for (int i = 0; i < 1000 && masks[2] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap face = masks[0], acne = masks[1], hair = masks[2];
        assertTrue(face != null && acne != null && hair != null);

        // cheek, then background corners
        assertEquals(Color.WHITE, FaceSample.pixel(face, 0.4f, 0.58f));
        assertEquals(Color.RED, FaceSample.pixel(acne, 0.4f, 0.58f));
        // Every mask must stay black at (12, 12) and (582, 582), which lie outside both drawn
        // ovals.
        for (Bitmap mask : masks) {
            assertEquals(Color.BLACK, FaceSample.pixel(mask, 0.02f, 0.02f));
            assertEquals(Color.BLACK, FaceSample.pixel(mask, 0.97f, 0.97f));
        }
        // the eyes are left out of the skin
        assertNotEquals(Color.RED, FaceSample.pixel(acne, 0.424f, 0.514f));
        // hair above the forehead, none on the cheek
        assertEquals(Color.RED, FaceSample.pixel(hair, 0.5f, 0.2f));
        // (0.5, 0.2) above is pixel (300, 120), inside the hair oval but above the face oval,
        // while the cheek point must stay black in the hair mask.
        assertEquals(Color.BLACK, FaceSample.pixel(hair, 0.4f, 0.58f));
    }
}
