/*
 * Lipstick colour is applied through a LipstickFilter kept in the manager instance. start() reuses
 * an existing lipstick filter or creates one, sets its ratio from the stored progress, and resets
 * its effect to 0. apply with -1 removes the filter and reports the rest of the chain. Any other
 * index looks up a palette colour, adds the filter once, and sets the colour plus the effect style
 * from options[1]. setProgress changes only the strength. updateResult caches the group from the
 * lipstick filter onward on first use.
 */
package makeup.effect;

import android.content.Context;

import app.beauty.filter.FilterGroup;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.MakeupStatus;

import braralia.filters.LipstickFilter;
import braralia.filters.MakeupEffectFactory;

import makeup.ColorPalette;
import makeup.FiftyFiveColorPalette;

import handler.AccessoryHandler;

import app.geometry.MathUtils;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class LipstickHandler implements AccessoryHandler {

    private Context context;

    private FilterActionListener view;
    private FacePoints facePoints;
    private ColorPalette colorLoader;
    private LipstickFilter lipFilter;
    private braralia.filters.FilterGroup filterManager;
    private FilterGroup filterGroup;
    /**
     * True while lipFilter sits in the manager, so the filter is never added twice.
     */
    private boolean applied = false;

    public LipstickHandler(Context context, FilterActionListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    /**
     * The group is looked up once and then reused. When it is empty, the lipstick filter alone
     * goes to the view.
     */
    private void updateResult() {
        if (filterGroup == null) {
            filterGroup = filterManager.getFiltersFrom(lipFilter);
        }
        if (filterGroup.isEmpty()) {
            view.onFilterApplied(lipFilter);
        } else {
            view.onFilterApplied(filterGroup);
        }
    }

    // region AccessoryHandler
    @Override
    public void apply(boolean shouldSave, int... options) {
        // -1 removes the lipstick. When saving, the view gets the filters after it, or null if
        // there are none, and the method returns without touching the colour.
        if (options[0] == -1) {
            applied = false;
            view.setLoadingVisible(false);
            filterManager.removeFilterOfType(LipstickFilter.class);
            if (shouldSave) {
                final FilterGroup chain = filterManager.getFiltersAfter(lipFilter);
                if (chain.isEmpty()) {
                    view.onFilterApplied(null);
                } else {
                    view.onFilterApplied(chain);
                }
            }
            return;
        }

        // An index with no palette colour is ignored, and nothing changes.
        final float[] rgba = colorLoader.getRgba(options[0]);
        if (rgba == null) {
            return;
        }

        if (!applied) {
            applied = true;
            view.setLoadingVisible(true);
            filterManager.addFilter(lipFilter);
        }
        lipFilter.setLipstickColor(rgba);
        // Needs at least two values, because options[1] selects the effect.
        lipFilter.setEffect(options[1]);

        if (shouldSave) {
            updateResult();
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * lipFilter is assigned only in start(), so start() must run before this.
     */
    @Override
    public void setProgress(boolean shouldSave, int... options) {
        // The progress (0..100) maps to a ratio of 0..1.
        lipFilter.setRatio(MathUtils.lerp(options[0], 0, 1));

        if (shouldSave) {
            updateResult();
        }
    }

    @Override
    public void start() {
        colorLoader = new FiftyFiveColorPalette();
        filterManager = braralia.filters.FilterGroup.FilterGroupFactory.getInstance();
        GPUImageFilter filter = filterManager.findFilter(LipstickFilter.class);
        // A filter already in the manager counts as applied, which keeps apply from adding it
        // again.
        if (filter != null && filter instanceof LipstickFilter) {
            lipFilter = (LipstickFilter) filter;
            applied = true;
            view.setLoadingVisible(true);
        } else {
            lipFilter = MakeupEffectFactory.createLipstick(facePoints, context);
        }
        lipFilter.setRatio(MathUtils.lerp(MakeupStatus.LipStickStatus.sCurLipstickColorProgress, 0, 1));
        lipFilter.setEffect(0);
    }
    // endregion

}
