/*
 * Draws an eyeshadow overlay chosen from a bitmap source, with a slider-set mix coefficient and no
 * color choice. start reuses an EyeBrightenFilter from the shared group or creates one, then seeds
 * the mix from MakeupStatus. apply swaps the shadow bitmap or removes the filter, and setProgress
 * changes the mix. Both refresh the view through a filter list that is cached on first use.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.data.RenderStatus;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.MakeupStatus;

import braralia.filters.EyeBrightenFilter;
import braralia.filters.FilterGroup;
import braralia.filters.MakeupEffectFactory;
import handler.AccessoryHandler;
import makeup.EyeshadowSource;
import app.facepaint.BitmapProvider;
import app.geometry.MathUtils;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class EyeshadowMakeup implements AccessoryHandler {
    private EyeshadowSource bitmapProvider;
    private EyeBrightenFilter eyeshadowFilter;
    private Context context;
    private FilterGroup filterManager;
    private app.beauty.filter.FilterGroup filterResult;
    private FacePoints facePoints;
    /**
     * True while eyeshadowFilter is in filterManager; start sets it when the filter was found
     * there, and apply sets or clears it.
     */
    private boolean filterAdded = false;
    private FilterActionListener view;

    public EyeshadowMakeup(Context context, FilterActionListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    /**
     * Computes the filter list from eyeshadowFilter only when the cache is null; an empty list
     * makes the view show just this filter.
     */
    private void refreshView() {
        if (null == filterResult) {
            filterResult = filterManager.getFiltersFrom(eyeshadowFilter);
        }
        if (filterResult.isEmpty()) {
            view.onFilterApplied(eyeshadowFilter);
        } else {
            view.onFilterApplied(filterResult);
        }
    }

    @Override
    public void start() {
        bitmapProvider = new EyeshadowSource(context);

        filterManager = FilterGroup.FilterGroupFactory.getInstance();
        GPUImageFilter filter = filterManager.findFilter(EyeBrightenFilter.class);
        if (null != filter && filter instanceof EyeBrightenFilter) {
            eyeshadowFilter = (EyeBrightenFilter) filter;
            filterAdded = true;
            view.setLoadingVisible(true);
        } else {
            // A new filter is not added to the group here; the first apply that gets past the
            // removal branch adds it.
            eyeshadowFilter = MakeupEffectFactory.createEyeBrightening(facePoints, context);
        }

        //        初始化透明度
        eyeshadowFilter.setMixCoefficient(MathUtils.lerp(MakeupStatus.EyeShadowStatus.sCurEyeshadowProgress, 0.0f, 1.0f));
    }

    @Override
    public void apply(boolean refresh, final int... values) {
        // -1 removes the filter only after GPU rendering has finished; before that it goes through
        // the else branch and the hasItem check.
        if (values[0] == -1 && RenderStatus.isFinishGPURender) {//代表下眼影
            filterAdded = false;
            view.setLoadingVisible(false);
            filterManager.removeFilterOfType(EyeBrightenFilter.class);
            if (refresh) {
                // The view gets the filters after the removed one, or null if none remain.
                app.beauty.filter.FilterGroup result = filterManager.getFiltersAfter(eyeshadowFilter);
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

                // The provider keeps a reference to values and loads the bitmap for values[0] only
                // when the filter requests it.
                eyeshadowFilter.loadShadowBitmap(new BitmapProvider() {
                    @Override
                    public Bitmap getBitmap() {
                        return bitmapProvider.getBitmap(values[0]);
                    }
                });
            }
            // Reached for -2 as well as for any valid index, so even a call that leaves the shape
            // unchanged puts the filter in the group.
            if (!filterAdded) {
                filterAdded = true;
                view.setLoadingVisible(true);
                filterManager.addFilter(eyeshadowFilter);
            }
            if (refresh) {
                refreshView();
            }
        }
    }

    @Override
    public void setProgress(boolean refresh, int... values) {
        if (eyeshadowFilter != null) {
            // The null guard makes a call before start harmless.
            eyeshadowFilter.setMixCoefficient(MathUtils.lerp(values[0], 0.0f, 1.0f));
            if (refresh) {
                refreshView();
            }
        }

    }

    @Override
    public void destroy() {

    }
}
