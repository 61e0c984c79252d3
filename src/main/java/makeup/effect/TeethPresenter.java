/*
 * Controls the teeth-whitening filter inside the shared filter group. start finds or creates the
 * filter, setProgress adds it to the group once and sets its mix from the slider, and refreshView
 * shows the resulting filters. start must run before setProgress.
 */
package makeup.effect;

import android.content.Context;

import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;

import app.beauty.filter.FilterGroup;
import braralia.filters.MakeupEffectFactory;
import braralia.filters.SkinSmoothFilter;
import listener.OptionListener;
import handler.LayerHandler;
import app.geometry.MathUtils;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class TeethPresenter implements LayerHandler, OptionListener{
    /**
     * True once teethFilter belongs to the shared group, either found there by start or added by
     * the first setProgress.
     */
    private boolean applied = false;
    private Context context;
    private FilterActionListener view;
    private SkinSmoothFilter teethFilter;
    private braralia.filters.FilterGroup filterGroup;
    private FacePoints facePoints;
    private FilterGroup result;

    public TeethPresenter(Context context, FilterActionListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    private void refreshView() {
        // Reused across calls and rebuilt once the filter is added; later updates only change the
        // filter's coefficient.
        if (result == null){
            result = filterGroup.getFiltersFrom(teethFilter);
        }
        if (result.isEmpty()){
            view.onFilterApplied(teethFilter);
        }else {
            view.onFilterApplied(result);
        }
    }

    @Override
    public void setProgress(boolean preview, int... values) {
        // -1 turns the effect off by zeroing the mix, while the filter stays in the group.
        if (values[0] == -1){
            teethFilter.setMixCoef(0.0f);
            if (preview){
                refreshView();
            }
            return;
        }
        if (!applied){
            applied = true;
            filterGroup.addFilter(teethFilter);
            // Forces refreshView to rebuild its cached list now that the filter is in the group.
            result = null;
        }
        // Slider values 0 to 100 map to 0 to 0.35; 50 gives 0.175.
        teethFilter.setMixCoef(MathUtils.lerp(values[0], 0.0f, 0.35f));
        if (preview){
            refreshView();
        }
    }

    @Override
    public void start() {
        filterGroup = braralia.filters.FilterGroup.FilterGroupFactory.getInstance();
        GPUImageFilter ttemp = filterGroup.findFilter(SkinSmoothFilter.class);
        // An existing SkinSmoothFilter in the group is reused, so its earlier value is kept and no
        // second filter is stacked.
        if (ttemp != null && ttemp instanceof SkinSmoothFilter){
            teethFilter = (SkinSmoothFilter) ttemp;
            applied = true;
        }else {
            teethFilter = MakeupEffectFactory.createWhiteTeeth(facePoints, context);
        }
    }
}
