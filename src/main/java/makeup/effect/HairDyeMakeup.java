/*
 * Recolors hair through a HairColorFilter and lets the user edit the hair mask with a brush. start
 * reuses a filter from the shared group or creates one with default ratios, then initHairMask
 * copies the current mask into a PlainBrush. Every brush change writes the edited mask back into
 * the filter, redraws, and updates the bound TrimSmearView's undo and redo state. confirm keeps
 * the edits as the new baseline, while cancel restores the mask saved at the last initHairMask.
 * apply picks or removes the color, and setProgress sets the brush size or the ratio and
 * brightness.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import makeup.HairColorPalette;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.RenderStatus;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.view.TrimSmearView;

import braralia.filters.FilterGroup;
import braralia.filters.HairColorFilter;
import braralia.filters.MakeupEffectFactory;
import handler.BaseTrimHandler;
import makeup.ColorPalette;
import app.facepaint.ImageProcessorBase;
import app.facepaint.PlainBrush;
import app.geometry.MathUtils;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class HairDyeMakeup extends BaseTrimHandler {
    private ColorPalette colorProvider;
    private HairColorFilter hairFilter;
    private Context context;
    /**
     * The mask that was in effect when initHairMask last ran; cancel writes it back into the
     * filter.
     */
    private Bitmap hairBitmap;
    private FilterGroup filterManager;
    private app.beauty.filter.FilterGroup filterResult;
    /**
     * True while hairFilter is in filterManager; apply sets it when a color is picked and clears
     * it when -1 is handled.
     */
    private boolean filterAdded = false;
    private FilterActionListener view;
    private TrimSmearView trimSmearView;
    private PlainBrush processor;

    public HairDyeMakeup(Context context, FilterActionListener view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Takes the filter's current mask, or BmpData.sHairRegionBmp if the filter has none, and
     * builds a fresh brush processor on a copy of it.
     */
    private void initHairMask() {
        hairBitmap = hairFilter.getBitmap();
        if (null == hairBitmap) {
            hairBitmap = BmpData.sHairRegionBmp;
        }
        // Copied to a mutable ARGB_8888 bitmap, so brush strokes change only the copy and not the
        // saved hairBitmap.
        Bitmap dst = hairBitmap.copy(Bitmap.Config.ARGB_8888, true);
        processor = new PlainBrush(context, dst);
        processor.setListener(new ImageProcessorBase.Listener() {
            @Override
            public void onBitmapChanged(Bitmap mask) {
                hairFilter.setBitmap(mask);
                refreshView();
                trimSmearView.updateUndoRedo();
            }
        });
    }

    private void refreshView() {
        if (null == filterResult) {
            filterResult = filterManager.getFiltersFrom(hairFilter);
        }
        if (filterResult.isEmpty()) {
            view.onFilterApplied(hairFilter);
        } else {
            view.onFilterApplied(filterResult);
        }
    }

    @Override
    public void start() {
        filterManager = FilterGroup.FilterGroupFactory.getInstance();

        GPUImageFilter filter = filterManager.findFilter(HairColorFilter.class);
        colorProvider = new HairColorPalette();
        if (null != filter && filter instanceof HairColorFilter) {
            hairFilter = (HairColorFilter) filter;
            filterAdded = true;
            view.setLoadingVisible(true);
        } else {
            hairFilter = MakeupEffectFactory.createHairColor(context);

            // Defaults for a newly created filter: brightness ratio 0.8 and ratio 0.25; a filter
            // reused from the group keeps its own values.
            hairFilter.setBrightnessRatio(0.8f);
            hairFilter.setRatio(0.25f);
        }

        //遮罩的初始化
        initHairMask();
    }

    @Override
    public void confirm() {
        // Rebuilding the brush from the filter's current mask makes the confirmed edits the mask
        // that a later cancel returns to.
        initHairMask();
        view.onFilterItemClick(hairFilter, null);
    }

    @Override
    protected ImageProcessorBase getProcessor() {
        return processor;
    }

    @Override
    public void bindView(View view) {
        trimSmearView = (TrimSmearView) view;
    }

    @Override
    public void apply(boolean refresh, final int... values) {
        // -2 keeps the current color, -1 removes the filter
        if (values[0] == -2) {
            return;
        } else if (values[0] == -1) {
            // If GPU rendering has not finished, -1 does nothing at all.
            if (RenderStatus.isFinishGPURender) {
                filterAdded = false;
                view.setLoadingVisible(false);
                filterManager.removeFilterOfType(HairColorFilter.class);
                if (refresh) {
                    app.beauty.filter.FilterGroup result = filterManager.getFiltersAfter(hairFilter);
                    if (result.isEmpty()) {
                        view.onFilterApplied(null);
                    } else {
                        view.onFilterApplied(result);

                    }
                }
            }
        } else {
            float[] color = colorProvider.getRgba(values[0]);
            // An index that colorProvider cannot resolve yields null, and the call stops before
            // the filter is added to the group.
            if (null == color) {
                return;
            }

            if (!filterAdded) {
                filterAdded = true;
                view.setLoadingVisible(true);
                filterManager.addFilter(hairFilter);
            }

            hairFilter.setHairColor(color);
            if (refresh) {
                refreshView();
            }
        }
    }

    @Override
    public void setProgress(boolean refresh, final int... values) {
        // a third value sets the brush size in percent
        if (values.length > 2 && values[2] != -2) {
            // The percent becomes a fraction, so 50 turns into 0.5f. The call then returns without
            // touching ratio or brightness.
            setBrushSize(values[2] / 100f);
            return;
        }

        if (values[0] != -2) {
            // -2 in either slot leaves that setting as it is; for example, values {-2, 40} changes
            // only the brightness ratio.
            hairFilter.setRatio(MathUtils.lerp(values[0], 0f, 1f));
        }
        if (values.length > 1 && values[1] != -2) {
            hairFilter.setBrightnessRatio(MathUtils.lerp(values[1], 0f, 1f));
        }
        if (refresh) {
            refreshView();
        }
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
    public void cancel() {
        // Restores the saved mask, then re-runs initHairMask so the brush and its undo history
        // start again from that mask.
        hairFilter.setBitmap(hairBitmap);
        refreshView();
        initHairMask();
        view.onFilterItemLongClick(hairFilter, null);
    }

    @Override
    public void destroy() {

    }
}
