/*
 * Shows one eyewear sticker over the face. start() creates the bitmap source, fetches the shared
 * EffectTouchManager and either adopts an existing eyewear layer or prepares a new tool, so it
 * must run before apply() or setProgress(). apply() logs the selection to Analytics, then loads
 * the chosen bitmap, or removes the eyewear for position -1. setProgress() changes the sticker's
 * alpha. The eyewearUsed flag makes the tool be added as a layer only on first use, and removal
 * releases the tool so the next selection builds a new one.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;

import handler.AccessoryHandler;
import app.makeup.effect.EffectTouchManager;
import app.makeup.effect.FaceRotateEffect;
import makeup.BitmapSource;
import makeup.EyewearBitmapLoader;
import app.geometry.Analytics;
import t3.BitmapSticker;
import app.overlay.Layer;
import app.geometry.MathUtils;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.MakeupStatus;

import java.util.HashMap;
import java.util.Map;

public class EyewearMakeupHandler implements AccessoryHandler {

    private FacePoints facePoints;
    private EffectTouchManager makeupManager;
    private Context context;
    private FilterActionListener makeupView;
    private FaceRotateEffect eyewearTool;
    private boolean eyewearUsed = false;

    private BitmapSource eyewearLoader;

    public EyewearMakeupHandler(Context context,
                                FilterActionListener makeupView,
                                FacePoints facePoints) {
        this.context = context;
        this.makeupView = makeupView;
        this.facePoints = facePoints;
    }

    @Override
    public void start() {
        eyewearLoader = new EyewearBitmapLoader(context);
        makeupManager = EffectTouchManager.getInstance(context);
        Layer currentEffect = makeupManager.findLayer(FaceRotateEffect.class);
        // An existing layer is adopted with its listener rebound. setEffects makes this tool the
        // manager's active effect.
        if (currentEffect != null && currentEffect instanceof FaceRotateEffect) {
            eyewearTool = (FaceRotateEffect) currentEffect;
            bindCallback();
            eyewearUsed = true;
            makeupManager.setEffects(eyewearTool);
        } else {
            ensureTool();
        }
    }

    @Override
    public void apply(boolean add, int... position) {

        Map<String, String> Btimejsontage = new HashMap<String, String>();
        Btimejsontage.put("A_MakeupMain_Eyewear_Click", "eyewear(" + position[0] + ")");
        Analytics.logEvent("A_MakeupMain_Eyewear_Click", Btimejsontage);

        // Position -1 removes the eyewear without a full reset; add decides whether the view is
        // notified.
        if (position[0] == -1) {
            removeEyewear(add, false);
            return;
        }

        ensureTool();

        Bitmap bitmap = eyewearLoader.getBitmap(position[0]);
        // The bitmap is set before the tool is first added, so the tool never enters the manager
        // empty. An unusable bitmap leaves everything unchanged.
        if (bitmap != null && !bitmap.isRecycled()) {
            eyewearTool.setBitmap(bitmap);

            if (!eyewearUsed) {
                eyewearUsed = true;
                makeupManager.addLayer(eyewearTool);
                makeupManager.setEffects(eyewearTool);
            }

            if (add) makeupView.onItemSelected(makeupManager, false);
        }
    }

    @Override
    public void destroy() {
        if (eyewearTool != null) {
            eyewearTool.setToolListener(null);
        }
    }

    @Override
    public void setProgress(boolean add, int... position) {
        // Ignored until a tool exists; the view refreshes only when add is true.
        if (eyewearTool != null) {
            eyewearTool.setAlpha((int) MathUtils.lerp(position[0], 0f, 255f));
            if (add) makeupView.onItemSelected(makeupManager, false);
        }
    }

    /**
     * Clears the used flag and removes all FaceRotateEffect effects before notifying. The view
     * receives null once the manager is empty, and needResetAll is passed through. The tool is
     * released last, after the view has been told.
     */
    private void removeEyewear(boolean add, boolean needResetAll) {
        eyewearUsed = false;
        makeupManager.removeEffectsOfType(FaceRotateEffect.class);
        if (add) {
            if (makeupManager.isEmpty()) {
                makeupView.onItemSelected(null, needResetAll);
            } else {
                makeupView.onItemSelected(makeupManager, needResetAll);
            }
        }
        releaseTool();
    }

    private void ensureTool() {
        if (eyewearTool == null) {
            eyewearTool = new FaceRotateEffect(context, facePoints);
            bindCallback();
        }
    }

    private void releaseTool() {
        if (eyewearTool != null) {
            eyewearTool.setToolListener(null);
            eyewearTool = null;
        }
    }

    private void bindCallback() {
        eyewearTool.setToolListener(new BitmapSticker.MakeupToolListener() {

            // Touch removal resets the stored selection to -1 and progress to 100 before removing,
            // and always notifies the view with a full reset.
            @Override
            public void onRemoved(BitmapSticker bitmapSticker) {
                MakeupStatus.EyewearStatus.sCurSelectEyewearPos = -1;
                MakeupStatus.EyewearStatus.sCurEyewearProgress = 100;
                removeEyewear(true, true);
            }
        });
    }
}
