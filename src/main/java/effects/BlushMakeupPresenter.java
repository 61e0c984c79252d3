/*
 * Connects the blush tool's choices to rendering. start finds the BlushFilter already in the
 * shared FilterGroup, or creates one from the face points, then seeds its colour and strength from
 * MakeupStatus. apply and setProgress change that same filter and ask the view to redraw.
 * filterAdded mirrors whether the filter is in the group, and filterResult caches the group's
 * chain from it. start must run first, because the other methods use the objects it creates.
 */
package effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.data.RenderStatus;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.MakeupStatus;

import braralia.filters.BlushFilter;
import braralia.filters.FilterGroup;
import braralia.filters.MakeupEffectFactory;
import handler.AccessoryHandler;
import makeup.BlushMaterialSource;
import makeup.ColorPalette;
import makeup.SixteenColorPalette;
import app.facepaint.BitmapProvider;
import app.geometry.MathUtils;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Handles the blush layer: picks the blush shape and color and adds or removes one shared
 * BlushFilter in the group singleton.
 */
public class BlushMakeupPresenter implements AccessoryHandler {
    private ColorPalette colorProvider;
    private BlushMaterialSource bitmapProvider;
    private BlushFilter blushFilter;
    private Context context;
    private FilterGroup filterManager;
    /**
     * Cached getFiltersFrom result; null means it must be fetched again on the next refresh.
     */
    private app.beauty.filter.FilterGroup filterResult;
    private FacePoints facePoints;
    /**
     * start sets this when the group already held a BlushFilter, so addFilter does not add it a
     * second time.
     */
    private boolean filterAdded = false;
    private FilterActionListener view;

    public BlushMakeupPresenter(Context context, FilterActionListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    /**
     * Shows the blush filter alone when the group has nothing from it onward; otherwise it shows
     * the cached chain.
     */
    private void refreshView() {
        if (null == filterResult) {
            filterResult = filterManager.getFiltersFrom(blushFilter);
        }
        if (filterResult.isEmpty()) {
            view.onFilterApplied(blushFilter);
        } else {
            view.onFilterApplied(filterResult);
        }
    }

    /**
     * Idempotent: only the first call after a removal adds the filter. It also drops the cached
     * chain so the next refresh sees the new filter, and calls setLoadingVisible(true).
     */
    private void addFilter() {
        if (!filterAdded) {
            filterManager.addFilter(blushFilter);
            filterResult = null;
            filterAdded = true;
            view.setLoadingVisible(true);
        }
    }

    @Override
    public void start() {
        colorProvider = new SixteenColorPalette();
        bitmapProvider = new BlushMaterialSource(context);

        filterManager = FilterGroup.FilterGroupFactory.getInstance();
        GPUImageFilter filter = filterManager.findFilter(BlushFilter.class);
        if (filter instanceof BlushFilter) {
            blushFilter = (BlushFilter) filter;
            filterAdded = true;
            view.setLoadingVisible(true);
        } else {
            blushFilter = MakeupEffectFactory.createBlush(facePoints, context);
        }
        blushFilter.setBlushColor(colorProvider.getRgba(MakeupStatus.BlushStatus.sCurSelectBlushColorPos));
        blushFilter.setBlushStrength(MathUtils.lerp(MakeupStatus.BlushStatus.sCurBlushProgress, 0.0f, 1.0f));
    }

    @Override
    public void apply(boolean refresh, final int... values) {
        // values[0] is the blush style (-1 none, -2 unchanged), values[1] the colour.
        if (values[0] == -1 && RenderStatus.isFinishGPURender) {
            filterManager.removeFilterOfType(BlushFilter.class);
            filterAdded = false;
            view.setLoadingVisible(false);
            if (refresh) {
                // After the removal, the view gets the filters after the blush one, or null when
                // there are none.
                app.beauty.filter.FilterGroup result = filterManager.getFiltersAfter(blushFilter);
                view.onFilterApplied(result.isEmpty() ? null : result);
            }
            return;
        }
        if (values[0] >= 0) {
            // An unknown style index leaves the filter untouched and skips the refresh.
            if (!bitmapProvider.isValidIndex(values[0])) {
                return;
            }
            addFilter();
            // The provider is lazy: the bitmap for this style is fetched only when the filter asks
            // for it.
            blushFilter.setBlushProvider(new BitmapProvider() {
                @Override
                public Bitmap getBitmap() {
                    return bitmapProvider.getBitmap(values[0]);
                }
            });
        }
        // A one-element call changes only the style; -2 keeps the current colour.
        if (values.length > 1 && values[1] != -2) {
            float[] color = colorProvider.getRgba(values[1]);
            // An unknown colour index returns without a refresh, even when a style was set just
            // above.
            if (color == null) {
                return;
            }
            blushFilter.setBlushColor(color);
            addFilter();
        }
        if (refresh) {
            refreshView();
        }
    }

    @Override
    public void setProgress(boolean refresh, int... values) {
        // Changes only the strength; it never adds the filter to the group.
        blushFilter.setBlushStrength(MathUtils.lerp(values[0], 0.0f, 1.0f));
        if (refresh) {
            refreshView();
        }
    }

    @Override
    public void destroy() {
    }
}
