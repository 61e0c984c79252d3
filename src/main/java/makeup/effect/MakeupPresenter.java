/*
 * Loads a makeup theme, chosen by its position, into GPU filters on a worker thread, then scales
 * the strength of each filter with one intensity slider. Both start and apply hand a theme
 * position to ThemeLoadTask. Its run builds the filters off the main thread and posts a
 * ThemeResult back through ResultCallback on the main looper. The presenter keeps that result, and
 * applyIntensity pushes scaled strengths into it before giving its filter group and renderer to
 * the view. Both paths share the global filter group from FilterGroupFactory and the static
 * MakeupStatus flags. start must run before apply, because start creates the ThemeManager.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.beauty.filter.ValueListener;
import app.beauty.filter.FilterGroup;
import app.facepaint.BitmapProvider;
import app.facemask.FaceDataHolder;
import app.makeup.effect.EffectTouchManager;
import com.alibaba.fastjson.JSON;
import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.BrowParam;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.data.ThemeParam;
import app.makeup.AdShowChecker;
import braralia.filters.BlushFilter;
import braralia.filters.BrowFilter;
import braralia.filters.CheekFilter;
import braralia.filters.DeglossFilter;
import braralia.filters.EyeBrightenFilter;
import braralia.filters.EyelashFilter;
import braralia.filters.EyelidFilter;
import braralia.filters.EyelineFilter;
import braralia.filters.FaceContourFilter;
import braralia.filters.FoundationFilter;
import braralia.filters.HairColorFilter;
import braralia.filters.LipstickFilter;
import braralia.filters.MakeupEffectFactory;
import braralia.filters.NoseShadowFilter;
import braralia.filters.RemovePouchFilter;
import braralia.filters.SkinSmoothFilter;
import makeup.ThemeManager;
import t3.BitmapSticker;
import utils.ColorUtils;
import app.geometry.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

import handler.AccessoryHandler;

public class MakeupPresenter implements AccessoryHandler {
    private Context context;
    /**
     * Created in start and handed to every ThemeLoadTask, so apply depends on start having run
     * first.
     */
    private ThemeManager themeManager;
    private FilterActionListener view;
    /**
     * Latest loaded theme, written only in the main-thread callbacks; it is null until a load
     * succeeds and again after a failed one, and while it is null applyIntensity does nothing.
     */
    private ThemeResult themeResult;
    private FacePoints facePoints;

    public MakeupPresenter(Context context, FilterActionListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    @Override
    public void start() {
        themeManager = new ThemeManager(context);

        // Restores the saved theme only when nothing else is selected and a position was saved,
        // with -1 meaning none was saved; the restored result is stored but no intensity is
        // applied, so its filters are not sent to the view here.
        if (!AdShowChecker.hasAnyMakeupSelected()) {
            if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
                view.showLoading();
                new Thread(new ThemeLoadTask(facePoints, context, themeManager, MakeupStatus.ThemeStatus.sCurSelectThemePos, new ResultCallback() {
                    @Override
                    public void onResult(ThemeResult themeResult) {
                        MakeupPresenter.this.themeResult = themeResult;
                        view.dismissLoading();
                    }
                })).start();
            }
        }

        // Checked right away, before any theme load started above has finished, so it reflects
        // only what the shared filter group already holds.
        if (braralia.filters.FilterGroup.FilterGroupFactory.getInstance().getNonNullFilters().size() > 0) {
            view.setLoadingVisible(true);
        } else {
            view.setLoadingVisible(false);
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Called by apply before each theme switch so that no category, accessories such as hats and
     * earrings included, keeps a state from before the switch.
     */
    private void resetAllStatus(){
        //各个样式的状态是否使用以及百分比
        MakeupStatus.FoundationStatus.resetStatus();
        MakeupStatus.LipStickStatus.resetStatus();
        MakeupStatus.EyeShadowStatus.resetStatus();
        MakeupStatus.EyeLineStatus.resetStatus();
        MakeupStatus.EyeLashStatus.resetStatus();
        MakeupStatus.EyeLidStatus.resetStatus();
        MakeupStatus.BlushStatus.resetStatus();
        MakeupStatus.WigStatus.resetStatus();
        MakeupStatus.HairColorStatus.resetStatus();
        MakeupStatus.NoseShadowStatus.resetStatus();
        MakeupStatus.DeGlossStatus.resetStatus();
        MakeupStatus.StereoFaceStatus.resetStatus();
        MakeupStatus.EyeContactStatus.resetStatus();
        MakeupStatus.BrowStatus.resetStatus();
        MakeupStatus.WhiteToothStatus.resetStatus();
        MakeupStatus.RemovePouchStatus.resetStatus();
        MakeupStatus.EyewearStatus.resetStatus();
        MakeupStatus.HatStatus.resetStatus();
        MakeupStatus.NecklaceStatus.resetStatus();
        MakeupStatus.EarringStatus.resetStatus();
    }

    @Override
    public void apply(boolean preview, int... values) {
        // Clears the shared filter group and releases the renderer singleton before loading, so
        // the new theme's filters are not stacked on the previous ones; the ThemeLoadTask built
        // below then gets a fresh renderer from EffectTouchManager.getInstance.
        braralia.filters.FilterGroup.FilterGroupFactory.reset();
        EffectTouchManager.releaseInstance();
        /*清理掉状态*/
        resetAllStatus();

        // values[0] is the theme position; -1 means the original photo, shown without any filter
        // and with no item selected.
        if (values[0] == -1) {
            /**
             * 原图：无滤镜、无贴图，美颜参数恢复默认值
             */
            view.onPreviewBitmap(BmpData.sFairBmp);
            view.onItemSelected(null,false);
            view.setLoadingVisible(false);
        } else {
            view.setLoadingVisible(true);
            view.showLoading();
            // On success the loading indicator is left as it is; only a failed load dismisses it
            // in this callback.
            new Thread(new ThemeLoadTask(facePoints, context, themeManager, values[0], new ResultCallback() {
                @Override
                public void onResult(ThemeResult themeResult) {
                    MakeupPresenter.this.themeResult = themeResult;
                    if (MakeupPresenter.this.themeResult == null) {
                        view.dismissLoading();
                    } else {
                        // A theme with no positive default progress falls back to 60, so
                        // getUpProgress 0 gives intensity 60 while 75 is used as is; the view's
                        // slider is then set to the same value.
                        final int progress =themeResult.progress <= 0 ? 60 : themeResult.progress;
                        applyIntensity(progress);
                        view.onProgressChanged(progress);
                    }
                }
            })).start();
        }
    }

    @Override
    public void setProgress( boolean refresh, int... values) {
        // Only values[0] is read, as a percentage for applyIntensity; refresh is ignored.
        applyIntensity(values[0]);
    }

    /**
     * Maps one intensity onto the stored strength of each layer and republishes the theme. Layers
     * whose filter is not a ValueListener are skipped and keep their current value. The hair-color
     * filter has no layer at all, so intensity never changes it.
     */
    private void applyIntensity(int intensity) {
        if (themeResult == null) {
            return;
        }
        /**
         * 使用GroupFilter及最后绘制的Render
         */
        for (FilterLayer layer : themeResult.layers) {
            if (layer.filter instanceof ValueListener) {
                ValueListener listener = (ValueListener) layer.filter;
                // Brows never fade fully: at intensity=0 they keep half their strength, at
                // intensity=100 all of it. Every other layer scales linearly, e.g. strength 0.15
                // at intensity=40 gives 0.06.
                listener.onValueChanged(layer.filter instanceof BrowFilter ?
                        MathUtils.lerp(intensity, layer.strength * 0.5f, layer.strength) :
                        layer.strength * (intensity / 100.0f));
            }
        }
        for (ScaledFilter filter : themeResult.scaledFilters) {
            // Alpha is an int, so a scale of 255 at intensity=50 gives 127 after truncation.
            filter.filter.setAlpha((int) (intensity / 100.0f * filter.scale));
        }
        // The view receives the per-theme group, not the shared one, and then the renderer as the
        // selected item.
        view.onFilterApplied(themeResult.filterGroup);
        view.onItemSelected(themeResult.renderer,false);
    }

    /**
     * Called on the main thread with the built theme, or with null when building failed.
     */
    private interface ResultCallback {
        void onResult(ThemeResult result);
    }

    /**
     * Pairs a filter with its full strength, which is the theme progress as a fraction times a
     * factor per category; applyIntensity scales it down by intensity.
     */
    private static class FilterLayer {
        private GPUImageFilter filter;
        private float strength;

        private FilterLayer(GPUImageFilter filter, float strength) {
            this.filter = filter;
            this.strength = strength;
        }
    }

    /**
     * A sticker whose alpha applyIntensity sets to intensity times scale.
     */
    private static class ScaledFilter {
        private BitmapSticker filter;
        private float scale;
    }

    /**
     * Builds all filters of one theme. The constructor runs on the caller's thread and takes the
     * renderer singleton there. run then executes buildFilters on the worker thread and posts the
     * outcome to the main looper.
     */
    private static class ThemeLoadTask implements Runnable {
        private Context context;
        private ThemeManager themeManager;
        private int themePos;
        private ResultCallback callback;
        private FacePoints facePoints;
        /**
         * Filled in by buildFilters, including from inside the brow and eye-bag callbacks.
         */
        private ThemeResult result;

        /**
         * Returns false when no face has been detected or when the position has no ThemeParam.
         * Otherwise each category the theme lists adds one filter to the shared group and, except
         * for hair color, one layer with its strength. The brow and eye-bag filters arrive through
         * callbacks, so a latch waits for them before the filters of the shared group are copied
         * into the result.
         */
        private boolean buildFilters() {
            if (FaceDataHolder.getInstance().getFaces() == null) {
                return false;
            }
            ThemeParam param = themeManager.getThemeParam(themePos);
            if (param == null) {
                return false;
            }

            // Default slider value of the theme; apply replaces a value of 0 or below with 60.
            result.progress = param.getUpProgress();
            // 两个异步滤镜加上最后一次计数
            CountDownLatch latch = new CountDownLatch(3);
            final braralia.filters.FilterGroup group = braralia.filters.FilterGroup.FilterGroupFactory.getInstance();
            final ThemeParam.EyebrowsBean eyebrows = param.getEyebrows();
            // Every branch of the brow block must count the latch down exactly once, or the await
            // below never returns.
            if (eyebrows != null) {
                BrowParam parse;
                // A missing or malformed brow parameter text is caught and treated like a missing
                // resource, so the brow step is skipped rather than failing the whole theme.
                try {
                    String text = themeManager.getThemeText(themePos,
                            eyebrows.getParams_name());
                    parse = JSON.parseObject(text, BrowParam.class);
                } catch (Throwable e) {
                    e.printStackTrace();
                    parse = null;
                }
                final BrowParam browParam = parse;
                if (!themeManager.hasThemeFile(themePos, eyebrows.getRes_name()) ||
                        browParam == null) {
                    latch.countDown();
                } else {
                    MakeupEffectFactory.applyBrowRemoval(facePoints, context, new MakeupEffectFactory.FilterCallback<BrowFilter>() {
                        @Override
                        public void onFilterReady(BrowFilter browFilter) {
                            browFilter.setMixCoef(0.0f);
                            browFilter.setColor(ColorUtils.parseColor(eyebrows.getColor(), 16));
                            // The bitmap is fetched through a provider, so the theme file is read
                            // when the filter asks for it, not here; the other categories that use
                            // bitmaps follow the same pattern.
                            browFilter.setBrowProvider(new BitmapProvider() {
                                @Override
                                public Bitmap getBitmap() {
                                    return themeManager.getThemeBitmap(themePos, eyebrows.getRes_name());
                                }
                            });
                            browFilter.applyBrowParam(browParam);
                            group.addFilter(browFilter);
                            // The strength is the brow progress as a fraction: 80 gives 0.8, which
                            // applyIntensity then blends between 0.4 and 0.8.
                            result.layers.add(new FilterLayer(browFilter, eyebrows.getProgress() / 100.0f * 1.0f));
                            latch.countDown();
                        }
                    });
                }
            } else {
                latch.countDown();
            }

            /**
             * 眼袋
             */
            final ThemeParam.EyebagBean eyebag = param.getEyebag();
            if (eyebag != null) {
                // Like the brow, this filter is delivered by a callback, which adds it and counts
                // the latch down; no resource file is checked for it.
                MakeupEffectFactory.applyWipeBlack(facePoints, context, new MakeupEffectFactory.FilterCallback<RemovePouchFilter>() {
                    @Override
                    public void onFilterReady(RemovePouchFilter pouchFilter) {
                        group.addFilter(pouchFilter);
                        result.layers.add(new FilterLayer(pouchFilter, eyebag.getProgress() / 100.0f * 1.0f));
                        latch.countDown();
                    }
                });
            } else {
                latch.countDown();
            }

            /*口红*/
            ThemeParam.LipcolorBean lipcolor = param.getLipcolor();
            // Lipstick needs only a color and no resource file, so it is added whenever the theme
            // lists it.
            if (lipcolor != null) {
                LipstickFilter lipstick = MakeupEffectFactory.createLipstick(facePoints, context);
                lipstick.setLipstickColor(ColorUtils.parseColor(lipcolor.getColor(), 16));

                group.addFilter(lipstick);
                result.layers.add(new FilterLayer(lipstick, lipcolor.getProgress() / 100.0f * 1.0f));
            }

            /*眼线*/
            ThemeParam.EyelineBean eyeline = param.getEyeline();
            if (eyeline != null) {
                // Categories based on a bitmap are added only if their resource exists in the
                // theme; otherwise they are left out without error.
                if (themeManager.hasThemeFile(themePos, eyeline.getRes_name())) {
                    EyelineFilter line = MakeupEffectFactory.createEyeline(facePoints, context);
                    line.setTintColor(ColorUtils.parseColor(eyeline.getColor(), 16));
                    line.setEyelineProvider(new BitmapProvider() {
                        @Override
                        public Bitmap getBitmap() {
                            return themeManager.getThemeBitmap(themePos, eyeline.getRes_name());
                        }
                    });

                    group.addFilter(line);
                    result.layers.add(new FilterLayer(line, eyeline.getProgress() / 100.0f * 1.0f));
                }
            }

            /*眼影*/
            final ThemeParam.EyeshadowBean eyeShadow = param.getEyeshadow();
            if (eyeShadow != null) {
                if (themeManager.hasThemeFile(themePos, eyeShadow.getRes_name())) {
                    EyeBrightenFilter eyeShadowFilter = MakeupEffectFactory.createEyeBrightening(facePoints, context);
                    eyeShadowFilter.loadShadowBitmap(new BitmapProvider() {
                        @Override
                        public Bitmap getBitmap() {
                            return themeManager.getThemeBitmap(themePos, eyeShadow.getRes_name());
                        }
                    });

                    group.addFilter(eyeShadowFilter);
                    result.layers.add(new FilterLayer(eyeShadowFilter, eyeShadow.getProgress() / 100.0f * 1.0f));
                }
            }

            /*睫毛*/
            final ThemeParam.EyelashBean eyeLash = param.getEyelash();
            if (eyeLash != null) {
                if (themeManager.hasThemeFile(themePos, eyeLash.getRes_name())) {
                    EyelashFilter eyeLashFilter = MakeupEffectFactory.createEyelash(facePoints, context);
                    eyeLashFilter.setEyelashColor(ColorUtils.parseColor(eyeLash.getColor(), 16));
                    eyeLashFilter.loadEyelashBitmap(new BitmapProvider() {
                        @Override
                        public Bitmap getBitmap() {
                            return themeManager.getThemeBitmap(themePos, eyeLash.getRes_name());
                        }
                    });

                    group.addFilter(eyeLashFilter);
                    result.layers.add(new FilterLayer(eyeLashFilter, eyeLash.getProgress() / 100.0f * 1.0f));
                }
            }

            /*粉底*/
            final ThemeParam.FoundationBean foundation = param.getFoundation();
            if (foundation != null) {
                FoundationFilter foundationFilter = MakeupEffectFactory.createFoundation(facePoints, context);
                foundationFilter.setFoundationColor(ColorUtils.parseColor(foundation.getColor(), 16));
                group.addFilter(foundationFilter);
                // Foundation is scaled by 0.15, so progress 80 gives strength 0.12, and intensity
                // 50 then gives 0.06.
                result.layers.add(new FilterLayer(foundationFilter, foundation.getProgress() / 100.0f * 0.15f));
            }

            /*眼睛颜色*/
            final ThemeParam.EyecolorBean eyecolor = param.getEyecolor();
            if (eyecolor != null) {
                if (themeManager.hasThemeFile(themePos, eyecolor.getRes_name())) {
                    CheekFilter cheekFilter = MakeupEffectFactory.createCheekFilter(facePoints, context);
                    cheekFilter.setEyeContactSource(new BitmapProvider() {
                        @Override
                        public Bitmap getBitmap() {
                            return themeManager.getThemeBitmap(themePos, eyecolor.getRes_name());
                        }
                    });

                    group.addFilter(cheekFilter);
                    // The factor 1.30 lets this layer exceed 1.0: progress 100 gives 1.3 at full
                    // intensity.
                    result.layers.add(new FilterLayer(cheekFilter, eyecolor.getProgress() / 100.0f * 1.30f));
                }
            }

            /*腮红*/
            final ThemeParam.BlushBean blush = param.getBlush();
            if (blush != null) {
                if (themeManager.hasThemeFile(themePos, blush.getRes_name())) {
                    BlushFilter blushFilter = MakeupEffectFactory.createBlush(facePoints, context);
                    blushFilter.setBlushColor(ColorUtils.parseColor(blush.getColor(), 16));
                    blushFilter.setBlushProvider(new BitmapProvider() {
                        @Override
                        public Bitmap getBitmap() {
                            return themeManager.getThemeBitmap(themePos, blush.getRes_name());
                        }
                    });

                    group.addFilter(blushFilter);
                    result.layers.add(new FilterLayer(blushFilter, blush.getProgress() / 100.0f * 1.0f));
                }
            }

            /*发色*/
            final ThemeParam.HaircolorBean haircolor = param.getHaircolor();
            if (haircolor != null) {
                HairColorFilter hairColorFilter = MakeupEffectFactory.createHairColor(context);
                hairColorFilter.setHairColor(ColorUtils.parseColor(haircolor.getColor(), 16));

                // Added to the group without a layer, so the intensity slider never reaches it.
                group.addFilter(hairColorFilter);
            }

            /*脸型*/
            final ThemeParam.ContourBean contour = param.getContour();
            if (contour != null) {
                // Contour needs both its contour and its highlight texture; if either is missing,
                // the whole contour is dropped.
                if (themeManager.hasThemeFile(themePos, contour.getContour_name()) &&
                        themeManager.hasThemeFile(themePos, contour.getHighlight_name())) {
                    FaceContourFilter contourFilter = MakeupEffectFactory.createFaceContour(facePoints, context);
                    contourFilter.setContourTexture(new BitmapProvider() {
                        @Override
                        public Bitmap getBitmap() {
                            return themeManager.getThemeBitmap(themePos, contour.getContour_name());
                        }
                    });
                    contourFilter.setHighlightTexture(new BitmapProvider() {
                        @Override
                        public Bitmap getBitmap() {
                            return themeManager.getThemeBitmap(themePos, contour.getHighlight_name());
                        }
                    });

                    group.addFilter(contourFilter);
                    // Progress 50 times 0.7 gives a full strength of 0.35.
                    result.layers.add(new FilterLayer(contourFilter, contour.getProgress() / 100.0f * 0.7f));
                }
            }

            /*鼻影*/
            final ThemeParam.NoseshadowBean noseshadow = param.getNoseshadow();
            if (noseshadow != null) {
                NoseShadowFilter noseShadowFilter = MakeupEffectFactory.createNoseShadow(facePoints, context);

                group.addFilter(noseShadowFilter);
                result.layers.add(new FilterLayer(noseShadowFilter, noseshadow.getProgress() / 100.0f * 0.11f));
            }

            /*美牙*/
            final ThemeParam.TeethBean teeth = param.getTeeth();
            if (teeth != null) {
                SkinSmoothFilter teethFilter = MakeupEffectFactory.createWhiteTeeth(facePoints, context);

                group.addFilter(teethFilter);
                // Nose shadow, teeth and oil removal use small factors of 0.11, 0.35 and 0.34;
                // teeth progress 100 yields 0.35, the same ceiling TeethPresenter uses for its
                // slider.
                result.layers.add(new FilterLayer(teethFilter, teeth.getProgress() / 100.0f * 0.35f));
            }

            /*去油光*/
            final ThemeParam.OilfreeBean oilfree = param.getOilfree();
            if (oilfree != null) {
                DeglossFilter deglossFilter = MakeupEffectFactory.createDegloss(facePoints, context);

                group.addFilter(deglossFilter);
                result.layers.add(new FilterLayer(deglossFilter, oilfree.getProgress() / 100.0f * 0.34f));
            }

            /*眼睑*/
            final ThemeParam.EyelidBean eyelid = param.getEyelid();
            if (eyelid != null) {
                if (themeManager.hasThemeFile(themePos, eyelid.getRes_name())) {
                    EyelidFilter eyelidFilter = MakeupEffectFactory.createEyelid(facePoints, context);
                    eyelidFilter.setBitmapProvider(new BitmapProvider() {
                        @Override
                        public Bitmap getBitmap() {
                            return themeManager.getThemeBitmap(themePos, eyelid.getRes_name());
                        }
                    });

                    group.addFilter(eyelidFilter);
                    result.layers.add(new FilterLayer(eyelidFilter, eyelid.getProgress() / 100.0f * 1.0f));
                }
            }

            // This is the third count, made only after all synchronous filters are added; await
            // then blocks the worker until the brow and eye-bag callbacks have also counted down.
            latch.countDown();
            try {
                latch.await();
                // Copies every filter now in the shared group into the theme's own group, which is
                // the group applyIntensity hands to the view.
                for (GPUImageFilter filter : group.getFilters()) {
                    this.result.filterGroup.addFilter(filter);
                }
                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void run() {
            // Runs on the worker thread; only the callback is moved to the main thread, so the
            // view is touched only there.
            final boolean success = buildFilters();
            if (callback != null) {
                // With a null callback the result is built but never delivered.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onResult(result);
                        } else {
                            callback.onResult(null);
                        }
                    }
                });
            }
        }

        /**
         * Runs on the thread that creates the task; in apply that is after the previous renderer
         * instance was released, so getInstance below yields a new one.
         */
        private ThemeLoadTask(FacePoints facePoints, Context context, ThemeManager mgr, int param,
                              ResultCallback callback) {
            this.facePoints = facePoints;
            this.context = context;
            themeManager = mgr;
            this.themePos = param;
            this.callback = callback;
            /**
            * 创建需要的filter
            * */
            FilterGroup group = new FilterGroup(new ArrayList<GPUImageFilter>());
            EffectTouchManager renderer = EffectTouchManager.getInstance(this.context);
            List<FilterLayer> layers = new ArrayList<>();
            List<ScaledFilter> scaledFilters = new ArrayList<>();
            this.result = new ThemeResult(
                    group,
                    renderer,
                    layers,
                    scaledFilters);
        }
    }

    /**
     * Everything one theme load produces. progress is set by buildFilters; the other fields are
     * created empty in the constructor of ThemeLoadTask and filled while building.
     */
    private static class ThemeResult {
        private int progress;
        private FilterGroup filterGroup;
        private EffectTouchManager renderer;
        private List<FilterLayer> layers;
        private List<ScaledFilter> scaledFilters;

        private ThemeResult(FilterGroup filterGroup, EffectTouchManager renderer,
                            List<FilterLayer> layers, List<ScaledFilter> scaledFilters) {
            this.filterGroup = filterGroup;
            this.renderer = renderer;
            this.layers = layers;
            this.scaledFilters = scaledFilters;
        }
    }

}
