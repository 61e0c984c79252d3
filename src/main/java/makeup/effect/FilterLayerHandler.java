/*
 * Drives one degloss filter in the shared GPU filter group from a progress value. start() reuses a
 * DeglossFilter already in the group, or creates one without adding it. setProgress() adds the
 * filter to the group on first real use and sets its mix coefficient. Position -1 turns the effect
 * off by zeroing the coefficient while leaving the filter in place. The view is then handed either
 * the filter alone or the group derived from it.
 */
package makeup.effect;

import android.content.Context;

import handler.LayerHandler;
import braralia.filters.DeglossFilter;
import braralia.filters.FilterGroup;
import braralia.filters.FilterGroup.FilterGroupFactory;
import braralia.filters.MakeupEffectFactory;
import listener.OptionListener;
import app.geometry.MathUtils;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class FilterLayerHandler implements LayerHandler, OptionListener {
    private Context context;
    private FacePoints facePoints;
    private FilterActionListener makeupView;

    private DeglossFilter adjustFilter;

    private app.beauty.filter.FilterGroup brightnessGroupFilter;
    /**
     * Tracks whether adjustFilter is already in filterGroup, so addFilter runs at most once; an
     * adopted filter counts as already added.
     */
    private boolean filterAdded = false;

    private FilterGroup filterGroup;

    public FilterLayerHandler(Context context,
                              FilterActionListener makeupView,
                              FacePoints facePoints) {
        this.context = context;
        this.makeupView = makeupView;
        this.facePoints = facePoints;
    }

    @Override
    public void start() {
        filterGroup = FilterGroupFactory.getInstance();
        GPUImageFilter existingFilter = filterGroup.findFilter(DeglossFilter.class);
        if (existingFilter != null && existingFilter instanceof DeglossFilter) {
            adjustFilter = (DeglossFilter) existingFilter;
            filterAdded = true;
        } else {
            adjustFilter = MakeupEffectFactory.createDegloss(facePoints, context);
        }
    }

    @Override
    public void setProgress(boolean add, int... position) {
        // Zeroing the coefficient works even before the filter has been added, since nothing is
        // added on this path.
        if (position[0] == -1) {
            adjustFilter.setMixCoef(0f);
            if (add) {
                refreshFilterView();
            }
            return;
        }
        if (!filterAdded) {
            filterAdded = true;
            filterGroup.addFilter(adjustFilter);
        }
        // The progress is mapped through lerp to a mix coefficient in the range 0 to 0.34.
        adjustFilter.setMixCoef(MathUtils.lerp(position[0], 0.f, 0.34f));
        if (add) {
            refreshFilterView();
        }
    }

    private void refreshFilterView() {
        // The group from adjustFilter onward is fetched on the first refresh and reused
        // afterwards; an empty result means only the filter itself is applied.
        if (brightnessGroupFilter == null) {
            brightnessGroupFilter = filterGroup.getFiltersFrom(adjustFilter);
        }
        if (brightnessGroupFilter.isEmpty()) {
            makeupView.onFilterApplied(adjustFilter);
        } else {
            makeupView.onFilterApplied(brightnessGroupFilter);
        }
    }
}
