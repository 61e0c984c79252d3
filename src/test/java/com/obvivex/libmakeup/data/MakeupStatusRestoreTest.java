/*
 * Checks that a saved MakeupStatus.HatStatus is read back by a newly built SelectStickerView and
 * applied by a new HatMakeupHandler. The hat layer is looked up in the EffectTouchManager
 * singleton as a HatEffect, so the test sees what the handler put on or took off. The status, the
 * manager's effects and the BmpData sizes are shared static state, so the After hook resets the
 * status and clears the effects. A second test restores a strength equal to the slider's starting
 * value and checks that a later slider move still reaches the status.
 */
package com.obvivex.libmakeup.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.view.SelectStickerView;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.makeup.effect.EffectTouchManager;
import app.makeup.effect.HatEffect;
import app.overlay.Layer;
import makeup.HatThumbnailSource;
import makeup.effect.HatMakeupHandler;

/** A tool's saved MakeupStatus comes back into its view and its handler when the tool opens again. */
@RunWith(RobolectricTestRunner.class)
public class MakeupStatusRestoreTest {

    @After
    public void reset() {
        MakeupStatus.resetMakeUpStatus();
        EffectTouchManager.getInstance(RuntimeEnvironment.getApplication()).clearEffects();
    }

    @Test
    public void hatStatusRestoresNoneAndAStoredHat() {
        Context context = RuntimeEnvironment.getApplication();
        BmpData.sBmpWidth = 400;
        BmpData.sBmpHeight = 500;
        // Builds 106 face points as x,y pairs, 212 floats, spread evenly in x along the line y =
        // 0.5. Point 0 sits at x = 0.2 and point 105 at 0.2 + 0.6 = 0.8.
        float[] points = new float[212];
        for (int i = 0; i < 106; i++) {
            points[2 * i] = 0.2f + 0.6f * i / 105f;
            points[2 * i + 1] = 0.5f;
        }
        FacePoints face = new FacePoints();
        face.setPoints(points);
        MakeupStatus.HatStatus status = new MakeupStatus.HatStatus();
        EffectTouchManager effects = EffectTouchManager.getInstance(context);

        // none (-1): the list stays on its "none" entry with the slider hidden, and no hat is put on
        HatThumbnailSource thumbs = new HatThumbnailSource(context);
        SeekBar slider = new SelectStickerView(context, thumbs, thumbs, status, status)
                .findViewById(R.id.seekbar_adjust_sticker_ratio);
        // A new status holds -1, the "none" entry, so the strength slider is hidden.
        assertEquals(View.INVISIBLE, slider.getVisibility());
        HatMakeupHandler handler = new HatMakeupHandler(context, new Listener(), face);
        // Each handler is started before apply is called, in every part of this test.
        handler.start();
        handler.apply(true, status.getSelectedPos());
        assertNull(effects.findLayer(HatEffect.class));

        // a stored hat and strength: the list shows them and the hat goes on at that strength
        status.setSelectedPos(2);
        status.setProgress(40);
        slider = new SelectStickerView(context, thumbs, thumbs, status, status)
                .findViewById(R.id.seekbar_adjust_sticker_ratio);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(40, slider.getProgress());
        // A fresh handler reading the same status stands in for the tool being reopened, and it
        // should restore the stored hat.
        handler = new HatMakeupHandler(context, new Listener(), face);
        handler.start();
        handler.apply(true, status.getSelectedPos());
        handler.setProgress(true, status.getProgress());
        HatEffect hat = (HatEffect) effects.findLayer(HatEffect.class);
        Bitmap bitmap = hat.getState().getBitmap();
        assertEquals(200, bitmap.getWidth());
        // The alpha follows the restored strength: 40 out of 100 of 255 is 102.
        assertEquals(102, hat.getState().getAlpha());

        // back to none: the hat comes off again
        handler.apply(true, -1);
        assertNull(effects.findLayer(HatEffect.class));
    }

    @Test
    public void aRestoredStrengthThatLeavesTheSliderUnchangedKeepsTheNextStep() {
        Context context = RuntimeEnvironment.getApplication();
        MakeupStatus.HatStatus status = new MakeupStatus.HatStatus();
        status.setSelectedPos(1);
        // A progress of 0 matches the slider's starting value, so restoring it leaves the slider
        // unchanged.
        status.setProgress(0);
        HatThumbnailSource thumbs = new HatThumbnailSource(context);
        SelectStickerView view = new SelectStickerView(context, thumbs, thumbs, status, status);
        Listener listener = new Listener();
        HatMakeupHandler handler = new HatMakeupHandler(context, listener, new FacePoints());
        handler.start();
        // The handler becomes the change listener only after the view has restored progress 0, so
        // only the move below goes through it.
        view.setChangeListener(handler);
        SeekBar slider = view.findViewById(R.id.seekbar_adjust_sticker_ratio);
        assertEquals(0, slider.getProgress());

        slider.setProgress(30);
        // The slider move reaches the status and is stored as the first entry of its progress
        // array.
        assertEquals(30, status.getProgress()[0]);
    }

    /**
     * A do-nothing FilterActionListener: the handlers need one, but the assertions read the effect
     * manager and the status instead.
     */
    private static class Listener implements FilterActionListener {
        public void onBitmapSaved(Bitmap bitmap) {}
        public void onFilterItemClick(GPUImageFilter filter, View view) {}
        public void onFilterItemLongClick(GPUImageFilter filter, View view) {}
        public void onPreviewBitmap(Bitmap bitmap) {}
        public void onFilterApplied(GPUImageFilter filter) {}
        public void onItemSelected(Layer layer, boolean reset) {}
        public void onProgressChanged(int progress) {}
        public void showLoading() {}
        public void dismissLoading() {}
        public void setLoadingVisible(boolean visible) {}
        public void onReset() {}
    }
}
