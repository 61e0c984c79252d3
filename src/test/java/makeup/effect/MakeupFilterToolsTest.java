/*
 * Drives each face-filter makeup tool end to end under Robolectric. A view is built on the host's
 * themed context, its handler or presenter is attached as change listener and started, and then
 * the test clicks items and moves seek bars. The handler is expected to place its filter in the
 * singleton FilterGroup and hand a chain to ToolHost through onFilterApplied. The applied helper
 * checks both places, and private filter fields are read by reflection to compare colour and
 * strength. Every test attaches the listener before start and before any click, so those events
 * reach the handler.
 */
package makeup.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.view.ChangeBlushView;
import com.obvivex.libmakeup.view.ChangeEyeContactView;
import com.obvivex.libmakeup.view.ChangeEyeLashView;
import com.obvivex.libmakeup.view.ChangeEyeLidView;
import com.obvivex.libmakeup.view.ChangeEyeLineView;
import com.obvivex.libmakeup.view.ChangeEyeShadowView;
import com.obvivex.libmakeup.view.ChangeHairColorView;
import com.obvivex.libmakeup.view.ChangeProgressView;
import com.obvivex.libmakeup.view.SmearFoundationView;
import com.obvivex.libmakeup.view.SmearLipstickView;
import com.obvivex.libmakeup.view.StereoFaceView;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import braralia.filters.BlushFilter;
import braralia.filters.CheekFilter;
import braralia.filters.EyeBrightenFilter;
import braralia.filters.EyelashFilter;
import braralia.filters.EyelidFilter;
import braralia.filters.EyelineFilter;
import braralia.filters.FaceContourFilter;
import braralia.filters.FilterGroup;
import braralia.filters.FoundationFilter;
import braralia.filters.HairColorFilter;
import braralia.filters.LipstickFilter;
import braralia.filters.MakeupEffectFactory;
import braralia.filters.RemovePouchFilter;
import com.obvivex.libbeautycommon.data.BmpData;
import effects.BlushMakeupPresenter;
import imaging.FaceSample;
import makeup.EyelineColorPalette;
import makeup.FiftyFiveColorPalette;
import makeup.FoundationColorPalette;
import makeup.HairColorPalette;
import makeup.SixteenColorPalette;
import makeup.TwentyColorPalette;
import render.FilterRenderer;

/**
 * Picking an item in a filter tool's view reaches its handler, which puts its filter in the shared
 * group with the chosen colour and strength and hands the chain to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeupFilterToolsTest {
    private ToolHost host;

    @Before
    public void setUp() {
        // fresh resets the filter group, makeup status and face data statics, so a filter left by
        // one test is not found by the next.
        host = ToolHost.fresh();
    }

    /** The tool's filter, in the shared group and in the chain the screen renders. */
    private <T extends GPUImageFilter> T applied(Class<T> type) {
        // findFilter looks the filter up by class in the shared group; the cast only narrows the
        // static type.
        T filter = type.cast(FilterGroup.FilterGroupFactory.getInstance().findFilter(type));
        assertNotNull(type.getSimpleName() + " in the group", filter);
        // Passes when the host was handed the filter itself or an app.beauty.filter.FilterGroup
        // listing it. The || short-circuits, so the cast runs only when the two differ. A
        // host.applied of any other type fails with ClassCastException, and a null one fails with
        // NullPointerException.
        assertTrue(host.applied == filter
                || ((app.beauty.filter.FilterGroup) host.applied).getFilters().contains(filter));
        return filter;
    }

    /** The hair-dye tool opened on the sample photo's hair region, as the screen opens it. */
    private ChangeHairColorView openHairDye() {
        // The hair region is set before the view and handler are built, so it is in place from
        // their construction on.
        BmpData.sHairRegionBmp = FaceSample.photo();
        ChangeHairColorView view = new ChangeHairColorView(host.context);
        // An empty listener gives the view's first-show hint a callback that does nothing.
        view.setOnFirstShowHintListener(() -> { });
        HairDyeMakeup handler = new HairDyeMakeup(host.context, host);
        view.setChangeListener(handler);
        handler.start();
        return view;
    }

    /**
     * setProgress notifies the bar's OnSeekBarChangeListener with fromUser false, which is how the
     * tests reach a view's slider code without touch events; SeekBar clamps values outside 0..max.
     */
    private static void slide(View view, int seekBarId, int progress) {
        ((SeekBar) view.findViewById(seekBarId)).setProgress(progress);
    }

    /**
     * Searches superclasses too; Field.get boxes a primitive float, and a null Float fails here
     * with NullPointerException on unboxing.
     */
    private static float f(Object owner, String name) throws Exception {
        return ToolHost.<Float>field(owner, name);
    }

    /**
     * Arrays are compared with delta 0, so the filter must hold exactly the palette's values.
     */
    private static float[] rgba(Object owner, String name) throws Exception {
        return ToolHost.<float[]>field(owner, name);
    }

    @Test
    public void blush() throws Exception {
        ChangeBlushView view = new ChangeBlushView(host.context);
        BlushMakeupPresenter presenter = new BlushMakeupPresenter(host.context, host, FaceSample.points());
        view.setChangeListener(presenter);
        presenter.start();

        view.getRgba(1);
        view.onColorClick(3);
        // Bar 60 must reach the filter as 0.6, progress divided by 100, and the colour must be
        // SixteenColorPalette entry 3, the index clicked.
        slide(view, R.id.seekbar_adjust_blush_ratio, 60);

        BlushFilter filter = applied(BlushFilter.class);
        assertArrayEquals(new SixteenColorPalette().getRgba(3), rgba(filter, "blushColor"), 0f);
        assertEquals(0.6f, f(filter, "blushStrength"), 1e-6f);
    }

    @Test
    public void eyelashes() throws Exception {
        ChangeEyeLashView view = new ChangeEyeLashView(host.context);
        EyelashMakeup handler = new EyelashMakeup(host.context, host, FaceSample.points());
        view.setChangeListener(handler);
        handler.start();

        // A style is picked first; the colour click 4 and bar 70 must then show up as
        // TwentyColorPalette entry 4 and mixCoef 0.7.
        view.onStyleItemSelected(1, null);
        view.onColorClick(4);
        slide(view, R.id.seekbar_adjust_eyelash_ratio, 70);

        EyelashFilter filter = applied(EyelashFilter.class);
        assertArrayEquals(new TwentyColorPalette().getRgba(4), rgba(filter, "eyelashColor"), 0f);
        assertEquals(0.7f, f(filter, "mixCoef"), 1e-6f);
    }

    @Test
    public void eyeliner() throws Exception {
        ChangeEyeLineView view = new ChangeEyeLineView(host.context);
        EyelineMakeup handler = new EyelineMakeup(host.context, host, FaceSample.points());
        view.setChangeListener(handler);
        handler.start();

        // Same order as eyelashes: bar 40 must become mixIntensity 0.4, and colour click 2 must
        // become EyelineColorPalette entry 2.
        view.onStyleItemSelected(1, null);
        view.onColorClick(2);
        slide(view, R.id.seekbar_adjust_eyeline_ratio, 40);

        EyelineFilter filter = applied(EyelineFilter.class);
        assertArrayEquals(new EyelineColorPalette().getRgba(2), rgba(filter, "tintColor"), 0f);
        assertEquals(0.4f, f(filter, "mixIntensity"), 1e-6f);
    }

    @Test
    public void eyelid() throws Exception {
        ChangeEyeLidView view = new ChangeEyeLidView(host.context);
        EyelidMakeup handler = new EyelidMakeup(host.context, host, FaceSample.points());
        view.setChangeListener(handler);
        handler.start();

        view.onStyleItemSelected(1, null);
        // No colour step here: only style and bar, with 30 giving mixStrength 0.3.
        slide(view, R.id.seekbar_adjust_eyelid_ratio, 30);

        EyelidFilter filter = applied(EyelidFilter.class);
        assertEquals(0.3f, f(filter, "mixStrength"), 1e-6f);
    }

    @Test
    public void eyeshadow() throws Exception {
        ChangeEyeShadowView view = new ChangeEyeShadowView(host.context);
        EyeshadowMakeup handler = new EyeshadowMakeup(host.context, host, FaceSample.points());
        view.setChangeListener(handler);
        handler.start();

        view.onStyleItemSelected(1, null);
        // The eyeshadow tool is checked through an EyeBrightenFilter, whose mixCoefficient must
        // read 0.8 for bar 80.
        slide(view, R.id.seekbar_adjust_eyeshadow_ratio, 80);

        EyeBrightenFilter filter = applied(EyeBrightenFilter.class);
        assertEquals(0.8f, f(filter, "mixCoefficient"), 1e-6f);
    }

    @Test
    public void contactLensColourAndSize() throws Exception {
        ChangeEyeContactView view = new ChangeEyeContactView(host.context);
        EyeContactPresenter presenter = new EyeContactPresenter(host.context, host, FaceSample.points());
        view.setChangeListener(presenter);
        presenter.start();

        view.onStyleItemSelected(1, null);
        // Two bars drive one CheekFilter. Colour ratio 50 must arrive as mixCoef 0.65 and size
        // ratio 100 as intensity 0.31, so neither is passed through as progress divided by 100.
        slide(view, R.id.seekbar_adjust_contact_color_ratio, 50);
        slide(view, R.id.seekbar_adjust_contact_size_ratio, 100);

        CheekFilter filter = applied(CheekFilter.class);
        assertEquals(0.65f, f(filter, "mixCoef"), 1e-6f);
        assertEquals(0.31f, f(filter, "intensity"), 1e-6f);
    }

    @Test
    public void lipstickColourAndTexture() throws Exception {
        SmearLipstickView view = new SmearLipstickView(host.context);
        LipstickHandler handler = new LipstickHandler(host.context, host, FaceSample.points());
        view.setChangeListener(handler);
        handler.start();

        // The lipstick list is clicked by position: position 5 must give FiftyFiveColorPalette
        // entry 5, and bar 90 must give ratio 0.9.
        view.onItemClick(5);
        slide(view, R.id.seekbar_adjust_lipstick_ratio, 90);

        LipstickFilter filter = applied(LipstickFilter.class);
        assertArrayEquals(new FiftyFiveColorPalette().getRgba(5), rgba(filter, "lipstickColor"), 0f);
        assertEquals(0.9f, f(filter, "ratio"), 1e-6f);
    }

    @Test
    public void foundation() throws Exception {
        SmearFoundationView view = new SmearFoundationView(host.context);
        FoundationHandler handler = new FoundationHandler(host.context, host, FaceSample.points());
        view.setChangeListener(handler);
        handler.start();

        view.onItemClick(2);
        // Bar 100 must give ratio 0.15, not 1.0, so the foundation strength is scaled before it
        // reaches the filter.
        slide(view, R.id.seekbar_adjust_foundation_ratio, 100);

        FoundationFilter filter = applied(FoundationFilter.class);
        assertArrayEquals(new FoundationColorPalette().getRgba(2), rgba(filter, "foundationColor"), 0f);
        assertEquals(0.15f, f(filter, "ratio"), 1e-6f);
    }

    @Test
    public void contour() throws Exception {
        StereoFaceView view = new StereoFaceView(host.context);
        StereoFaceHandler handler = new StereoFaceHandler(host.context, host, FaceSample.points());
        view.setChangeListener(handler);
        handler.start();

        view.onStyleItemSelected(1, null);
        // Bar 50 must give shadowRatio 0.35, another scaled value rather than progress divided by
        // 100.
        slide(view, R.id.seekbar_adjust_stereo_face_ratio, 50);

        FaceContourFilter filter = applied(FaceContourFilter.class);
        assertEquals(0.35f, f(filter, "shadowRatio"), 1e-6f);
    }

    @Test
    public void hairColourAndItsTwoSliders() throws Exception {
        ChangeHairColorView view = openHairDye();

        // View item 3 must carry HairColorPalette entry 2, one below the clicked position. The two
        // bars set separate fields: ratio 40 becomes 0.4 and brightness 70 becomes 0.7.
        view.onItemClick(3);
        slide(view, R.id.seekbar_adjust_hair_color_ratio, 40);
        slide(view, R.id.seekbar_adjust_hair_brightness_ratio, 70);

        HairColorFilter filter = applied(HairColorFilter.class);
        assertArrayEquals(new HairColorPalette().getRgba(2), rgba(filter, "hairColor"), 0f);
        assertEquals(0.4f, f(filter, "ratioValue"), 1e-6f);
        assertEquals(0.7f, f(filter, "brightnessRatioValue"), 1e-6f);
    }

    /** Moving the hair-dye strength before picking a colour still gives a rendered photo. */
    @Test
    public void hairSliderBeforeAnyColourStillRenders() throws Exception {
        ChangeHairColorView view = openHairDye();

        // No colour is picked, so this checks only that strength alone hands the host a chain that
        // renders.
        slide(view, R.id.seekbar_adjust_hair_color_ratio, 60);

        assertNotNull(host.applied);
        // A one-slot array is used because the lambda can only capture effectively final locals;
        // the check right after render needs the callback to have run before render returns.
        Bitmap[] shown = new Bitmap[1];
        FilterRenderer.render(BmpData.sFairBmp, host.applied, bitmap -> shown[0] = bitmap);
        assertNotNull(shown[0]);
    }

    /** With a nose shadow on, eye bags slid to 0 and then up show on the photo. */
    @Test
    public void eyeBagsSlidToZeroThenUpJoinTheChain() throws Exception {
        // With a nose-shadow filter already in the group, the eye-bag filter must join a group
        // that holds more than itself.
        FilterGroup.FilterGroupFactory.getInstance().addFilter(
                MakeupEffectFactory.createNoseShadow(FaceSample.points(), host.context));
        // the bar left at 30 by an earlier visit
        MakeupStatus.RemovePouchStatus.sCurRemovePouchProgress = 30;
        ChangeProgressView view = new ChangeProgressView(host.context, new MakeupStatus.RemovePouchStatus());
        ContourEffect handler = new ContourEffect(host.context, host, FaceSample.points());
        view.setChangeListener(handler);
        handler.start();

        // Sliding to 0 first and then to 40 covers the move through zero. The end state must still
        // have a RemovePouchFilter both in the group and in the host's chain.
        slide(view, R.id.seekbar_adjust_progress, 0);
        slide(view, R.id.seekbar_adjust_progress, 40);

        applied(RemovePouchFilter.class);
    }
}
