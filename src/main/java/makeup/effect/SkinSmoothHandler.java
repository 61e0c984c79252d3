/*
 * Skin smoothing is built and applied to the source photo, and any eyebrow blend is then rebuilt
 * on top. start() copies the manager's non-null filters into filterChain and chains three
 * asynchronous renders: a Sobel edge pass, an edge-sampling pass over that edge image, and a
 * bilateral blur of the source. The last callback builds a three-input mix filter from the blur
 * and edge images and inserts it at the head of the smoothing group. setProgress changes the
 * group's level, or resets its white or black part, and re-renders. applyFilter writes the result
 * into BmpData.sFairBmp, and if the manager holds a BrowFilter, applyBrowBlend rebuilds that
 * filter's mask before the output is shown.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;

import app.beauty.filter.FilterGroup;
import app.facepaint.BrowRemovalBitmap;

import beauty.filter.BeautyMixFilter;
import beauty.EdgeSamplingFilter;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.MakeupStatus;

import braralia.filters.BrowBlurFilter;
import braralia.filters.BrowFilter;
import braralia.filters.BrowRemovalFilter;
import braralia.filters.BeautyFilterGroup;

import java.util.ArrayList;

import listener.OptionListener;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageThreeInputFilter;
import org.cyvirix.lib.filter.gpu.newfilter.GPUImageBilateralNewFilter;
import org.cyvirix.lib.filter.gpu.newfilter.GPUImageGaussianBlurNewFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImage3x3TextureSamplingFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageSobelEdgeDetection;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

import handler.LayerHandler;

import render.FilterRenderer;

import app.geometry.TextFileReader;
import app.geometry.MathUtils;

public class SkinSmoothHandler implements LayerHandler, OptionListener {

    private Context context;

    private FilterActionListener view;
    /**
     * Null until start() passes the source-bitmap check. setProgress depends on it being set.
     */
    private BeautyFilterGroup smoothGroup;
    private braralia.filters.FilterGroup filterManager;
    /**
     * A copy of the manager's filters taken in start(). Filters added to the manager afterwards do
     * not appear here.
     */
    private FilterGroup filterChain;
    private FacePoints facePoints;

    public SkinSmoothHandler(Context context, FilterActionListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    /**
     * Runs three nested renders. First a removal filter renders over the fair bitmap, using a
     * brow-removed copy of the source (2f, false). Then the result is blurred with Gaussian blur
     * size 3. Last comes a blur-brow filter with a second removal bitmap (5f, true) and the fair
     * bitmap. The final image becomes the BrowFilter's mask, and the fair bitmap becomes its
     * source.
     */
    private void applyBrowBlend(final BrowFilter browFilter) {
        // The source is copied into a mutable bitmap, so the removal bitmap is built without
        // writing into BmpData.sSrcBmp.
        Bitmap sourceBitmap = new BrowRemovalBitmap(facePoints, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_8888, true), 2f, false).createBitmap();
        String rs = TextFileReader.readRawResource(context, R.raw.removebrow_fragment_shader);
        final BrowRemovalFilter browRemovalFilterNoEye = new BrowRemovalFilter(rs, context);
        browRemovalFilterNoEye.setPositions(facePoints.getPoint(43), facePoints.getPoint(49));
        browRemovalFilterNoEye.setBitmap(sourceBitmap);
        final GPUImageGaussianBlurNewFilter gaussianBlurFilter = new GPUImageGaussianBlurNewFilter();
        // 100 percent of the 0..3 range: a blur size of 3.
        gaussianBlurFilter.setBlurSize(MathUtils.lerp(100, 0, 3));
        FilterRenderer.render(BmpData.sFairBmp, browRemovalFilterNoEye, new OnPostFilteredListener() {
            public void postFiltered(Bitmap bitmap) {
                FilterRenderer.render(bitmap, gaussianBlurFilter, new OnPostFilteredListener() {
                    public void postFiltered(Bitmap bitmap) {
                        Bitmap sourceBitmap2 = new BrowRemovalBitmap(facePoints, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_8888, true), 5f, true).createBitmap();
                        String rs2 = TextFileReader.readRawResource(context, R.raw.blurbrow_fragment_shader);
                        BrowBlurFilter browBlurFilter = new BrowBlurFilter(rs2, context);
                        browBlurFilter.setPoints(facePoints.getPoint(43), facePoints.getPoint(49));
                        browBlurFilter.setBitmap2(sourceBitmap2);
                        browBlurFilter.setBitmap3(BmpData.sFairBmp);
                        FilterRenderer.render(bitmap, browBlurFilter, new OnPostFilteredListener() {
                            public void postFiltered(Bitmap bitmap) {
                                browFilter.setMaskBitmap(bitmap);
                                browFilter.setSrcBitmap(BmpData.sFairBmp);
                                // Same ending as applyFilter. A non-empty chain goes to the view;
                                // otherwise the bitmap is previewed and loading is dismissed. The
                                // auto-fair flag is cleared the first time and triggers one view
                                // reset.
                                if (filterChain.getFilterCount() > 0) {
                                    view.onFilterApplied(filterChain);
                                } else {
                                    view.onPreviewBitmap(bitmap);
                                    view.dismissLoading();
                                }
                                if (MakeupStatus.FairStatus.sCurAutoFair) {
                                    MakeupStatus.FairStatus.sCurAutoFair = false;
                                    view.onReset();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Every render starts from the source bitmap, so repeated level changes replace each other
     * instead of stacking. The result replaces BmpData.sFairBmp and is saved through the view.
     */
    private void applyFilter(GPUImageFilter skinFilter) {
        view.showLoading();
        FilterRenderer.render(BmpData.sSrcBmp, skinFilter, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                BmpData.sFairBmp = bitmap;
                view.onBitmapSaved(BmpData.sFairBmp);
                // Only the first BrowFilter found is blended. The early return skips the ending
                // below, because applyBrowBlend runs the same ending after its renders finish.
                for (GPUImageFilter filter : filterManager.getFilters()) {
                    if (filter instanceof BrowFilter) {
                        applyBrowBlend((BrowFilter) filter);
                        return;
                    }
                }
                if (filterChain.getFilterCount() > 0) {
                    view.onFilterApplied(filterChain);
                } else {
                    view.onPreviewBitmap(bitmap);
                    view.dismissLoading();
                }
                // sCurAutoFair works as a one-shot flag: the first finished render after it is set
                // clears it and resets the view.
                if (MakeupStatus.FairStatus.sCurAutoFair) {
                    MakeupStatus.FairStatus.sCurAutoFair = false;
                    view.onReset();
                }
            }
        });
    }

    // region OptionListener
    @Override
    public void setProgress(boolean shouldSave, int... options) {
        // The two-value form ignores options[0]. options[1] set to 1 resets the white filter and 0
        // resets the black one. Any other value resets neither but still re-renders when saving.
        if (options.length > 1) {
            if (options[1] == 1) {
                smoothGroup.resetWhiteFilter();
            } else if (options[1] == 0) {
                smoothGroup.resetBlackFilter();
            }
            if (shouldSave) {
                applyGroupFilter();
            }
            return;
        }
        // -1 clears smoothing when saving. Otherwise the level goes to the group and is rendered
        // only if shouldSave.
        if (options[0] == -1) {
            if (shouldSave) {
                clearFilter();
            }
        } else {
            smoothGroup.applyBeautyLevel(options[0]);
            if (shouldSave) {
                applyGroupFilter();
            }
        }
    }

    @Override
    public void start() {
        // Loading stays visible until the early return below, the end of setup, or the auto-fair
        // render's ending.
        view.showLoading();
        filterManager = braralia.filters.FilterGroup.FilterGroupFactory.getInstance();
        // Null entries from the manager are skipped, so filterChain holds only real filters.
        filterChain = new FilterGroup(new ArrayList<GPUImageFilter>());
        for (GPUImageFilter filter : filterManager.getFilters()) {
            if (filter != null) {
                filterChain.addFilter(filter);
            }
        }
        final GPUImageSobelEdgeDetection sobelDetection = new GPUImageSobelEdgeDetection();
        // 20 percent of the 0..5 range: a line size of 1.
        sobelDetection.setLineSize(MathUtils.lerp(20, 0, 5));
        // This check comes after filterChain is built. On this return smoothGroup stays null.
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            view.dismissLoading();
            return;
        }

        this.smoothGroup = new BeautyFilterGroup(this.context, this.facePoints);
        FilterRenderer.render(BmpData.sSrcBmp, sobelDetection, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap edgeBitmap) {
                GPUImage3x3TextureSamplingFilter imageCdgeFilter = new EdgeSamplingFilter();
                imageCdgeFilter.setLineSize(MathUtils.lerp(20, 0, 5));
                FilterRenderer.render(edgeBitmap, imageCdgeFilter, new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(final Bitmap edgeBitmap2) {
                        // 第一步，用双边滤波的图
                        GPUImageBilateralNewFilter bilateralIn = new GPUImageBilateralNewFilter();
                        // Sets how strongly the bilateral filter normalizes by intensity
                        // difference before its output feeds the mix filter.
                        bilateralIn.setDistanceNormalizationFactor(6.5f);
                        FilterRenderer.render(BmpData.sSrcBmp, bilateralIn, new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(final Bitmap bilateralBlurBitmap) {
                                String rs = TextFileReader.readRawResource(context, R.raw.smoothskin_fragment_shader);
                                final GPUImageThreeInputFilter gpuImageThreeInputFilter =
                                        new BeautyMixFilter(rs, context);
                                //第二步，传入双边滤波图
                                gpuImageThreeInputFilter.setBitmap2(bilateralBlurBitmap);
                                //第三步，传入边缘图，需要先传第二张图，再传第三张图
                                gpuImageThreeInputFilter.setBitmap3(edgeBitmap2);
                                // Inserting at index 0 makes the mix filter the first stage of the
                                // smoothing group.
                                smoothGroup.getFilters().add(0, gpuImageThreeInputFilter);
                                // With auto-fair on, smoothing is applied as soon as setup
                                // completes. Otherwise the handler just waits for setProgress.
                                if (MakeupStatus.FairStatus.sCurAutoFair) {
                                    applyGroupFilter();
                                } else {
                                    view.dismissLoading();
                                }
                            }
                        });
                    }
                });
            }
        });
    }
    // endregion

    private void applyGroupFilter() {
        applyFilter(smoothGroup);
    }

    private void clearFilter() {
        // Renders with no filter; applyFilter still replaces the fair bitmap with whatever the
        // render returns.
        applyFilter(null);
    }

}
