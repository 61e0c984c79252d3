/*
 * Applies an eyelid overlay made of a shape bitmap, a tint color and a mix strength. start builds
 * the palette and bitmap source, then reuses an EyelidFilter from the shared group or creates one
 * with a black default color. Either way the strength is set from MakeupStatus. apply handles
 * shape and color picks, including removal, and setProgress handles strength; both refresh the
 * view through the cached filter list.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.data.RenderStatus;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.MakeupStatus;

import braralia.filters.EyelidFilter;
import braralia.filters.FilterGroup;
import braralia.filters.MakeupEffectFactory;
import handler.AccessoryHandler;
import makeup.ColorPalette;
import makeup.EyelidSource;
import makeup.TwentyColorPalette;
import app.facepaint.BitmapProvider;
import app.geometry.MathUtils;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class EyelidMakeup implements AccessoryHandler {
    private ColorPalette colorProvider;
    private EyelidSource bitmapProvider;
    private EyelidFilter eyelidFilter;
    private Context context;
    private FilterGroup filterManager;
    private app.beauty.filter.FilterGroup filterResult;
    private FacePoints facePoints;
    /**
     * Set when eyelidFilter is in filterManager, either because start found it there or because
     * apply added it; cleared when apply removes it.
     */
    private boolean filterAdded = false;
    private FilterActionListener view;

    public EyelidMakeup(Context context, FilterActionListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    /**
     * Caches the list of filters from eyelidFilter on first use; if it is empty, only the eyelid
     * filter goes to the view.
     */
    private void refreshView() {
        if (null == filterResult) {
            filterResult = filterManager.getFiltersFrom(eyelidFilter);
        }
        if (filterResult.isEmpty()) {
            view.onFilterApplied(eyelidFilter);
        } else {
            view.onFilterApplied(filterResult);
        }
    }

    @Override
    public void start() {
        colorProvider = new TwentyColorPalette();
        bitmapProvider = new EyelidSource(context);

        filterManager = FilterGroup.FilterGroupFactory.getInstance();
        GPUImageFilter filter = filterManager.findFilter(EyelidFilter.class);
        if (null != filter && filter instanceof EyelidFilter) {
            eyelidFilter = (EyelidFilter) filter;
            filterAdded = true;
            view.setLoadingVisible(true);
        } else {
            eyelidFilter = MakeupEffectFactory.createEyelid(facePoints, context);
            // A newly created filter starts as opaque black, given as a float RGBA array of the
            // same form that colorProvider.getRgba supplies later.
            eyelidFilter.setColor(new float[]{0, 0,0,1f});
        }
        //        初始化透明度
        eyelidFilter.setMixStrength(MathUtils.lerp(MakeupStatus.EyeLidStatus.sCurEyelidProgress, 0.0f, 1.0f));
    }

    @Override
    public void apply(boolean refresh, final int... values) {
        // -1 removes the filter only after GPU rendering has finished. Otherwise it reaches the
        // else branch, where hasItem(-1) decides whether anything happens.
        if (values[0] == -1 && RenderStatus.isFinishGPURender) {
            filterManager.removeFilterOfType(EyelidFilter.class);
            filterAdded = false;
            view.setLoadingVisible(false);
            if (refresh) {
                // After removal the view gets the filters that followed this one, or null if there
                // are none.
                app.beauty.filter.FilterGroup result = filterManager.getFiltersAfter(eyelidFilter);

                if (result.isEmpty()) {
                    view.onFilterApplied(null);
                } else {
                    view.onFilterApplied(result);
                }
            }
        } else {

            // -2 keeps the current value
            if (values[0] != -2) {
                // An index that the source does not hold ends the call before the filter is added
                // or the view is refreshed.
                if (!bitmapProvider.hasItem(values[0])) {
                    return;
                }
                if (!filterAdded) {
                    filterManager.addFilter(eyelidFilter);
                    filterAdded = true;
                    view.setLoadingVisible(true);
                }

                // The anonymous provider reads values[0] when the filter asks for the bitmap,
                // which is why values is final.
                eyelidFilter.setBitmapProvider(new BitmapProvider() {
                    @Override
                    public Bitmap getBitmap() {
                        return bitmapProvider.getBitmap(values[0]);
                    }
                });
            }
            // Both -2 and -1 leave the color untouched here; any other index is looked up in
            // colorProvider and adds the filter if needed.
            if (values.length > 1 && values[1] != -2 && values[1] != -1) {
                if (!filterAdded) {
                    filterManager.addFilter(eyelidFilter);
                    filterAdded = true;
                    view.setLoadingVisible(true);
                }

                eyelidFilter.setColor(colorProvider.getRgba(values[1]));
            }
            if (refresh) {
                refreshView();
            }
        }
    }

    @Override
    public void setProgress(boolean refresh, int... values) {
        // No null check, so this depends on start having created eyelidFilter.
        eyelidFilter.setMixStrength(MathUtils.lerp(values[0], 0.0f, 1.0f));
        if (refresh) {
            refreshView();
        }
    }

    @Override
    public void destroy() {

    }
}
