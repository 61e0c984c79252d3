/*
 * Eyebrow edits are re-rendered through a filter group on a single background thread. start() must
 * run first: it shows the fair bitmap, gets the manager instance, builds a group from its non-null
 * filters, and snapshots the face points and new brow points. setMouthOpen and adjustBrow change
 * the FacePoints and then queue a BrowFilterTask, which pushes the points into the group and
 * reports a group to the view. An empty group skips the thread and previews the source bitmap
 * directly. restoreOriginal and applyNewBrow rebuild output from the fair bitmap or the saved
 * snapshot and then send null click or long-click notices to the view.
 */
package makeup.effect;

import android.graphics.Bitmap;

import app.beauty.filter.FilterGroup;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;


import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import handler.LayerHandler;

import render.FilterRenderer;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

public class BrowHandler implements LayerHandler {

    private FilterActionListener view;
    private Bitmap sourceBitmap;
    private braralia.filters.FilterGroup filterManager;
    private FilterGroup filterGroup;
    /**
     * Snapshot taken in start(). Each reset passes a clone to FacePoints, so later edits to the
     * live points never reach this array.
     */
    private float[] originalPoints;
    private float[] newBrowPoints;
    private FacePoints facePoints;
    private Class<? extends GPUImageFilter> filterType;
    /**
     * With a single thread, queued tasks run one at a time in the order they were submitted.
     */
    private ExecutorService executor;

    public BrowHandler(FilterActionListener view, Bitmap sourceBitmap,
            Class<? extends GPUImageFilter> filterType, FacePoints facePoints) {
        this.view = view;
        this.sourceBitmap = sourceBitmap;
        this.filterType = filterType;
        this.facePoints = facePoints;
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * option is handed on to onFacePointsChanged. An empty group needs no render, so the untouched
     * source bitmap is shown at once.
     */
    private void runFilterTask(int option) {
        if (filterGroup.isEmpty()) {
            view.onPreviewBitmap(sourceBitmap);
        } else {
            executor.execute(new BrowFilterTask(filterGroup, option));
        }
    }

    /**
     * run() updates the handler's current filterGroup field, but reports the group given to the
     * constructor. In applyNewBrow these can be different groups.
     */
    private class BrowFilterTask implements Runnable {

        private FilterGroup filterGroup;
        private int option;

        private BrowFilterTask(FilterGroup filterGroup, int option) {
            this.filterGroup = filterGroup;
            this.option = option;
        }

        @Override
        public void run() {
            BrowHandler.this.filterGroup.onFacePointsChanged(facePoints, option);
            view.onFilterApplied(filterGroup);
        }
    }

    /**
     * Passes -1, the value adjustBrow treats as a reset, but the points are not restored here
     * first.
     */
    public void setMouthOpen(boolean open) {
        facePoints.setOpenMouth(open);
        runFilterTask(-1);
    }

    /**
     * Option -1 restores a copy of the face points saved at start before re-rendering, so later
     * edits leave the saved originals as they are.
     */
    public void adjustBrow(int option) {
        if (option == -1) {
            facePoints.setPoints(originalPoints.clone());
        }
        runFilterTask(option);
    }

    /**
     * With a filter type set and filters ahead of it in the manager, a copy of that chain renders
     * over the fair bitmap asynchronously and its result is saved. In every other case the fair
     * bitmap is saved as it is. The null click notice is sent before that render finishes.
     */
    public void restoreOriginal() {
        if (filterType != null) {
            FilterGroup chain = filterManager.getFiltersBeforeType(filterType);
            if (!chain.isEmpty()) {
                final GPUImageFilter filter = chain.copyFilter();
                FilterRenderer.render(BmpData.sFairBmp, filter, new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap bitmap) {
                        BrowHandler.this.view.onBitmapSaved(bitmap);
                    }
                });
            } else {
                view.onBitmapSaved(BmpData.sFairBmp);
            }
        } else {
            view.onBitmapSaved(BmpData.sFairBmp);
        }
        view.onFilterItemClick(null, null);
    }

    /**
     * Resets the points to the snapshot and then sets the saved brow points. When a filter type is
     * set, it renders the manager's filters from that type onward instead of the start-time group.
     */
    public void applyNewBrow() {
        facePoints.setPoints(originalPoints.clone());
        facePoints.setNewBrowPoints(newBrowPoints);
        FilterGroup group;
        if (filterType == null) {
            group = filterGroup;
        } else {
            group = filterManager.getFiltersFromType(filterType);
        }
        if (group.isEmpty()) {
            view.onPreviewBitmap(sourceBitmap);
        } else {
            view.onBitmapSaved(sourceBitmap);
            executor.execute(new BrowFilterTask(group, -1));
        }
        view.onFilterItemLongClick(null, null);
    }

    // region LayerHandler
    @Override
    public void start() {
        // The fair bitmap is saved before any filter work, so the view starts from it.
        view.onBitmapSaved(BmpData.sFairBmp);
        filterManager = braralia.filters.FilterGroup.FilterGroupFactory.getInstance();
        filterGroup = new FilterGroup(filterManager.getNonNullFilters());
        float[] points = facePoints.getPoints();
        float[] browPoints = facePoints.getNewBrowPoints();
        // Both arrays are copied element by element, so getPoints and getNewBrowPoints must return
        // non-null arrays by this point.
        originalPoints = new float[points.length];
        newBrowPoints = new float[browPoints.length];
        System.arraycopy(points, 0, originalPoints, 0, points.length);
        System.arraycopy(browPoints, 0, newBrowPoints, 0, browPoints.length);
    }
    // endregion

}
