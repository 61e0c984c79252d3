/*
 * A face-contour filter is applied with shadow and highlight textures and kept in the manager
 * instance. start() reuses an existing FaceContourFilter or creates one, and sets both strengths
 * from the stored progress. apply with -1 removes the filter and reports the remaining chain. Any
 * other index, if the loader has that contour, adds the filter once and sets both textures as
 * providers that load their bitmaps for that index. setProgress drives both strengths from one
 * value.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;

import app.beauty.filter.FilterGroup;
import app.facepaint.BitmapProvider;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.MakeupStatus;

import braralia.filters.FaceContourFilter;
import braralia.filters.MakeupEffectFactory;

import makeup.FaceContourSource;

import handler.AccessoryHandler;

import app.geometry.MathUtils;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class StereoFaceHandler implements AccessoryHandler {

    private Context context;

    private FilterActionListener view;
    private FacePoints facePoints;
    private FaceContourSource loader;
    private FaceContourFilter stereoFilter;
    private braralia.filters.FilterGroup filterManager;
    private FilterGroup filterGroup;
    /**
     * True while stereoFilter sits in the manager, so the filter is never added twice.
     */
    private boolean applied = false;

    public StereoFaceHandler(Context context, FilterActionListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    /**
     * The group from the contour filter onward is looked up once and then reused. When it is
     * empty, the filter alone goes to the view.
     */
    private void updateResult() {
        if (filterGroup == null) {
            filterGroup = filterManager.getFiltersFrom(stereoFilter);
        }
        if (filterGroup.isEmpty()) {
            view.onFilterApplied(stereoFilter);
        } else {
            view.onFilterApplied(filterGroup);
        }
    }

    // region AccessoryHandler
    @Override
    public void apply(boolean shouldSave, final int... options) {
        // -1 removes the contour filter. When saving, the view gets the filters after it, or null,
        // and the method returns before any texture is touched.
        if (options[0] == -1) {
            applied = false;
            view.setLoadingVisible(false);
            filterManager.removeFilterOfType(FaceContourFilter.class);
            if (shouldSave) {
                final FilterGroup chain = filterManager.getFiltersAfter(stereoFilter);
                if (chain.isEmpty()) {
                    view.onFilterApplied(null);
                } else {
                    view.onFilterApplied(chain);
                }
            }
            return;
        }

        // An index the loader has no contour for returns before the filter is added or its
        // textures change.
        if (!loader.isContourAvailable(options[0])) {
            return;
        }

        if (!applied) {
            applied = true;
            view.setLoadingVisible(true);
            filterManager.addFilter(stereoFilter);
        }
        // The providers capture options, so loader.getBitmap and getHighlightBitmap run whenever
        // the filter asks for a texture, not at this point.
        stereoFilter.setContourTexture(new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                return loader.getBitmap(options[0]);
            }
        });
        stereoFilter.setHighlightTexture(new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                return loader.getHighlightBitmap(options[0]);
            }
        });

        if (shouldSave) {
            updateResult();
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void setProgress(boolean shouldSave, int... options) {
        // One progress value (0..100) drives both settings: ratio 0..0.7 and alpha 0..1, so 90
        // gives 0.63 and 0.9.
        stereoFilter.setShadowRatio(MathUtils.lerp(options[0], 0, 0.7f));
        stereoFilter.setHighLightRatio(MathUtils.lerp(options[0], 0, 1));

        if (shouldSave) {
            updateResult();
        }
    }

    /**
     * Both strengths come from one stored progress, using the same ranges as setProgress.
     */
    @Override
    public void start() {
        loader = new FaceContourSource(context);
        filterManager = braralia.filters.FilterGroup.FilterGroupFactory.getInstance();
        GPUImageFilter filter = filterManager.findFilter(FaceContourFilter.class);
        // A filter already in the manager counts as applied, so apply won't add it again.
        if (filter != null && filter instanceof FaceContourFilter) {
            stereoFilter = (FaceContourFilter) filter;
            applied = true;
            view.setLoadingVisible(true);
        } else {
            stereoFilter = MakeupEffectFactory.createFaceContour(facePoints, context);
        }
        stereoFilter.setShadowRatio(MathUtils.lerp(MakeupStatus.StereoFaceStatus.sCurStereoFaceProgress, 0, 0.7f));
        stereoFilter.setHighLightRatio(MathUtils.lerp(MakeupStatus.StereoFaceStatus.sCurStereoFaceProgress, 0, 1));
    }
    // endregion
}
