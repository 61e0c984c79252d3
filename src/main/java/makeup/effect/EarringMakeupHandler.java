/*
 * Manages a pair of earring stickers, one for each side, positioned from the shared FacePoints.
 * The left tool receives the chosen bitmap and the right tool a flipped copy of it. start() must
 * run first: it creates the bitmap source, fetches the shared EffectTouchManager, clears its
 * active effects and re-adopts any earring layers already present. apply() loads a style or
 * removes both sides, and setProgress() sets their alpha. The per-side used flags keep each tool
 * from being added to the manager twice, and the bound listeners reset the shared MakeupStatus
 * once the user has removed both sides by touch.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;

import handler.AccessoryHandler;
import app.makeup.effect.BrowEffect;
import app.makeup.effect.CheekEffect;
import app.makeup.effect.EffectTouchManager;
import makeup.BitmapSource;
import makeup.EarringMaterialSource;
import app.geometry.Analytics;
import t3.BitmapSticker;
import app.overlay.Layer;
import image.crop.BitmapUtils;
import app.geometry.MathUtils;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.MakeupStatus;

import java.util.HashMap;
import java.util.Map;

public class EarringMakeupHandler implements AccessoryHandler {
    private FacePoints facePoints;
    private EffectTouchManager makeupManager;
    private Context context;
    private FilterActionListener makeupView;
    private CheekEffect leftEarringTool;
    private BrowEffect rightEarringTool;
    /**
     * True once the left tool has been added to the manager. apply() checks it so addLayer and
     * addEffect run only once per tool, and removeLeftEarring() clears it.
     */
    private boolean leftEarringUsed = false;
    private boolean rightEarringUsed = false;

    private BitmapSource earringLoader;

    public EarringMakeupHandler(Context context,
                                FilterActionListener makeupView,
                                FacePoints facePoints) {
        this.context = context;
        this.makeupView = makeupView;
        this.facePoints = facePoints;
    }

    @Override
    public void start() {
        earringLoader = new EarringMaterialSource(context);
        makeupManager = EffectTouchManager.getInstance(context);
        // Active effects are cleared before the existing earring layers are re-added, so after
        // start() the manager's effects hold only the earring tools found here.
        makeupManager.clearEffects();
        Layer currentEffect = makeupManager.findLayer(CheekEffect.class);
        Layer currentEffect2 = makeupManager.findLayer(BrowEffect.class);
        // An existing layer means an earring is already on the photo. The handler takes it over,
        // rebinds its listener to this instance and marks the side used, so apply() won't add it
        // again.
        if (currentEffect != null && currentEffect instanceof CheekEffect) {
            leftEarringTool = (CheekEffect) currentEffect;
            bindLeftCallback();
            leftEarringUsed = true;
            makeupManager.addEffect(leftEarringTool);
        } else {
            ensureLeftTool();
        }
        if (currentEffect2 != null && currentEffect2 instanceof BrowEffect) {
            rightEarringTool = (BrowEffect) currentEffect2;
            bindRightCallback();
            rightEarringUsed = true;
            makeupManager.addEffect(rightEarringTool);
        } else {
            ensureRightTool();
        }
    }

    @Override
    public void apply(boolean add, int... position) {
        Map<String, String> Btimejsontage = new HashMap<String, String>();
        Btimejsontage.put("A_MakeupMain_Earrings_Click", "earrings(" + position[0] + ")");
        Analytics
                .logEvent("A_MakeupMain_Earrings_Click", Btimejsontage);

        // Position -1 means no earring: both sides are removed. When add is true, the view gets
        // null if the manager has nothing left, otherwise the manager.
        if (position[0] == -1) {
            removeLeftEarring();
            removeRightEarring();
            if (add) {
                if (makeupManager.isEmpty()) {
                    makeupView.onItemSelected(null, false);
                } else {
                    makeupView.onItemSelected(makeupManager, false);
                }
            }
            return;
        }

        // Tools may have been released by an earlier removal, so they are recreated here before
        // use.
        ensureLeftTool();
        ensureRightTool();

        if (!leftEarringUsed) {
            leftEarringUsed = true;
            makeupManager.addLayer(leftEarringTool);
            makeupManager.addEffect(leftEarringTool);
        }
        if (!rightEarringUsed) {
            rightEarringUsed = true;
            makeupManager.addLayer(rightEarringTool);
            makeupManager.addEffect(rightEarringTool);
        }

        // A missing or recycled bitmap leaves both tools with their previous bitmaps and skips the
        // view update.
        Bitmap bitmap = earringLoader.getBitmap(position[0]);
        if (bitmap != null && !bitmap.isRecycled()) {
            // The right side shows a flipped copy so the pair is mirrored, while the left side
            // keeps the source bitmap.
            Bitmap bitmap2 = BitmapUtils.flipBitmap(bitmap, false);

            leftEarringTool.setBitmap(bitmap);
            rightEarringTool.setBitmap(bitmap2);
            if (add) {
                makeupView.onItemSelected(makeupManager, false);
            }
        }
    }

    @Override
    public void destroy() {
        if (leftEarringTool != null) {
            leftEarringTool.setToolListener(null);
        }

        if (rightEarringTool != null) {
            rightEarringTool.setToolListener(null);
        }
    }

    @Override
    public void setProgress(boolean add, int... position) {
        boolean needRefresh = false;
        // Each side changes only if its tool exists. The view is refreshed only when at least one
        // side changed and add is true.
        if (leftEarringTool != null) {
            // The progress maps to an alpha of 0..255, applied to both sides the same.
            leftEarringTool.setAlpha((int) MathUtils.lerp(position[0], 0f, 255f));
            needRefresh = true;
        }
        if (rightEarringTool != null) {
            rightEarringTool.setAlpha((int) MathUtils.lerp(position[0], 0f, 255f));
            needRefresh = true;
        }

        if (needRefresh && add) {
            makeupView.onItemSelected(makeupManager, false);
        }
    }

    private void ensureLeftTool() {
        if (leftEarringTool == null) {
            leftEarringTool = new CheekEffect(context, facePoints);
            bindLeftCallback();
        }
    }

    private void ensureRightTool() {
        if (rightEarringTool == null) {
            rightEarringTool = new BrowEffect(context, facePoints);
            bindRightCallback();
        }
    }

    private void releaseLeftTool() {
        if (leftEarringTool != null) {
            leftEarringTool.setToolListener(null);
            leftEarringTool = null;
        }
    }

    private void releaseRightTool() {
        if (rightEarringTool != null) {
            rightEarringTool.setToolListener(null);
            rightEarringTool = null;
        }
    }

    /**
     * Removing the left sticker by touch removes only that side. MakeupStatus is reset to position
     * -1 and progress 100, and the view is told to reset, only when the right side is gone as
     * well.
     */
    private void bindLeftCallback() {
        leftEarringTool.setToolListener(new BitmapSticker.MakeupToolListener() {

            @Override
            public void onRemoved(BitmapSticker bitmapSticker) {
                removeLeftEarring();
                boolean needRefresh = false;
                if (!leftEarringUsed && !rightEarringUsed) {
                    MakeupStatus.EarringStatus.sCurSelectEarringPos = -1;
                    MakeupStatus.EarringStatus.sCurEarringProgress = 100;
                    needRefresh = true;
                }
                makeupView.onItemSelected(makeupManager, needRefresh);
            }
        });
    }

    /**
     * Same as the left listener, for the right side, and it checks both flags in the same way.
     */
    private void bindRightCallback() {
        rightEarringTool.setToolListener(new BitmapSticker.MakeupToolListener() {

            @Override
            public void onRemoved(BitmapSticker bitmapSticker) {
                removeRightEarring();
                boolean needRefresh = false;
                if (!leftEarringUsed && !rightEarringUsed) {
                    MakeupStatus.EarringStatus.sCurSelectEarringPos = -1;
                    MakeupStatus.EarringStatus.sCurEarringProgress = 100;
                    needRefresh = true;
                }
                makeupView.onItemSelected(makeupManager, needRefresh);
            }
        });
    }

    /**
     * Removes every CheekEffect from the manager's effects, then drops the tool so the next
     * apply() builds a new one. The release runs even when the side was not in use.
     */
    private void removeLeftEarring() {
        if (leftEarringUsed) {
            leftEarringUsed = false;
            makeupManager.removeEffectsOfType(CheekEffect.class);
        }
        releaseLeftTool();
    }

    private void removeRightEarring() {
        if (rightEarringUsed) {
            rightEarringUsed = false;
            makeupManager.removeEffectsOfType(BrowEffect.class);
        }
        releaseRightTool();
    }

}
