/*
 * Holds makeup filters in a slot list whose positions follow a fixed type order, so rendering
 * order does not depend on the order filters are added. The constructor adds one null per known
 * type. addFilter hands replaceFilter the slot index of the filter's exact class. Removal nulls a
 * slot instead of shifting the others. The range getters copy the non-null filters before, from or
 * after a type's slot into a new group. A single shared instance comes from the nested factory.
 */
package braralia.filters;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Keeps filters in fixed slots, one per type in FilterOrder; filterSlots is the same list handed to
 * the superclass.
 */
public class FilterGroup extends app.beauty.filter.FilterGroup {
    private final List<GPUImageFilter> filterSlots;

    /**
     * Matches with isInstance, so subclasses count here, unlike FilterOrder's exact-name lookup.
     * The first match's slot is set to null so every other slot keeps its position. When destroy
     * is true, the filter returned has already been destroyed. A null class or no match returns
     * null.
     */
    private GPUImageFilter extractFilterOfType(Class<? extends GPUImageFilter> filterClass, boolean destroy) {
        if (filterClass == null) {
            return null;
        }
        if (this.filterSlots != null) {
            synchronized (this.filterSlots) {
                for (int i = 0; i < this.filterSlots.size(); i++) {
                    GPUImageFilter filter = this.filterSlots.get(i);
                    if (filterClass.isInstance(filter)) {
                        this.filterSlots.set(i, null);
                        if (destroy) filter.destroy();
                        return filter;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void addFilter(GPUImageFilter filter) {
        if (filter != null) {
            // insert in order
            replaceFilter(filter, this.filterOrder.indexOf(filter));
        }
    }

    /** Get the filters after the one of the specified type */
    public app.beauty.filter.FilterGroup getFiltersAfterType(Class<? extends GPUImageFilter> filterClass) {
        // The type index doubles as the list index because the list is padded to one slot per
        // type; for example, SkinSmoothFilter is type 1, so slots 2 to 15 are scanned. An unknown
        // type returns an empty group.
        int firstIndex = filterOrder.indexOfType(filterClass);
        app.beauty.filter.FilterGroup filters = new app.beauty.filter.FilterGroup(new ArrayList<GPUImageFilter>());
        if (firstIndex == -1) return filters;

        for (int i = firstIndex + 1; i < filterSlots.size(); i++) {
            GPUImageFilter filter = filterSlots.get(i);
            if (filter != null) filters.addFilter(filter);
        }
        return filters;
    }

    /** Get the filters from the one of the specified type */
    public app.beauty.filter.FilterGroup getFiltersFromType(Class<? extends GPUImageFilter> filterClass) {
        int firstIndex = filterOrder.indexOfType(filterClass);
        app.beauty.filter.FilterGroup filters = new app.beauty.filter.FilterGroup(new ArrayList<GPUImageFilter>());
        if (firstIndex == -1) return filters;

        // Same as getFiltersAfterType except that the type's own slot is included.
        for (int i = firstIndex; i < filterSlots.size(); i++) {
            GPUImageFilter filter = filterSlots.get(i);
            if (filter != null) filters.addFilter(filter);
        }
        return filters;
    }

    /** Get the filters before the one of the specified type */
    public app.beauty.filter.FilterGroup getFiltersBeforeType(Class<? extends GPUImageFilter> filterClass) {
        app.beauty.filter.FilterGroup filters = new app.beauty.filter.FilterGroup(new ArrayList<GPUImageFilter>());
        // No -1 check is needed: for an unknown type the loop bound is -1, nothing is copied and
        // an empty group is returned.
        int firstIndex = filterOrder.indexOfType(filterClass);

        for (int i = 0; i < firstIndex; i++) {
            GPUImageFilter filter = filterSlots.get(i);
            if (filter != null) filters.addFilter(filter);
        }
        return filters;
    }

    private FilterOrder filterOrder;

    private FilterGroup(List<GPUImageFilter> filters) {
        super(filters);
        setUseImageOnDraw(true);
        this.filterSlots = filters;
        filterOrder = new FilterOrder();
        filterOrder.populateOrder();
        // pre-pad with nulls to highest index to avoid out of array bounds error
        padWithNulls(filters, filterOrder.types.size());
    }

    private void padWithNulls(List<GPUImageFilter> filters, int desiredSize) {
        for (int i = 0; i < desiredSize; i++) filters.add(null);
    }

    public app.beauty.filter.FilterGroup getFiltersAfter(GPUImageFilter filter) {
        // Looks up the filter's runtime class, so filter must not be null.
        return getFiltersAfterType(filter.getClass());
    }

    public app.beauty.filter.FilterGroup getFiltersFrom(GPUImageFilter filter) {
        return getFiltersFromType(filter.getClass());
    }

    /** Remove the filter and return it, if filter of the given class was found and removed */
    public GPUImageFilter removeFilterOfType(Class<? extends GPUImageFilter> filterClass) {
        return extractFilterOfType(filterClass, true);
    }

    public static class FilterGroupFactory {
        /**
         * Created on the first getInstance call; reset drops it, so the next call builds a fresh,
         * freshly padded group.
         */
        private static FilterGroup instance;

        public static FilterGroup getInstance() {
            if (instance == null) {
                instance = new FilterGroup(new ArrayList<GPUImageFilter>());
            }
            return instance;
        }

        public static void reset() {
            instance = null;
        }
    }

    private static class FilterOrder {
        private ArrayList<Class<? extends GPUImageFilter>> types = new ArrayList<>();

        /**
         * Compares class names exactly, so a subclass of a listed type is not found and gives -1.
         */
        private int indexOfType(Class<? extends GPUImageFilter> type) {
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).getName().equals(type.getName())) return i;
            }
            return -1;
        }

        /**
         * List position is both the slot index and the render position; clearing first stops
         * repeated calls from duplicating entries. The sixteen types give sixteen slots.
         */
        private void populateOrder() {
            types.clear();
            types.add(BrowFilter.class);
            types.add(SkinSmoothFilter.class);
            types.add(RemovePouchFilter.class);
            types.add(DeglossFilter.class);
            types.add(CheekFilter.class);
            types.add(FoundationFilter.class);
            types.add(EyeBrightenFilter.class);
            types.add(EyelashFilter.class);
            types.add(EyelineFilter.class);
            types.add(EyelidFilter.class);
            types.add(BlushFilter.class);
            types.add(HairColorFilter.class);
            types.add(LipstickFilter.class);
            types.add(NoseShadowFilter.class);
            types.add(FaceContourFilter.class);
            types.add(GPUImageBrightnessFilter.class);
        }

        // does not do a deep search
        private int indexOf(GPUImageFilter filter) {
            int index = indexOfType(filter.getClass());
            return index;
        }
    }
}
