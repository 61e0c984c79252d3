/*
 * Holds an ordered list of GPUImage filters that may contain null slots. Face point updates are
 * passed on to every child that implements FacePointsListener. Filters can be found by class,
 * either the filter itself or its index, and can be replaced in place. copyFilter copies each
 * child. The group keeps a reference to the same list object it passes to the base constructor.
 */
package app.beauty.filter;

import com.obvivex.libbeautycommon.data.FacePoints;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class FilterGroup extends FilterGroupBase implements FacePointsListener {
    private final List<GPUImageFilter> filters;

    public FilterGroup(List<GPUImageFilter> filters) {
        super(filters);
        setUseImageOnDraw(true);
        this.filters = filters;
    }


    @Override
    public void onFacePointsChanged(FacePoints points, int cameraId) {
        // A null entry fails instanceof, so null slots are skipped without a separate check.
        for (GPUImageFilter filter : filters) {
            if (filter instanceof FacePointsListener) {
                ((FacePointsListener) filter).onFacePointsChanged(points, cameraId);
            }
        }
    }

    /**
     * Returns the first filter in list order that is an instance of the class, subclasses
     * included; a null class gives null.
     */
    public GPUImageFilter findFilter(Class<? extends GPUImageFilter> clsFilter) {
        if (clsFilter == null) {
            return null;
        }
        for (GPUImageFilter filter : filters) {
            if (clsFilter.isInstance(filter)) {
                return filter;
            }
        }
        return null;
    }

    @Override
    public GPUImageFilter copyFilter() {
        // Null slots are copied as null, so the copy keeps the same positions and indexOfFilter
        // gives the same indexes on both groups.
        FilterGroup filterGroup = new FilterGroup(new ArrayList<GPUImageFilter>());
        for (GPUImageFilter filter : filters) {
            if (filter != null) {
                GPUImageFilter childFilter = filter.copyFilter();
                filterGroup.addFilter(childFilter);
            } else {
                filterGroup.addFilter(null);
            }
        }
        return filterGroup;
    }

    /**
     * Builds a new list each call, so changing it does not affect the group.
     */
    public List<GPUImageFilter> getNonNullFilters() {
        List<GPUImageFilter> filters = new ArrayList<>();
        for (GPUImageFilter filter : this.filters) {
            if (filter != null) {
                filters.add(filter);
            }
        }
        return filters;
    }

    /**
     * Returns -1 both for a null class and for no match; replaceFilter treats -1 as an append.
     */
    public int indexOfFilter(Class<? extends GPUImageFilter> clsFilter) {
        if (clsFilter == null) {
            return -1;
        }
        for (int i = 0; i < filters.size(); ++i) {
            if (clsFilter.isInstance(filters.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An out-of-range index appends instead of failing. For example, replaceFilter(f,
     * indexOfFilter(X)) with no X present adds f at the end.
     */
    public void replaceFilter(GPUImageFilter filter, int index) {
        if (index < 0 || index >= filters.size()) {
            addFilter(filter);
        } else {
            filters.set(index, filter);
        }
    }

    public int getFilterCount() {
        // Guards against a null list and treats it as empty.
        return filters == null ? 0 : filters.size();
    }

    public boolean isEmpty() {
        return getFilterCount() == 0;
    }
}
