/*
 * Drives the accessory sticker tools. A SelectStickerView or ChangeWigView gets its handler as
 * change listener, the handler is started, an item is picked and the opacity bar is moved. The
 * handler is expected to hand the screen the singleton EffectTouchManager through onItemSelected
 * and to put a layer of the right class, with a bitmap, into it. The manager is released before
 * and after every test so no layer carries over between tests.
 */
package makeup.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.SeekBar;

import app.makeup.effect.BrowEffect;
import app.makeup.effect.CheekEffect;
import app.makeup.effect.EffectTouchManager;
import app.makeup.effect.FaceRotateEffect;
import app.makeup.effect.HatEffect;
import app.makeup.effect.JawEffect;
import app.makeup.effect.MouthEffect;
import app.overlay.TransformableLayer;

import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.view.ChangeWigView;
import com.obvivex.libmakeup.view.SelectStickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.FrameLayout;

import braralia.filters.WigColorFilter;
import handler.AccessoryHandler;
import imaging.FaceSample;
import makeup.ColorTable;
import makeup.EarringThumbnailSource;
import makeup.EyewearThumbnailSource;
import makeup.HatThumbnailSource;
import makeup.NecklaceThumbnailSource;

/**
 * Picking an accessory in its view reaches its handler, which puts its sticker on the face in the
 * screen's sticker layer; the slider sets the sticker's opacity.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeupStickerToolsTest {
    private ToolHost host;

    @Before
    public void setUp() {
        host = ToolHost.fresh();
        EffectTouchManager.releaseInstance();
    }

    @After
    public void tearDown() {
        EffectTouchManager.releaseInstance();
    }

    /** The sticker of the given type in the layer the screen was handed, with its picture. */
    private <T extends TransformableLayer> T sticker(Class<T> type) {
        EffectTouchManager manager = EffectTouchManager.getInstance(host.context);
        // The Layer the host was handed must be the manager object itself.
        assertSame(manager, host.sticker);
        // findLayer searches by class; if the layer is missing, the next assertion fails with the
        // class name as its message.
        T sticker = type.cast(manager.findLayer(type));
        assertNotNull(type.getSimpleName(), sticker);
        // The layer must also carry a picture in its state, not just exist.
        assertNotNull(sticker.getState().getBitmap());
        return sticker;
    }

    /**
     * Fixed order: listener, start, item, then opacity. The view returned is the one passed in.
     */
    private SelectStickerView pick(SelectStickerView view, AccessoryHandler handler, int item, int opacity) {
        view.setChangeListener(handler);
        handler.start();
        view.onStyleItemSelected(item, null);
        ((SeekBar) view.findViewById(R.id.seekbar_adjust_sticker_ratio)).setProgress(opacity);
        return view;
    }

    @Test
    public void hat() {
        MakeupStatus.HatStatus status = new MakeupStatus.HatStatus();
        HatThumbnailSource source = new HatThumbnailSource(host.context);
        pick(new SelectStickerView(host.context, source, source, status, status),
                new HatMakeupHandler(host.context, host, FaceSample.points()), 1, 40);

        // Opacity bar 40 is expected as alpha 102, that is 40 × 255 / 100; the picked position 1
        // must also be kept in the static HatStatus field.
        assertEquals(102, sticker(HatEffect.class).getState().getAlpha());
        assertEquals(1, MakeupStatus.HatStatus.sCurSelectHatPos);
    }

    @Test
    public void necklace() {
        MakeupStatus.NecklaceStatus status = new MakeupStatus.NecklaceStatus();
        NecklaceThumbnailSource source = new NecklaceThumbnailSource(host.context);
        pick(new SelectStickerView(host.context, source, source, status, status),
                new NecklaceHandler(host.context, host, FaceSample.points()), 1, 60);

        // Bar 60 gives 60 × 255 / 100 = 153.
        assertEquals(153, sticker(JawEffect.class).getState().getAlpha());
    }

    @Test
    public void earringsArePutOnBothSides() {
        MakeupStatus.EarringStatus status = new MakeupStatus.EarringStatus();
        EarringThumbnailSource source = new EarringThumbnailSource(host.context);
        pick(new SelectStickerView(host.context, source, source, status, status),
                new EarringMakeupHandler(host.context, host, FaceSample.points()), 1, 20);

        // Both earring layers, CheekEffect and BrowEffect, must carry the same alpha, 20 × 255 /
        // 100 = 51.
        assertEquals(51, sticker(CheekEffect.class).getState().getAlpha());
        assertEquals(51, sticker(BrowEffect.class).getState().getAlpha());
    }

    @Test
    public void eyewear() {
        MakeupStatus.EyewearStatus status = new MakeupStatus.EyewearStatus();
        EyewearThumbnailSource source = new EyewearThumbnailSource(host.context);
        pick(new SelectStickerView(host.context, source, source, status, status),
                new EyewearMakeupHandler(host.context, host, FaceSample.points()), 1, 100);

        // Bar 100 gives full alpha, 255.
        assertEquals(255, sticker(FaceRotateEffect.class).getState().getAlpha());
    }

    @Test
    public void wigAndItsColour() throws Exception {
        ChangeWigView view = new ChangeWigView(host.context, host, new FrameLayout(host.context));
        WigMakeupHandler handler = new WigMakeupHandler(host.context, host, FaceSample.points());
        view.setChangeListener(handler);
        handler.start();

        // The colour that must end up in the filter is ColorTable entry 2, the one passed to
        // getColor.
        view.getRgba(1);
        view.getColor(2);
        ((SeekBar) view.findViewById(R.id.seekbar_adjust_wig_color_ratio)).setProgress(30);
        ((SeekBar) view.findViewById(R.id.seekbar_adjust_wig_color_ratio)).setProgress(70);

        // The bar moves to 30 and then to 70, and mixCoef must read 0.7, so the last move wins;
        // the wig itself must be on the face as a MouthEffect layer.
        sticker(MouthEffect.class);
        // The colour filter is read from the handler's own field, not from the shared filter
        // group.
        WigColorFilter color = ToolHost.field(handler, "wigColorFilter");
        assertArrayEquals(new ColorTable().getRgba(2), ToolHost.<float[]>field(color, "wigColor"), 0f);
        assertEquals(0.7f, ToolHost.<Float>field(color, "mixCoef"), 1e-6f);
    }
}
