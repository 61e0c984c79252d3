/*
 * Foundation colour is handled by a filter paired with a blur brush that the user can smear, undo
 * and redo. start() reuses a FoundationFilter already in the manager, or creates one. It then sets
 * the filter's ratio from the stored progress and loads a brush processor on a mutable copy of the
 * filter's bitmap. Each brush change writes the new bitmap back into the filter, re-renders, and
 * refreshes the trim view's undo and redo state, so bindView must supply that view before
 * brushing. apply chooses a palette colour, setProgress tunes strength and smear level, and cancel
 * restores the bitmap captured before brushing.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.beauty.filter.FilterGroup;
import app.facepaint.BlurBrush;
import app.facepaint.ImageProcessorBase;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.view.TrimSmearView;

import braralia.filters.FoundationFilter;
import braralia.filters.MakeupEffectFactory;

import makeup.ColorPalette;
import makeup.FoundationColorPalette;

import handler.BaseTrimHandler;

import app.geometry.MathUtils;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class FoundationHandler extends BaseTrimHandler {

    private Context context;

    private FilterActionListener view;
    private FacePoints facePoints;
    private ColorPalette shadeProvider;
    private FoundationFilter foundationFilter;
    private ImageProcessorBase processor;
    private braralia.filters.FilterGroup filterManager;
    private FilterGroup filterGroup;
    private TrimSmearView trimView;
    /**
     * True while foundationFilter sits in the manager. It keeps addFilter from running twice for
     * the same filter.
     */
    private boolean applied = false;
    /**
     * Filter bitmap captured before brushing, so cancel can put it back.
     */
    private Bitmap sourceBitmap;

    public FoundationHandler(Context context, FilterActionListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    /**
     * The processor brushes a copy, so sourceBitmap keeps the pre-brush state for cancel. Every
     * call builds a new processor, so the undo and redo history starts over.
     */
    private void loadSourceBitmap() {
        sourceBitmap = foundationFilter.getBitmap();
        Bitmap copyBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        processor = new BlurBrush(context, copyBitmap);
        processor.setListener(new ImageProcessorBase.Listener() {
            public void onBitmapChanged(Bitmap bitmap) {
                foundationFilter.setBitmap(bitmap);
                updateResult();
                trimView.updateUndoRedo();
            }
        });
    }

    /**
     * The group from the foundation filter onward is looked up only on the first call and reused
     * after that. If it is empty, the filter alone is reported.
     */
    private void updateResult() {
        if (filterGroup == null) {
            filterGroup = filterManager.getFiltersFrom(foundationFilter);
        }
        if (filterGroup.isEmpty()) {
            view.onFilterApplied(foundationFilter);
        } else {
            view.onFilterApplied(filterGroup);
        }
    }

    // region BaseTrimHandler
    @Override
    public void apply(boolean shouldSave, int... options) {
        // -1 clears the foundation. The filter is removed and, when saving, the filters after it
        // are reported, or null if there are none.
        if (options[0] == -1) {
            filterManager.removeFilterOfType(FoundationFilter.class);
            applied = false;
            view.setLoadingVisible(false);
            if (shouldSave) {
                final FilterGroup chain = filterManager.getFiltersAfter(foundationFilter);
                if (chain.isEmpty()) {
                    view.onFilterApplied(null);
                } else {
                    view.onFilterApplied(chain);
                }
            }
        }

        // A null colour means the palette has nothing for this index, and the filter is left
        // unchanged.
        final float[] rgba = shadeProvider.getRgba(options[0]);
        if (rgba == null) {
            return;
        }

        // The filter is added to the manager only once, and the loading indicator turns on when it
        // is.
        if (!applied) {
            filterManager.addFilter(foundationFilter);
            applied = true;
            view.setLoadingVisible(true);
        }
        foundationFilter.setFoundationColor(rgba);

        if (shouldSave) {
            updateResult();
        }
    }

    @Override
    public void confirm() {
        loadSourceBitmap();
        view.onFilterItemClick(foundationFilter, null);
    }

    @Override
    public void setProgress(boolean shouldSave, int... options) {
        // Setting a strength adds the filter even before any colour has been applied.
        if (!applied) {
            filterManager.addFilter(foundationFilter);
            applied = true;
        }
        // -2 means "leave unchanged". The ratio tops out at 0.15, so progress 100 gives 0.15 and
        // 50 gives 0.075.
        if (options[0] != -2) {
            // ratio
            foundationFilter.setRatio(MathUtils.lerp(options[0], 0, 0.15f));
            if (shouldSave) {
                updateResult();
            }
        }
        // The smear level is sent only when a third value exists, as a fraction: 40 becomes 0.4.
        if (options.length > 2 && options[2] != -2) {
            // smear level
            setSmearLevel(options[2] / 100f);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void cancel() {
        // The pre-brush bitmap is restored and re-rendered, and then the processor is rebuilt from
        // it, which also clears undo and redo.
        foundationFilter.setBitmap(sourceBitmap);
        updateResult();
        loadSourceBitmap();
        view.onFilterItemLongClick(foundationFilter, null);
    }

    @Override
    public void start() {
        shadeProvider = new FoundationColorPalette();
        filterManager = braralia.filters.FilterGroup.FilterGroupFactory.getInstance();
        GPUImageFilter filter = filterManager.findFilter(FoundationFilter.class);
        // A filter found in the manager is already applied, so applied starts true and later calls
        // won't add it again.
        if (filter != null && filter instanceof FoundationFilter) {
            foundationFilter = (FoundationFilter) filter;
            applied = true;
            view.setLoadingVisible(true);
        } else {
            foundationFilter = MakeupEffectFactory.createFoundation(facePoints, context);
        }
        // Both branches take their strength from the stored progress, using the same 0 to 0.15
        // range as setProgress.
        foundationFilter.setRatio(MathUtils.lerp(MakeupStatus.FoundationStatus.sCurFoundationProgress, 0, 0.15f));
        loadSourceBitmap();
    }

    @Override
    public boolean canRedo() {
        return processor.canRedo();
    }

    @Override
    public boolean canUndo() {
        return processor.canUndo();
    }

    @Override
    public void bindView(View view) {
        trimView = (TrimSmearView) view;
    }

    @Override
    protected ImageProcessorBase getProcessor() {
        return processor;
    }
    // endregion

}
