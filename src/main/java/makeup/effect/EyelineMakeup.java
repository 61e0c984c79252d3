/*
 * Renders an eyeliner overlay from a chosen line bitmap, tint and intensity. start creates the
 * eyeline palette and bitmap provider, then reuses an EyelineFilter from the shared group or
 * creates one. It then seeds the filter's tint and intensity from MakeupStatus. apply sets or
 * removes the line shape and tint, and setProgress sets intensity; each adds the filter to the
 * group when needed before refreshing the view.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.data.RenderStatus;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.MakeupStatus;

import braralia.filters.EyelineFilter;
import braralia.filters.FilterGroup;
import braralia.filters.MakeupEffectFactory;
import handler.AccessoryHandler;
import makeup.ColorPalette;
import makeup.EyelineColorPalette;
import makeup.EyelineBitmapProvider;
import app.facepaint.BitmapProvider;
import app.geometry.MathUtils;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class EyelineMakeup implements AccessoryHandler {
    private ColorPalette colorProvider;
    private EyelineBitmapProvider bitmapProvider;
    private EyelineFilter eyelineFilter;
    private Context context;
    private FilterGroup filterManager;
    private app.beauty.filter.FilterGroup filterResult;
    private FacePoints facePoints;
    /**
     * Mirrors whether eyelineFilter is in filterManager, so addFilter is skipped while it is
     * already there; removal through apply sets it back to false.
     */
    private boolean filterAdded = false;
    private FilterActionListener view;

    public EyelineMakeup(Context context, FilterActionListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    /**
     * The filters from eyelineFilter onward are collected once and reused; an empty collection
     * sends just this filter to the view.
     */
    private void refreshView() {
        if (null == filterResult) {
            filterResult = filterManager.getFiltersFrom(eyelineFilter);
        }
        if (filterResult.isEmpty()) {
            view.onFilterApplied(eyelineFilter);
        } else {
            view.onFilterApplied(filterResult);
        }
    }

    @Override
    public void start() {
        colorProvider = new EyelineColorPalette();
        bitmapProvider = new EyelineBitmapProvider(context);

        filterManager = FilterGroup.FilterGroupFactory.getInstance();
        GPUImageFilter filter = filterManager.findFilter(EyelineFilter.class);
        if (null != filter && filter instanceof EyelineFilter) {
            eyelineFilter = (EyelineFilter) filter;
            filterAdded = true;
            // A filter already in the group keeps its previous settings until the two setter calls
            // below overwrite tint and intensity.
            view.setLoadingVisible(true);
        } else {
            eyelineFilter = MakeupEffectFactory.createEyeline(facePoints, context);
        }

        eyelineFilter.setTintColor(colorProvider.getRgba(MakeupStatus.EyeLineStatus.sCurSelectEyelineColorPos));
        // Integer bounds are passed to lerp here, while other effects pass 0.0f and 1.0f.
        eyelineFilter.setMixIntensity(MathUtils.lerp(MakeupStatus.EyeLineStatus.sCurEyelineProgress, 0, 1));

    }

    @Override
    public void apply(boolean refresh, final int... values) {
        // Removal needs RenderStatus.isFinishGPURender; without it, -1 is treated by the else
        // branch like any other shape index.
        if (values[0] == -1&&RenderStatus.isFinishGPURender) {
            filterManager.removeFilterOfType(EyelineFilter.class);
            filterAdded = false;
            view.setLoadingVisible(false);
            if (refresh) {
                // The view is handed the filters after the removed one, or null when that list is
                // empty.
                app.beauty.filter.FilterGroup result = filterManager.getFiltersAfter(eyelineFilter);
                if (result.isEmpty()) {
                    view.onFilterApplied(null);

                } else {
                    view.onFilterApplied(result);
                }
            }
        } else {

            // -2 keeps the current value
            if (values[0] != -2) {
                // An index that the bitmap provider does not hold returns early, and the color in
                // values[1] is then ignored as well.
                if (!bitmapProvider.hasItem(values[0])) {
                    return;
                }
                if (!filterAdded) {
                    filterManager.addFilter(eyelineFilter);
                    filterAdded = true;
                    view.setLoadingVisible(true);
                }

                // values[0] is captured through the final array and resolved to a bitmap only when
                // the filter calls getBitmap.
                eyelineFilter.setEyelineProvider(new BitmapProvider() {
                    @Override
                    public Bitmap getBitmap() {
                        return bitmapProvider.getBitmap(values[0]);
                    }
                });
            }
            // -2 and -1 both skip the tint; any other value is used as a palette index and ensures
            // the filter is in the group.
            if (values.length > 1 && values[1] != -2 && values[1] != -1) {
                if (!filterAdded) {
                    filterManager.addFilter(eyelineFilter);
                    filterAdded = true;
                    view.setLoadingVisible(true);
                }

                eyelineFilter.setTintColor(colorProvider.getRgba(values[1]));
            }
            if (refresh) {
                refreshView();
            }
        }
    }

    @Override
    public void setProgress(boolean refresh, int... values) {
        // Unlike apply, this checks for a missing filter, so a call before start does nothing.
        if (eyelineFilter != null) {
            eyelineFilter.setMixIntensity(MathUtils.lerp(values[0], 0, 1));
            if (refresh) {
                refreshView();
            }
        }

    }

    @Override
    public void destroy() {

    }
}
