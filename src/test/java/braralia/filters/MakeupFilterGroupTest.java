/*
 * Checks that the makeup filter group renders a face photo at its own size, keeps each filter in a
 * fixed slot for its type, and sizes the white-teeth effect from the face points. The photo and
 * its size go into the static BmpData fields before each test, and the factory's shared group is
 * reset before and after each test. Each test therefore starts from an empty group, and the group
 * it leaves behind does not leak into other tests.
 */
package braralia.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;

import java.util.Arrays;

import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import imaging.FaceSample;
import render.FilterRenderer;

@RunWith(RobolectricTestRunner.class)
public class MakeupFilterGroupTest {
    private Context context;
    /**
     * One set of sample face points is shared by every effect built here, so the lipstick,
     * eyelash, nose and teeth filters all measure the same face.
     */
    private final FacePoints points = FaceSample.points();
    private Bitmap photo;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        photo = FaceSample.photo();
        BmpData.sSrcBmp = photo;
        BmpData.sFairBmp = photo;
        BmpData.sBmpWidth = photo.getWidth();
        BmpData.sBmpHeight = photo.getHeight();
        FilterGroup.FilterGroupFactory.reset();
    }

    @After
    public void tearDown() {
        FilterGroup.FilterGroupFactory.reset();
    }

    @Test
    public void makeupGroupRendersThePhotoAtItsSize() {
        FilterGroup group = FilterGroup.FilterGroupFactory.getInstance();
        LipstickFilter lipstick = MakeupEffectFactory.createLipstick(points, context);
        lipstick.setLipstickColor(new float[]{0.8f, 0.1f, 0.2f, 1f});
        lipstick.setRatio(0.6f);
        group.addFilter(lipstick);
        group.addFilter(MakeupEffectFactory.createEyelash(points, context));
        final Bitmap[] result = new Bitmap[1];
        // The one-slot array lets the lambda hand the bitmap out. The assertions read result[0]
        // straight after render returns, so the callback must already have run by then.
        FilterRenderer.render(photo, group, bitmap -> result[0] = bitmap);

        assertEquals(photo.getWidth(), result[0].getWidth());
        assertEquals(photo.getHeight(), result[0].getHeight());
        // GL draws nothing on this host: the photo comes back as it went in, the right way up
        assertEquals(FaceSample.pixel(photo, 0.05f, 0.05f), FaceSample.pixel(result[0], 0.05f, 0.05f));
        // The centre pixel cannot tell a flipped image from an upright one, while the corner pixel
        // above can.
        assertEquals(FaceSample.pixel(photo, 0.5f, 0.5f), FaceSample.pixel(result[0], 0.5f, 0.5f));
    }

    @Test
    public void filtersTakeTheirTypesSlotAndRemovalLeavesItEmpty() {
        FilterGroup group = FilterGroup.FilterGroupFactory.getInstance();
        GPUImageBrightnessFilter brightness = new GPUImageBrightnessFilter();
        NoseShadowFilter nose = MakeupEffectFactory.createNoseShadow(points, context);
        LipstickFilter lipstick = MakeupEffectFactory.createLipstick(points, context);
        group.addFilter(brightness);
        group.addFilter(nose);
        group.addFilter(lipstick);

        // The count stays at 16 with only three filters added, so it counts slots, not filters.
        assertEquals(16, group.getFilterCount());
        // Brightness was added first but is listed last, so order comes from each type's slot, not
        // from the order of adding.
        assertEquals(Arrays.<GPUImageFilter>asList(lipstick, nose, brightness), group.getNonNullFilters());
        // "After" leaves the lipstick out and "from" keeps it, so the two differ only in whether
        // the named type's own slot is included.
        assertEquals(Arrays.<GPUImageFilter>asList(nose, brightness), group.getFiltersAfterType(LipstickFilter.class).getFilters());
        assertEquals(Arrays.<GPUImageFilter>asList(lipstick, nose, brightness), group.getFiltersFromType(LipstickFilter.class).getFilters());

        assertSame(nose, group.removeFilterOfType(NoseShadowFilter.class));
        assertEquals(16, group.getFilterCount());
        // The nose shadow's slot, 13, is now null rather than closed up: lipstick stays in slot 12
        // and brightness in slot 15.
        assertNull(group.getFilters().get(13));
        assertEquals(Arrays.<GPUImageFilter>asList(lipstick, brightness), group.getNonNullFilters());

        // a copy keeps every slot where it was, empty ones too
        app.beauty.filter.FilterGroup copy = (app.beauty.filter.FilterGroup) group.copyFilter();
        assertEquals(16, copy.getFilterCount());
        assertNull(copy.getFilters().get(13));
        assertTrue(copy.getFilters().get(12) instanceof LipstickFilter);
        assertTrue(copy.getFilters().get(15) instanceof GPUImageBrightnessFilter);
    }

    /** White teeth's sampling step follows the face's size: half the face, half the step. */
    @Test
    public void whiteTeethStepScalesWithTheFace() {
        // Every coordinate is halved, which shrinks the face about the origin by a factor of two.
        float[] half = points.getPoints().clone();
        for (int i = 0; i < half.length; i++) {
            half[i] /= 2;
        }
        FacePoints smaller = new FacePoints();
        smaller.setPoints(half);
        // The stepY field is read by reflection from two separately built effects, one per face,
        // so the comparison depends only on the points.
        float step = ReflectionHelpers.getField(MakeupEffectFactory.createWhiteTeeth(points, context), "stepY");
        float halfStep = ReflectionHelpers.getField(MakeupEffectFactory.createWhiteTeeth(smaller, context), "stepY");

        assertTrue(step > 0);
        // If stepY is 4.0 for the sample face, it must be 2.0 for the halved one, within 1e-7.
        assertEquals(step / 2, halfStep, 1e-7f);
    }
}
