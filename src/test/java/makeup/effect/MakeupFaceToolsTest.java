/*
 * Exercises the makeup face tools through their views. Each test builds a view, wires it to a
 * handler or presenter that reports to ToolHost, starts it and lets background work finish. It
 * then moves a slider or picks a style and reads the result from the filter group, from static
 * MakeupStatus fields, or from private filter fields through ToolHost.field. Filters are found
 * through the shared FilterGroupFactory, so a test sees whatever filter its handler registered
 * there. The expected numbers are the strengths the tools derive from each slider position.
 */
package makeup.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.SeekBar;

import app.facemask.FaceDataHolder;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.detector.SgFaceInfo;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.view.ChangeBrowView;
import com.obvivex.libmakeup.view.ChangeProgressView;
import com.obvivex.libmakeup.view.ChangeThemeView;
import com.obvivex.libmakeup.view.OneKeyFairView;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import beauty.filter.BeautyMixFilter;
import braralia.filters.BeautyFilterGroup;
import braralia.filters.BrowFilter;
import braralia.filters.DeglossFilter;
import braralia.filters.FilterGroup;
import braralia.filters.LipstickFilter;
import braralia.filters.NoseShadowFilter;
import braralia.filters.RemovePouchFilter;
import braralia.filters.SkinSmoothFilter;
import handler.LayerHandler;
import imaging.FaceSample;
import listener.OptionListener;
import makeup.TwentySevenColorPalette;

/**
 * The face tools: a slider tool's view sets its handler's filter strength, the one-key fair
 * re-renders the fair photo, a theme look builds its whole filter chain, brows take a style and
 * colour.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeupFaceToolsTest {
    /**
     * Rebuilt for each test by ToolHost.fresh(); the tests read its applied, saved and progress
     * values.
     */
    private ToolHost host;

    @Before
    public void setUp() {
        host = ToolHost.fresh();
    }

    /** Lets the tools' worker threads and their main-thread callbacks finish. */
    private void settle() throws InterruptedException {
        // Up to 500 passes of 20 ms, about ten seconds, while the host reports busy; the final
        // idle runs callbacks posted by the last worker.
        for (int i = 0; i < 500 && host.busy(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shared path for slider tools: wires the view to the handler, starts it, sets the seek bar
     * and returns the filter of the given type from the factory. The handler must be a
     * LayerHandler, or the cast fails.
     */
    private <T extends GPUImageFilter> T slider(MakeupStatus.ProgressStatus status, OptionListener handler,
                                                int progress, Class<T> type) throws Exception {
        ChangeProgressView view = new ChangeProgressView(host.context, status);
        view.setChangeListener(handler);
        ((LayerHandler) handler).start();
        settle();
        ((SeekBar) view.findViewById(R.id.seekbar_adjust_progress)).setProgress(progress);
        T filter = type.cast(FilterGroup.FilterGroupFactory.getInstance().findFilter(type));
        // The filter's simple class name is the failure message, so a failure names the missing
        // filter.
        assertNotNull(type.getSimpleName(), filter);
        // The handler must have passed something to the host to apply.
        assertNotNull(host.applied);
        return filter;
    }

    @Test
    public void noseShadow() throws Exception {
        NoseShadowFilter filter = slider(new MakeupStatus.NoseShadowStatus(),
                new ShapeEffect(host.context, host, FaceSample.points()), 50, NoseShadowFilter.class);
        // Progress 50 must give a ratio of 0.055.
        assertEquals(0.055f, ToolHost.<Float>field(filter, "ratio"), 1e-6f);
    }

    @Test
    public void eyeBags() throws Exception {
        RemovePouchFilter filter = slider(new MakeupStatus.RemovePouchStatus(),
                new ContourEffect(host.context, host, FaceSample.points()), 40, RemovePouchFilter.class);
        // Progress 40 must give a mix coefficient of 0.4.
        assertEquals(0.4f, ToolHost.<Float>field(filter, "mixCoef"), 1e-6f);
    }

    @Test
    public void oilFree() throws Exception {
        DeglossFilter filter = slider(new MakeupStatus.DeGlossStatus(),
                new FilterLayerHandler(host.context, host, FaceSample.points()), 100, DeglossFilter.class);
        // Full progress on oil-free gives 0.34, not 1.
        assertEquals(0.34f, ToolHost.<Float>field(filter, "mixCoef"), 1e-6f);
    }

    @Test
    public void teeth() throws Exception {
        SkinSmoothFilter filter = slider(new MakeupStatus.WhiteToothStatus(),
                new TeethPresenter(host.context, host, FaceSample.points()), 100, SkinSmoothFilter.class);
        // Teeth whitening runs through SkinSmoothFilter; full progress gives 0.35.
        assertEquals(0.35f, ToolHost.<Float>field(filter, "mixCoef"), 1e-6f);
    }

    @Test
    public void oneKeyFairRendersANewFairPhoto() throws Exception {
        Bitmap before = BmpData.sFairBmp;
        OneKeyFairView view = new OneKeyFairView(host.context);
        SkinSmoothHandler handler = new SkinSmoothHandler(host.context, host, FaceSample.points());
        view.setChangeListener(handler);
        handler.start();
        settle();

        SeekBar seekBar = view.findViewById(R.id.seekbar_adjsut_fair_ratio);
        // 80 must become mix2 = 0.8, the progress over 100.
        seekBar.setProgress(80);
        // setProgress does not call onStopTrackingTouch, so the test fires it through the shadow's
        // listener before reading the results.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);

        BeautyFilterGroup group = ToolHost.field(handler, "smoothGroup");
        BeautyMixFilter mix = (BeautyMixFilter) group.getFilters().get(0);
        assertEquals(0.8f, mix.mix2, 1e-6f);
        assertEquals(80, MakeupStatus.FairStatus.sCurFairProgress);
        // The fair photo must be a new bitmap, and the host must have saved exactly that object.
        assertNotSame(before, BmpData.sFairBmp);
        assertTrue(host.saved == BmpData.sFairBmp);
    }

    @Test
    public void themeLookBuildsItsChainAndTheSliderScalesIt() throws Exception {
        SgFaceInfo face = new SgFaceInfo();
        face.facePoints = FaceSample.points();
        FaceDataHolder.getInstance().setFaces(new SgFaceInfo[]{face});
        ChangeThemeView view = new ChangeThemeView(host.context);
        MakeupPresenter presenter = new MakeupPresenter(host.context, host, face.facePoints);
        view.setChangeListener(presenter);
        presenter.start();

        // Picks theme item 1, and settle lets the host's background work finish before the checks.
        view.onStyleItemSelected(1, "look");
        settle();

        assertEquals(1, MakeupStatus.ThemeStatus.sCurSelectThemePos);
        // The chain is the app.beauty.filter FilterGroup passed to the host, a different class
        // from the braralia FilterGroup whose factory the other tests query.
        app.beauty.filter.FilterGroup chain = (app.beauty.filter.FilterGroup) host.applied;
        assertTrue(chain.getFilterCount() > 0);
        // Picking a look starts its slider at 50, and at 50 the lipstick ratio is 0.35.
        assertEquals(50, host.progress);
        LipstickFilter lipstick = (LipstickFilter) chain.findFilter(LipstickFilter.class);
        assertEquals(0.35f, ToolHost.<Float>field(lipstick, "ratio"), 1e-6f);

        SeekBar seekBar = view.findViewById(R.id.seekbar_adjust_theme_ratio);
        // Moving to 10 first makes the move to 100 a real change, since SeekBar notifies only when
        // the value changes; at 100 the ratio doubles to 0.7.
        seekBar.setProgress(10);
        seekBar.setProgress(100);
        assertEquals(0.7f, ToolHost.<Float>field(lipstick, "ratio"), 1e-6f);
    }

    @Test
    public void browsStyleAndColour() throws Exception {
        ChangeBrowView view = new ChangeBrowView(host.context);
        BrowMakeupPresenter presenter = new BrowMakeupPresenter(host.context, host, FaceSample.points());
        view.setChangeListener(presenter);
        presenter.start();
        settle();

        // Style 1 is picked with no name argument, and colour 2 is then applied to the brow
        // filter.
        view.onStyleItemSelected(1, null);
        view.onColorClick(2);

        BrowFilter filter = (BrowFilter) FilterGroup.FilterGroupFactory.getInstance().findFilter(BrowFilter.class);
        assertNotNull(filter);
        assertEquals(1, MakeupStatus.BrowStatus.sCurSelectBrowPos);
        // The filter colour must equal palette entry 2 exactly, with zero tolerance.
        assertArrayEquals(new TwentySevenColorPalette().getRgba(2), ToolHost.<float[]>field(filter, "color"), 0f);
    }
}
