/*
 * Places one hat sticker on the face, configured from a bitmap and a JSON parameter string that
 * HatMakeupSource supplies for the same position. start() must run first: it creates the source,
 * fetches the shared EffectTouchManager and adopts any hat layer already present. apply() then
 * logs the click and either loads a hat or, for position -1, removes it, while setProgress()
 * changes its alpha. hatUsed keeps the tool from being added to the manager twice, and removal
 * releases the tool so the next pick builds a fresh one.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;

import handler.AccessoryHandler;
import app.makeup.effect.EffectTouchManager;
import app.makeup.effect.HatEffect;
import makeup.HatMakeupSource;
import app.geometry.Analytics;
import t3.BitmapSticker;
import app.overlay.Layer;
import app.geometry.MathUtils;

import com.alibaba.fastjson.JSON;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.HatParam;
import com.obvivex.libmakeup.data.MakeupStatus;

import java.util.HashMap;
import java.util.Map;

public class HatMakeupHandler implements AccessoryHandler {

    private FacePoints facePoints;
    private EffectTouchManager makeupManager;
    private Context context;
    private FilterActionListener makeupView;
    private HatEffect hatTool;
    private boolean hatUsed = false;

    private HatMakeupSource hatLoader;

    public HatMakeupHandler(Context context,
                            FilterActionListener makeupView,
                            FacePoints facePoints) {
        this.context = context;
        this.makeupView = makeupView;
        this.facePoints = facePoints;
    }

    @Override
    public void start() {
        hatLoader = new HatMakeupSource(context);
        makeupManager = EffectTouchManager.getInstance(context);
        Layer currentEffect = makeupManager.findLayer(HatEffect.class);
        // An existing hat layer is taken over: its listener is rebound, it is marked used, and
        // setEffects makes it the manager's active effect.
        if (currentEffect != null && currentEffect instanceof HatEffect) {
            hatTool = (HatEffect) currentEffect;
            bindCallback();
            hatUsed = true;
            makeupManager.setEffects(hatTool);
        } else {
            ensureTool();
        }

    }

    @Override
    public void apply(boolean add, int... position) {

        Map<String, String> Btimejsontage = new HashMap<String, String>();
        Btimejsontage.put("A_MakeupMain_Hat_Click", "hat(" + position[0] + ")");
        Analytics.logEvent("A_MakeupMain_Hat_Click", Btimejsontage);

        if (position[0] == -1) {
            //取消帽子效果，退出帽子这个效果，恢复到编辑模式
            removeHat(add, false);
            return;
        }

        ensureTool();

        Bitmap bitmap = hatLoader.getBitmap(position[0]);
        String path = hatLoader.getParamPath(position[0]);
        // The bitmap must be usable and the parameter string present; otherwise nothing changes
        // and the view is not notified.
        if (bitmap != null && !bitmap.isRecycled() && path != null) {
            HatParam hParam = null;
            // The string is parsed as JSON into a HatParam. A parse failure is printed and, like a
            // null result, returns before the tool is touched, so the hat never gets a new bitmap
            // with old parameters.
            try {
                hParam = JSON.parseObject(path, HatParam.class);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if (hParam == null) return;
            hatTool.setHatParam(hParam);
            hatTool.setBitmap(bitmap);

            // First use adds the layer and makes it the active effect; later picks only swap
            // parameters and bitmap on the same tool.
            if (!hatUsed) {
                hatUsed = true;
                makeupManager.addLayer(hatTool);
                makeupManager.setEffects(hatTool);
            }

            if (add) makeupView.onItemSelected(makeupManager, false);
        }
    }

    @Override
    public void destroy() {
        if (hatTool != null) {
            hatTool.setToolListener(null);
        }
    }

    @Override
    public void setProgress(boolean add, int... position) {
        if (hatTool != null) {
            // The progress maps to an alpha of 0..255; nothing happens before a tool exists.
            hatTool.setAlpha((int) MathUtils.lerp(position[0], 0f, 255f));
            if (add) makeupView.onItemSelected(makeupManager, false);
        }
    }

    /**
     * Removes all HatEffect effects and, when add is true, tells the view (null once the manager
     * is empty), then releases the tool.
     */
    private void removeHat(boolean add, boolean needResetAll) {
        hatUsed = false;
        makeupManager.removeEffectsOfType(HatEffect.class);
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
        if (hatTool == null) {
            hatTool = new HatEffect(context, facePoints);
            bindCallback();
        }
    }

    private void releaseTool() {
        if (hatTool != null) {
            hatTool.setToolListener(null);
            hatTool = null;
        }
    }

    private void bindCallback() {
        hatTool.setToolListener(new BitmapSticker.MakeupToolListener() {

            // When the user removes the sticker, the stored selection goes back to -1 and progress
            // to 100, and removal always notifies the view with needResetAll set.
            @Override
            public void onRemoved(BitmapSticker bitmapSticker) {
                MakeupStatus.HatStatus.sCurSelectHatPos = -1;
                MakeupStatus.HatStatus.sCurHatProgress = 100;
                removeHat(true, true);
            }
        });
    }
}
