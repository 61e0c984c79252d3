/*
 * Drives the contour filter from a single slider value. start either reuses a RemovePouchFilter
 * already in the shared filter group, or asks MakeupEffectFactory for a new one that arrives later
 * through a callback. setProgress adds the filter to the group the first time a real value comes
 * in, then sets its mix coefficient. When asked to, it pushes the result to the view through
 * refreshView.
 */
package makeup.effect;

import android.content.Context;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;

import braralia.filters.FilterGroup;
import braralia.filters.MakeupEffectFactory;
import braralia.filters.RemovePouchFilter;
import handler.LayerHandler;
import listener.OptionListener;
import app.geometry.MathUtils;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class ContourEffect implements LayerHandler, OptionListener {
    private Context context;
    private RemovePouchFilter contourFilter;
    private FilterGroup filterManager;
    private app.beauty.filter.FilterGroup filterResult;
    private FilterActionListener view;
    private FacePoints facePoints;
    /**
     * True once contourFilter is in filterManager, so setProgress adds it at most once per
     * instance.
     */
    private boolean filterAdded = false;

    public ContourEffect(Context context, FilterActionListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    /**
     * The filter list starting at contourFilter is built once and cached; if that list is empty,
     * the view gets the lone filter instead.
     */
    private void refreshView() {
        if (null == filterResult) {
            filterResult = filterManager.getFiltersFrom(contourFilter);
        }
        if (filterResult.isEmpty()) {
            view.onFilterApplied(contourFilter);
        } else {
            view.onFilterApplied(filterResult);
        }
    }

    @Override
    public void start() {
        filterManager = FilterGroup.FilterGroupFactory.getInstance();
        GPUImageFilter filter = filterManager.findFilter(RemovePouchFilter.class);
        if (null != filter && filter instanceof RemovePouchFilter) {
            contourFilter = (RemovePouchFilter) filter;
            filterAdded = true;
        } else {
            // the filter is handed over through the callback once created
            MakeupEffectFactory.applyWipeBlack(facePoints, context, new MakeupEffectFactory.FilterCallback<RemovePouchFilter>() {
                @Override
                public void onFilterReady(RemovePouchFilter pouchFilter) {
                    contourFilter = pouchFilter;
                }
            });
        }
    }

    @Override
    public void setProgress(boolean refresh, int... values) {
        // The factory callback may not have fired yet, so slider input that arrives before the
        // filter exists is dropped.
        if (null == contourFilter) {
            return;
        }

        // -1 turns the effect off by zeroing the mix, but the filter stays in the group, so a
        // later value needs no re-add.
        if (values[0] == -1) {
            contourFilter.setMixCoef(0.0f);
            if (refresh) {
                refreshView();
            }
            return;
        }
        if (!filterAdded) {
            filterAdded = true;
            filterManager.addFilter(contourFilter);
            // Cleared so the next refreshView rebuilds the cached list now that the filter is part
            // of the group.
            filterResult = null;
        }
        contourFilter.setMixCoef(MathUtils.lerp(values[0], 0.0f, 1.0f));
        if (refresh) {
            refreshView();
        }
    }
}
