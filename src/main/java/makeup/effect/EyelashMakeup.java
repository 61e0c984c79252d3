/*
 * Applies an eyelash overlay whose shape, color and strength come from user picks. start builds
 * the color palette and bitmap source, then reuses an EyelashFilter already in the shared group or
 * creates a new one. Either way it seeds the filter's color and mix from MakeupStatus. apply picks
 * or removes the lash shape and color, and setProgress changes the strength; both end in
 * refreshView. start must run first, because apply and setProgress read the fields it sets.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.data.RenderStatus;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.MakeupStatus;

import braralia.filters.EyelashFilter;
import braralia.filters.FilterGroup;
import braralia.filters.MakeupEffectFactory;
import handler.AccessoryHandler;
import makeup.ColorPalette;
import makeup.EyelashSource;
import makeup.TwentyColorPalette;
import app.facepaint.BitmapProvider;
import app.geometry.MathUtils;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class EyelashMakeup implements AccessoryHandler {
    private ColorPalette colorProvider;
    private EyelashSource bitmapProvider;
    private EyelashFilter eyelashFilter;
    private Context context;
    private FilterGroup filterManager;
    private app.beauty.filter.FilterGroup filterResult;
    private FacePoints facePoints;
    /**
     * Tracks whether eyelashFilter is in filterManager: apply clears it on removal and sets it
     * again when a shape or a color is chosen.
     */
    private boolean filterAdded = false;
    private FilterActionListener view;

    public EyelashMakeup(Context context, FilterActionListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    /**
     * Builds the filter list from eyelashFilter once and caches it; an empty list means the view
     * receives only this filter.
     */
    private void refreshView() {
        if (null == filterResult) {
            filterResult = filterManager.getFiltersFrom(eyelashFilter);
        }
        if (filterResult.isEmpty()) {
            view.onFilterApplied(eyelashFilter);
        } else {
            view.onFilterApplied(filterResult);
        }
    }

    @Override
    public void start() {
        colorProvider = new TwentyColorPalette();
        bitmapProvider = new EyelashSource(context);

        filterManager = FilterGroup.FilterGroupFactory.getInstance();
        GPUImageFilter filter = filterManager.findFilter(EyelashFilter.class);
        if (null != filter && filter instanceof EyelashFilter) {
            eyelashFilter = (EyelashFilter) filter;
            filterAdded = true;
            // The view's loading flag follows group membership: it goes on here and wherever apply
            // adds the filter, and off when apply removes it.
            view.setLoadingVisible(true);
        } else {
            eyelashFilter = MakeupEffectFactory.createEyelash(facePoints, context);
        }
        //初始化颜色，透明度
        eyelashFilter.setEyelashColor(colorProvider.getRgba(MakeupStatus.EyeLashStatus.sCurSelectEyelashColorPos));
        eyelashFilter.setMixCoef(MathUtils.lerp(MakeupStatus.EyeLashStatus.sCurEyelashProgress, 0.0f, 1.0f));
    }

    @Override
    public void apply(boolean refresh, final int... values) {
        // Removal only happens once GPU rendering has finished. Before that, a -1 falls into the
        // else branch, where the hasItem check decides what is done.
        if (values[0] == -1 && RenderStatus.isFinishGPURender) {//除下眼睫毛
            filterManager.removeFilterOfType(EyelashFilter.class);
            filterAdded = false;
            view.setLoadingVisible(false);
            if (refresh) {
                // With the filter removed, the view gets the filters after it, or null if none
                // remain.
                app.beauty.filter.FilterGroup result = filterManager.getFiltersAfter(eyelashFilter);
                if (result.isEmpty()) {
                    view.onFilterApplied(null);
                } else {
                    view.onFilterApplied(result);
                }
            }
        } else {

            // -2 keeps the current value
            if (values[0] != -2) {
                if (!bitmapProvider.hasItem(values[0])) {
                    return;
                }

                if (!filterAdded) {
                    filterManager.addFilter(eyelashFilter);
                    filterAdded = true;
                    view.setLoadingVisible(true);
                }

                // values is final so the provider can read values[0] later; the lash bitmap is
                // fetched only when the filter calls getBitmap.
                eyelashFilter.loadEyelashBitmap(new BitmapProvider() {
                    @Override
                    public Bitmap getBitmap() {
                        return bitmapProvider.getBitmap(values[0]);
                    }
                });
            }
            // values[1] is a palette index and only -2 skips it. Picking a color on its own also
            // puts the filter in the group.
            if (values.length > 1 && values[1] != -2) {
                eyelashFilter.setEyelashColor(colorProvider.getRgba(values[1]));

                if (!filterAdded) {
                    filterAdded = true;
                    view.setLoadingVisible(true);
                    filterManager.addFilter(eyelashFilter);
                }
            }
            if (refresh) {
                refreshView();
            }
        }
    }

    @Override
    public void setProgress(boolean refresh, int... values) {
        // There is no null check here, so start must already have set eyelashFilter.
        eyelashFilter.setMixCoef(MathUtils.lerp(values[0], 0.0f, 1.0f));

        if (refresh) {
            refreshView();
        }
    }

    @Override
    public void destroy() {

    }
}
