/*
 * Builds every face mask from one sample photo and its landmark points, after filling in forehead
 * points from FacePointLocator. Each mask is sampled at normalized coordinates. A point inside its
 * region must not be black, both corners must be black, and masks that do not cover the cheek must
 * be black at the cheek point.
 */
package app.facepaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.obvivex.libbeautycommon.data.FacePoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.facemask.FacePointLocator;
import facepaint.CheekMaskBuilder;
import imaging.FaceSample;

@RunWith(RobolectricTestRunner.class)
public class MaskBuildersTest {

    @Test
    public void eachMaskMarksItsPartOfTheFaceAndNotTheBackground() {
        Bitmap photo = FaceSample.photo();
        FacePoints points = FaceSample.points();
        FacePointLocator locator = FacePointLocator.create(photo, points);
        // Forehead points are set before the builders are created, and each builder receives this
        // same FacePoints object.
        points.setForeheadPoints(locator.computeSnapPoints());
        points.setForeheadPointsCircle(locator.computeAdjustedPoints());
        // Shared cheek point: the last two masks must cover it, and the rest must leave it black.
        float[] cheek = {0.4f, 0.58f};

        // Pouch and cheek masks share the same inside point; only the third value decides whether
        // the cheek must stay black.
        Object[][] masks = {
                // mask, a point inside its region, whether it covers the cheek
                {new LipMaskBuilder(points, photo).create(), new float[]{0.5f, 0.635f}, false},
                {new SkinMaskBuilder(points, photo).create(), new float[]{0.5f, 0.622f}, false},
                {new NoseShadowBitmap(points, photo).create(), new float[]{0.485f, 0.558f}, false},
                {new BrowRemovalBitmap(points, photo, 2f, false).createBitmap(), new float[]{0.408f, 0.487f}, false},
                {new PouchMaskBuilder(points, photo).build(), new float[]{0.424f, 0.514f}, false},
                {new CheekMaskBuilder(points, photo).create(), new float[]{0.424f, 0.514f}, false},
                {new DeglossBitmap(points, photo).create(), cheek, true},
                {new ContextBitmapEffect(points, photo).apply(), cheek, true},
        };
        for (int i = 0; i < masks.length; i++) {
            Object[] mask = masks[i];
            Bitmap bitmap = (Bitmap) mask[0];
            float[] inside = (float[]) mask[1];
            assertNotEquals("mask " + i, Color.BLACK, FaceSample.pixel(bitmap, inside[0], inside[1]));
            // Points at 3% and 97% of each side lie outside every face region in the sample, so
            // each mask must leave them black.
            assertEquals(Color.BLACK, FaceSample.pixel(bitmap, 0.03f, 0.03f));
            assertEquals(Color.BLACK, FaceSample.pixel(bitmap, 0.97f, 0.97f));
            // The cheek exclusion check runs only for rows marked false.
            if (!(Boolean) mask[2]) {
                assertEquals("mask " + i, Color.BLACK, FaceSample.pixel(bitmap, cheek[0], cheek[1]));
            }
        }
    }
}
