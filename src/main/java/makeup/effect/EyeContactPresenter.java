/*
 * Applies a bitmap material from EyeContactSource through a CheekFilter. start reuses a
 * CheekFilter already in the filter group or creates one at once. apply picks the material or
 * removes the filter, setProgress adjusts two strengths, and refreshView reports the filter or its
 * chain to the FilterActionListener. start must run before the other methods.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.data.RenderStatus;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.MakeupStatus;

import braralia.filters.CheekFilter;
import braralia.filters.MakeupEffectFactory;
import makeup.EyeContactSource;
import app.beauty.filter.FilterGroup;
import app.facepaint.BitmapProvider;
import handler.AccessoryHandler;
import app.geometry.MathUtils;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class EyeContactPresenter implements AccessoryHandler {
    
    private CheekFilter eyeContactFilter;
    private FilterActionListener makeupView;
    private FacePoints facePoints;
    private boolean filterAdded = false;
    private braralia.filters.FilterGroup filterManager;
    
    private EyeContactSource eyeContactDataProvider;
    private Context context;
    private FilterGroup filterWrapper;
    
    public EyeContactPresenter(Context context, FilterActionListener makeupView, FacePoints facePoints) {
        this.context = context;
        this.makeupView = makeupView;
        this.facePoints = facePoints;
    }
    
    /**
     * The chain is looked up only on the first call; when it is empty, the filter alone is
     * reported.
     */
    private void refreshView() {
        if (filterWrapper == null) {
			filterWrapper = filterManager.getFiltersFrom(eyeContactFilter);
		}
        if (filterWrapper.isEmpty()) {
            makeupView.onFilterApplied(eyeContactFilter);
        } else {
            makeupView.onFilterApplied(filterWrapper);
        }
    }
    
    /**
     * position[0] picks a material: -1 cancels once the GPU render has finished, and -2 keeps the
     * current material.
     */
    @Override
    public void apply(final boolean hasDetail, final int... position) {
        if (position[0] == -1 && RenderStatus.isFinishGPURender) {//取消
            filterAdded = false;
            makeupView.setLoadingVisible(false);
            filterManager.removeFilterOfType(CheekFilter.class);
            // The listener gets the filters after eyeContactFilter, or null when none remain.
            if (hasDetail) {
                FilterGroup filterGroup = this.filterManager.getFiltersAfter(eyeContactFilter);
                if (filterGroup.isEmpty()) {
                    makeupView.onFilterApplied(null);
                } else {
                    makeupView.onFilterApplied(filterGroup);
                }
            }
            return;
        }
        if (position[0] != -2) {
            // An unavailable material ends the call before the filter is added.
            if (!eyeContactDataProvider.isAvailable(position[0])) {
                return;
            }
            // The bitmap is fetched only when the filter asks for it, using the captured index.
            eyeContactFilter.setEyeContactSource(new BitmapProvider() {
                @Override
                public Bitmap getBitmap() {
                    return eyeContactDataProvider.getBitmap(position[0]);
                }
            });
        }
        
        // Any call that does not cancel adds the filter once, -2 calls included.
        if (!filterAdded) {
            filterAdded = true;
            makeupView.setLoadingVisible(true);
            filterManager.addFilter(eyeContactFilter);
        }
        
        if (hasDetail) {
            refreshView();
        }
    }
    
    /**
     * intensity[0] sets the blend with bounds 0 and 1.3, and intensity[1] sets the intensity with
     * bounds 0.15 and 0.31; -2 skips either.
     */
    @Override
    public void setProgress(boolean hasDetail, int... intensity) {
        if (intensity[0] != -2) {
            eyeContactFilter.setMixCoef(MathUtils.lerp(intensity[0], 0f, 1.3f));
        }
        if (intensity.length > 1 && intensity[1] != -2) {
            eyeContactFilter.adjustIntensity(MathUtils.lerp(intensity[1], 0.15f, 0.31f));
        }
        if (hasDetail) {
            refreshView();
        }
    }
    
    @Override
    public void start() {
        eyeContactDataProvider = new EyeContactSource(context);
        filterManager = braralia.filters.FilterGroup.FilterGroupFactory.getInstance();
        GPUImageFilter filter = filterManager.findFilter(CheekFilter.class);
        // A newly created filter is not added to the group here; apply adds it.
        if (filter == null || !(filter instanceof CheekFilter)) {
            eyeContactFilter = MakeupEffectFactory.createCheekFilter(this.facePoints, context);
        } else {
            // A filter already in the group is reused and counted as added.
            eyeContactFilter = (CheekFilter) filter;
            filterAdded = true;
            makeupView.setLoadingVisible(true);
        }
        // Starts from the saved progress, with the same 0 to 1.3 bounds as setProgress.
        eyeContactFilter.setMixCoef(MathUtils.lerp(MakeupStatus.EyeContactStatus.sCurEyeContactColorProgress, 0f, 1.3f));
    }
    
    @Override
    public void destroy() {
    }
    
}
