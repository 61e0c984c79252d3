/*
 * Drives a nose-shadow filter from a single slider. start reuses a NoseShadowFilter found in the
 * shared filter group, or creates one without adding it. setProgress adds the filter to the group
 * on the first value other than -1, scales that value into the filter's ratio, and can refresh the
 * view through refreshView.
 */
package makeup.effect;

import android.content.Context;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;

import braralia.filters.FilterGroup;
import braralia.filters.MakeupEffectFactory;
import braralia.filters.NoseShadowFilter;
import handler.LayerHandler;
import listener.OptionListener;
import app.geometry.MathUtils;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class ShapeEffect implements LayerHandler, OptionListener {
    private Context context;
    private NoseShadowFilter sliderFilter;
    private FilterGroup filterManager;
    private app.beauty.filter.FilterGroup filterResult;
    private FilterActionListener view;
    private FacePoints facePoints;
    /**
     * True when sliderFilter is in filterManager, so it is added at most once per instance.
     */
    private boolean filterAdded = false;

    public ShapeEffect(Context context, FilterActionListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    /**
     * The cached list of filters from sliderFilter is built only when empty; if the list is empty,
     * the view gets the lone filter.
     */
    private void refreshView() {
        if (null == filterResult) {
            filterResult = filterManager.getFiltersFrom(sliderFilter);
        }
        if (filterResult.isEmpty()) {
            view.onFilterApplied(sliderFilter);
        } else {
            view.onFilterApplied(filterResult);
        }
    }

    @Override
    public void start() {
        filterManager = FilterGroup.FilterGroupFactory.getInstance();
        GPUImageFilter filter = filterManager.findFilter(NoseShadowFilter.class);
        if (null != filter && filter instanceof NoseShadowFilter) {
            sliderFilter = (NoseShadowFilter) filter;
            filterAdded = true;
        } else {
            sliderFilter = MakeupEffectFactory.createNoseShadow(facePoints, context);
        }
    }

    @Override
    public void setProgress(boolean refresh, int... values) {
        // -1 turns the effect off
        if (values[0] == -1) {
            // The ratio is zeroed but the filter stays in the group, so the slider can turn the
            // effect back on without a re-add.
            sliderFilter.setRatio(0f);
            if (refresh) {
                refreshView();
            }
            return;
        }
        if (!filterAdded) {
            filterAdded = true;
            filterManager.addFilter(sliderFilter);
            // Reset so refreshView rebuilds the list now that sliderFilter belongs to the group.
            filterResult = null;
        }

        // The upper bound is 0.11 rather than the 1.0 the other effects use, so the slider's full
        // range maps onto a small ratio span.
        sliderFilter.setRatio(MathUtils.lerp(values[0], 0.0f, 0.11f));
        if (refresh) {
            refreshView();
        }
    }
}
