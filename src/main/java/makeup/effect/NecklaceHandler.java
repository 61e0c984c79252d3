/*
 * A necklace sticker is placed on the jaw through the EffectTouchManager instance. start() adopts
 * a JawEffect already in the manager or creates a new one. The removal listener set on the effect
 * resets the stored necklace selection and tears the effect down. apply logs an analytics event
 * and then either finishes on -1 or loads the material bitmap for the index, sets it, and adds the
 * effect to the manager once. setProgress sets the alpha, and onFinished removes every JawEffect
 * and drops the reference, so the next apply creates a fresh one.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;

import app.makeup.effect.EffectTouchManager;
import app.makeup.effect.JawEffect;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.MakeupStatus;

import app.geometry.Analytics;

import makeup.BitmapSource;
import makeup.NecklaceMaterialSource;

import handler.AccessoryHandler;

import t3.BitmapSticker;
import app.overlay.Layer;

import app.geometry.MathUtils;

import java.util.HashMap;
import java.util.Map;

public class NecklaceHandler implements AccessoryHandler {

    private Context context;

    private FilterActionListener view;
    private FacePoints facePoints;
    private JawEffect necklaceEffect;
    private BitmapSource bitmapLoader;
    private EffectTouchManager effectManager;
    /**
     * True once necklaceEffect has been added to the manager; onFinished sets it back to false.
     */
    private boolean initialized = false;

    public NecklaceHandler(Context context, FilterActionListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    /**
     * Creates an effect only when none exists, so after releaseEffect the next apply builds a new
     * one.
     */
    private void initEffect() {
        if (necklaceEffect == null) {
            necklaceEffect = new JawEffect(context, facePoints);
            setCallback();
        }
    }

    /**
     * The listener is detached before the reference is dropped, so a discarded effect can no
     * longer call onFinished.
     */
    private void releaseEffect() {
        if (necklaceEffect != null) {
            necklaceEffect.setToolListener(null);
            necklaceEffect = null;
        }
    }

    /**
     * The effect is removed from the manager before the view is told, so the view receives the
     * remaining effects, or null if none are left.
     */
    private void onFinished(boolean shouldSave, boolean shouldShowLoading) {
        initialized = false;
        effectManager.removeEffectsOfType(JawEffect.class);
        if (shouldSave) {
            if (effectManager.isEmpty()) {
                view.onItemSelected(null, shouldShowLoading);
            } else {
                view.onItemSelected(effectManager, shouldShowLoading);
            }
        }
        releaseEffect();
    }

    // region AccessoryHandler
    @Override
    public void apply(boolean shouldSave, int... options) {
        // 统计点击次数
        Map<String, String> map = new HashMap<>();
        // The event is logged on every call, including -1 and indexes whose bitmap is missing.
        map.put("A_MakeupMain_Necklace_Click","necklace("+ options[0]+ ")");
        Analytics.logEvent("A_MakeupMain_Necklace_Click",map);
        if (options[0] == -1) {
            onFinished(shouldSave, false);
            return;
        } else {
            initEffect();
        }
        Bitmap bitmap = bitmapLoader.getBitmap(options[0]);
        // On a missing or recycled bitmap the method returns, and the effect created by initEffect
        // is not added to the manager.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        necklaceEffect.setBitmap(bitmap);
        // The effect is added once; later calls only swap its bitmap.
        if(!initialized){
            initialized = true;
            effectManager.addLayer(necklaceEffect);
            effectManager.setEffects(necklaceEffect);
        }
        if (shouldSave) {
            view.onItemSelected(effectManager, false);
        }
    }

    @Override
    public void destroy() {
        // Only the listener is detached here; the effect stays in the manager.
        if (necklaceEffect != null) {
            necklaceEffect.setToolListener(null);
        }
    }

    @Override
    public void setProgress(boolean shouldSave, int... options) {
        // Does nothing while no effect exists, for example right after a -1 finish.
        if (necklaceEffect != null) {
            // The progress (0..100) maps to an alpha of 0..255.
            necklaceEffect.setAlpha((int) MathUtils.lerp(options[0], 0, 255));
            if (shouldSave) {
                view.onItemSelected(effectManager, false);
            }
        }
    }

    @Override
    public void start() {
        bitmapLoader = new NecklaceMaterialSource(context);
        effectManager = EffectTouchManager.getInstance(context);
        Layer effect = effectManager.findLayer(JawEffect.class);
        // A reused effect is already in the manager, so initialized starts true and apply won't
        // add it again.
        if (effect != null && effect instanceof JawEffect) {
            necklaceEffect = ((JawEffect) effect);
            setCallback();
            initialized = true;
            effectManager.setEffects(necklaceEffect);
        } else {
            initEffect();
        }
    }
    // endregion

    private void setCallback() {
        necklaceEffect.setToolListener(new BitmapSticker.MakeupToolListener() {
            @Override
            public void onRemoved(BitmapSticker sticker) {
                // When the sticker is removed, the stored state goes back to no selection and full
                // progress. The handler then finishes, saving and showing loading.
                MakeupStatus.NecklaceStatus.sCurSelectNecklacePos = -1;
                MakeupStatus.NecklaceStatus.sCurNecklaceProgress = 100;
                onFinished(true, true);
            }
        });
    }
}
