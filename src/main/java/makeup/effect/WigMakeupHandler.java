/*
 * Puts a wig on the face and lets the user recolour it and reshape it by dragging. The wig bitmap
 * sits in a MouthEffect sticker, and a WigPainter renders it through a WigColorFilter and hands
 * each result back to that sticker. A brightness filter in the shared GPU filter group adjusts
 * image brightness. start() must run first: it builds the filters and, if a wig layer exists,
 * restores its bitmap and gradient from MakeupStatus. Drags feed a WigWarpFilter whose output
 * becomes the painter's bitmap, with one step of undo and redo; confirm() keeps the painted bitmap
 * and cancel() returns to it.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import handler.HairColorChangeListener;
import app.makeup.effect.EffectTouchManager;
import app.makeup.effect.MouthEffect;
import braralia.filters.FilterGroup;
import braralia.filters.FilterGroup.FilterGroupFactory;
import braralia.filters.WigColorFilter;
import braralia.filters.WigWarpFilter;
import painter.WigPainter;
import render.FilterRenderer;
import makeup.ColorTable;
import makeup.WigSource;
import makeup.HairColorGradientSource;
import t3.BitmapSticker;
import app.overlay.Layer;
import app.overlay.LayerState;
import app.geometry.TextFileReader;
import app.geometry.MathUtils;

import com.alibaba.fastjson.JSON;
import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.data.FacePointsIndexParam;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.HairColorGradientParam;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.view.TrimSmearView;

import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.listener.OnPostFilteredListener;

/**
 * 假发
 */
public class WigMakeupHandler implements HairColorChangeListener {
    private FacePoints facePoints;
    private EffectTouchManager makeupManager;
    private Context context;
    private FilterActionListener makeupView;
    private WigSource wigBitmapLoader;
    private ColorTable hairColorLoader;
    private MouthEffect wigTool;
    /**
     * True while the wig tool is registered with the manager; apply() adds the layer only when
     * this is false, and dismissWig() clears it.
     */
    private boolean initialized;

    /**
     * The wig bitmap set when a wig is loaded or when confirm() runs; cancel() puts it back on the
     * painter.
     */
    private Bitmap wigBitmap;
    private WigPainter wigPainter;
    /**
     * Divisor that places the gradient's top and bottom relative to the image; it is replaced by
     * the real bitmap height whenever a usable bitmap loads.
     */
    private int wigImageHeight = 1160;

    private WigColorFilter wigColorFilter;

    private HairColorGradientParam gradientParam;

    private WigWarpFilter wigWarpFilter;

    /**
     * originalShown and filteredShown record which side of the last warp is showing and answer
     * canRedo() and canUndo(). Both start false, so neither is offered before a warp.
     */
    private boolean originalShown = false;
    private boolean filteredShown = false;
    /**
     * Result of the most recent warp, which redo() puts back.
     */
    private Bitmap warpedBitmap;
    /**
     * Painter bitmap captured just before the most recent warp, which undo() puts back.
     */
    private Bitmap wigBitmapBackup;
    /**
     * Set through bindView(). The warp callback uses it to refresh the undo and redo state, so
     * bindView() must come before the first drag.
     */
    private TrimSmearView trimSmearView;

    /**
     * 亮度处理
     */
    private GPUImageBrightnessFilter brightnessFilter;
    private app.beauty.filter.FilterGroup brightnessGroupFilter;
    private FilterGroup filterGroup;

    public WigMakeupHandler(Context context,
                            FilterActionListener makeupView,
                            FacePoints facePoints) {
        this.context = context;
        this.makeupView = makeupView;
        this.facePoints = facePoints;

    }

    @Override
    public void cancel() {
        // Returns the painter to the bitmap from the last load or confirm(), discarding later
        // warps, then passes the colour filter to the view's long-click handler.
        wigPainter.setBitmap(wigBitmap);
        wigPainter.refresh();

        makeupView.onFilterItemLongClick(wigColorFilter, null);
    }

    @Override
    public void start() {
        hairColorLoader = new ColorTable();
        wigBitmapLoader = new WigSource(context);

        filterGroup = FilterGroupFactory.getInstance();
        GPUImageFilter existingFilter = filterGroup.findFilter(GPUImageBrightnessFilter.class);
        // The brightness filter is shared through the filter group: an existing one is reused,
        // otherwise a new one is added right away, before any brightness is set.
        if (existingFilter != null && existingFilter instanceof GPUImageBrightnessFilter) {
            brightnessFilter = (GPUImageBrightnessFilter) existingFilter;
        } else {
            brightnessFilter = new GPUImageBrightnessFilter();
            filterGroup.addFilter(brightnessFilter);
        }

        // Must follow the creation of hairColorLoader above, which it uses to look up the saved
        // colour.
        initColorFilter();

        makeupManager = EffectTouchManager.getInstance(context);
        Layer currentEffect = makeupManager.findLayer(MouthEffect.class);
        if (currentEffect != null && currentEffect instanceof MouthEffect) {
            wigTool = (MouthEffect) currentEffect;
            bindToolCallback();
            // A saved store position other than -1 means the wig came from the gender-specific
            // gradient source; otherwise it is reloaded from WigSource by its regular position.
            if (MakeupStatus.WigStatus.sCurSelectWigStorePos != -1) {
                HairColorGradientSource storeDao = new HairColorGradientSource(context, MakeupStatus.WigStatus.sCurGender);
                wigBitmap = storeDao.getBitmap(MakeupStatus.WigStatus.sCurSelectWigStorePos);
                gradientParam = storeDao.getParam(MakeupStatus.WigStatus.sCurSelectWigStorePos);
            } else {
                wigBitmap = wigBitmapLoader.getBitmap(MakeupStatus.WigStatus.sCurSelectWigPos);
                gradientParam = wigBitmapLoader.getParam(MakeupStatus.WigStatus.sCurSelectWigPos);
            }

            if (wigBitmap != null && !wigBitmap.isRecycled()) {
                wigImageHeight = wigBitmap.getHeight();
            }

            if (gradientParam != null) {
                // If the bitmap could not be loaded, the gradient is placed against the default
                // wigImageHeight.
                wigColorFilter.setGradientLocation(new float[]{gradientParam.getTopY() / wigImageHeight, gradientParam.getBottomY() / wigImageHeight});
            }

            // Creating the painter copies wigBitmap, so the restored bitmap must be non-null at
            // this point.
            ensureWigPainter();

            initialized = true;
            makeupManager.setEffects(wigTool);
            makeupView.setLoadingVisible(true);
        } else {
            ensureWigTool();
        }
    }

    @Override
    public void apply(boolean add, int... position) {
        if (position[0] == -1) {
            //取消假发效果，退出假发这个效果，恢复到编辑模式
            dismissWig(add, false);
            return;
        }

        ensureWigTool();

        // Position -2 is a colour change rather than a new wig. A second value of -1 shows the
        // uncoloured source, and any other value except -2 selects that colour. A second value of
        // -2, or none at all, changes nothing.
        if (position[0] == -2) {
            if (position.length > 1 && position[1] == -1) {
                if (wigBitmap != null && !wigBitmap.isRecycled()) {
                    wigColorFilter.setDrawSrcImage(true);
                    wigPainter.refresh();
                }
                return;
            }
            if (position.length > 1 && position[1] != -2) {
                // The main colour and optional second colour come from ColorTable. A second colour
                // switches the filter to a gradient between the two, placed with the current
                // gradientParam.
                float[] color = hairColorLoader.getRgba(position[1]);
                wigColorFilter.setWigColor(color);
                wigColorFilter.setDrawSrcImage(false);
                float[] gColor = hairColorLoader.getSecondaryNormalizedColor(position[1]);
                if (gColor != null) {
                    wigColorFilter.setGradient(true);
                    if (gradientParam != null) {
                        wigColorFilter.setGradientLocation(new float[]{gradientParam.getTopY() / wigImageHeight, gradientParam.getBottomY() / wigImageHeight});
                    }
                    wigColorFilter.setWigColor2(gColor);
                } else {
                    wigColorFilter.setGradient(false);
                }
                if (wigPainter != null) {
                    wigPainter.refresh();
                }
            }
            return;
        }

        // Any other position loads that wig; an unusable bitmap leaves the current wig and the
        // view unchanged.
        wigBitmap = wigBitmapLoader.getBitmap(position[0]);
        if (wigBitmap != null && !wigBitmap.isRecycled()) {
            wigImageHeight = wigBitmap.getHeight();
            // The first wig also shows the loading indicator and registers the tool as a layer and
            // as the active effect; later picks reuse them.
            if (!initialized) {
                initialized = true;
                makeupView.setLoadingVisible(true);
                makeupManager.addLayer(wigTool);
                makeupManager.setEffects(wigTool);
            }
            ensureWigPainter();
            // A newly loaded wig starts uncoloured, and its gradient parameters replace the old
            // ones for later colour picks.
            wigPainter.setBitmap(wigBitmap);
            wigColorFilter.setDrawSrcImage(true);
            gradientParam = wigBitmapLoader.getParam(position[0]);
            wigTool.setBitmap(wigBitmap);
            // The view is notified regardless of add.
            makeupView.onItemSelected(makeupManager, false);
        }
    }

    @Override
    public void undo() {
        // Shows the bitmap from before the last warp and flips the flags, so canRedo() becomes
        // true and canUndo() false. Only one step is kept.
        wigPainter.setBitmap(wigBitmapBackup);
        wigPainter.refresh();
        filteredShown = false;
        originalShown = true;
    }

    @Override
    public void redo() {
        // Shows the last warp result again and flips the flags back.
        wigPainter.setBitmap(warpedBitmap);
        wigPainter.refresh();
        filteredShown = true;
        originalShown = false;
    }

    @Override
    public void onImageTouch(MotionEvent event, float x, float y, float radiusPercent) {
        // The warp filter is built on the first touch from a raw shader and a JSON list of
        // face-point indices. Each index supplies one control location from facePoints, so the
        // filter holds as many locations as the list has entries.
        if (wigWarpFilter == null) {
            String fragShader = TextFileReader.readRawResource(context, R.raw.adjust_wig);
            FacePointsIndexParam points = JSON.parseObject(TextFileReader.readRawResource(context, R.raw.adjust_wig_params), FacePointsIndexParam.class);
            int[] pointIndex = points.getPointindexarray();
            wigWarpFilter = new WigWarpFilter(fragShader, pointIndex.length);
            for (int i = 0; i < pointIndex.length; i++) {
                wigWarpFilter.setLocation(i, facePoints.getPoint(pointIndex[i]));
            }
        }

        int action = event.getAction();
        switch (action) {
            // Down fixes where the drag starts and up where it ends, both mapped into wig-relative
            // coordinates. Other actions are ignored, so only the two end points shape the warp.
            case MotionEvent.ACTION_DOWN:
                float[] point = mapTouchToImage(x, y);
                wigWarpFilter.setAdjustSrc(point);
                break;
            case MotionEvent.ACTION_UP:
                point = mapTouchToImage(x, y);
                wigWarpFilter.setAdjustDst(point);
                // The current painter bitmap is kept as the source for undo before
                // the warped result replaces it.
                wigBitmapBackup = wigPainter.getBitmap();
                FilterRenderer.render(wigBitmapBackup, wigWarpFilter, new OnPostFilteredListener() {

                    @Override
                    public void postFiltered(Bitmap bitmap) {
                        // The rendered result replaces the painter's bitmap, is kept for redo, and
                        // enables undo.
                        wigPainter.setBitmap(bitmap);
                        wigPainter.refresh();
                        warpedBitmap = bitmap;
                        filteredShown = true;
                        originalShown = false;
                        trimSmearView.updateUndoRedo();
                    }
                });
                break;
        }

    }

    @Override
    public void confirm() {
        // Makes the painter's current bitmap, warps included, the one that cancel() returns to.
        wigBitmap = wigPainter.getBitmap();

        makeupView.onFilterItemClick(wigColorFilter, null);
    }

    @Override
    public void setProgress(boolean add, int... position) {
        // -2 in any slot leaves that setting unchanged. position[0] is the colour mix in percent,
        // so 40 gives 0.4.
        if (position[0] != -2) {
            wigColorFilter.setMixCoef(position[0] / 100f);
            if (add) {
                if (wigPainter != null) {
                    wigPainter.refresh();
                }
            }
        }

        if (position.length > 1 && position[1] != -2) {
            if (wigTool != null) {
                // Brightness is centred on 50: 50 gives 0, 100 gives 0.35 and 0 gives -0.35. It is
                // applied only once a wig tool exists.
                float brightness = position[1] / 100f;
                float changeBrightness = (brightness - 0.5f) * 0.7f;
                brightnessFilter.setBrightness(changeBrightness);
                updateBrightness();
            }
        }

        if (position.length > 2 && position[2] != -2) {
            // The drag radius ratio, position[2] / 100, is set only after the first touch has
            // built the warp filter; earlier values are dropped.
            if (wigWarpFilter != null) {
                float intensity = position[2] / 100f;
                wigWarpFilter.setAdjustRadiusRatio(intensity);
            }
        }

    }

    @Override
    public void destroy() {
        // Releases the painter and detaches the sticker listener; the brightness filter stays in
        // the shared group.
        if (wigPainter != null) {
            wigPainter.release();
        }

        if (wigTool != null) {
            wigTool.setToolListener(null);
        }
    }

    @Override
    public void toggleEraser() {

    }

    private void dismissWig(boolean add, boolean needResetAll) {
        // Clearing initialized makes the next wig pick re-add the layer, and releasing the tool
        // makes it build a new MouthEffect.
        initialized = false;
        makeupView.setLoadingVisible(false);
        makeupManager.removeEffectsOfType(MouthEffect.class);
        if (add) {
            if (makeupManager.isEmpty()) {
                makeupView.onItemSelected(null, needResetAll);
            } else {
                makeupView.onItemSelected(makeupManager, needResetAll);
            }
        }
        releaseWigTool();
    }

    private void initColorFilter() {
        String fragShader = TextFileReader.readRawResource(context, R.raw.change_wig_color);
        wigColorFilter = new WigColorFilter(fragShader);
        // Starts from the saved colour progress (60 becomes a mix of 0.6) and the saved colour,
        // where -1 means the uncoloured source image.
        wigColorFilter.setMixCoef(MakeupStatus.WigStatus.sCurWigColorProgress / 100f);

        if (MakeupStatus.WigStatus.sCurSelectWigColorPos == -1) {
            wigColorFilter.setDrawSrcImage(true);
        } else {
            wigColorFilter.setDrawSrcImage(false);
            float[] normColor = hairColorLoader.getRgba(MakeupStatus.WigStatus.sCurSelectWigColorPos);
            wigColorFilter.setWigColor(normColor);
            float[] gColor = hairColorLoader.getSecondaryNormalizedColor(MakeupStatus.WigStatus.sCurSelectWigColorPos);
            if (gColor != null) {
                wigColorFilter.setGradient(true);
                wigColorFilter.setWigColor2(gColor);
            } else {
                wigColorFilter.setGradient(false);
            }
        }
    }

    private void updateBrightness() {
        // The group from brightnessFilter onward is fetched once and reused; an empty result means
        // the filter alone is sent to the view.
        if (brightnessGroupFilter == null) {
            brightnessGroupFilter = filterGroup.getFiltersFrom(brightnessFilter);
        }
        if (brightnessGroupFilter.isEmpty()) {
            makeupView.onFilterApplied(brightnessFilter);
        } else {
            makeupView.onFilterApplied(brightnessGroupFilter);
        }
    }

    @Override
    public boolean canRedo() {
        return originalShown;
    }

    @Override
    public boolean canUndo() {
        return filteredShown;
    }

    /**
     * Turns a touch point, scaled by BmpData.sBmpWidth and sBmpHeight, into a position relative to
     * the wig bitmap's own edges. It returns {0, 0} when the sticker has no usable bitmap.
     */
    private float[] mapTouchToImage(float touchX, float touchY) {
        float[] src = new float[2];
        LayerState effectTransform = wigTool.getState();
        Bitmap bitmap = effectTransform.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) return src;
        float[] output = new float[]{
                touchX * BmpData.sBmpWidth,
                touchY * BmpData.sBmpHeight
        };

        Matrix matrix = effectTransform.getBaseMatrix();
        Matrix displayMatrix = effectTransform.getDisplayMatrix();
        // The base matrix followed by the display matrix gives where the wig's corners lie on
        // screen.
        Matrix restoreMatrix = new Matrix();
        restoreMatrix.postConcat(matrix);
        restoreMatrix.postConcat(displayMatrix);

        float[] topLeft = {0, 0};
        float[] bottomRight = {bitmap.getWidth(), bitmap.getHeight()};
        float[] topRight = {bitmap.getWidth(), 0};
        restoreMatrix.mapPoints(topLeft, topLeft);
        restoreMatrix.mapPoints(bottomRight, bottomRight);
        restoreMatrix.mapPoints(topRight, topRight);

        // This is the tilt of the wig's top edge. Rotating the touch about the top-left corner by
        // it puts the point into the wig's unrotated frame. A NaN angle fails both comparisons and
        // skips the rotation.
        float angle = MathUtils.angle(topRight, new float[]{topRight[0], topLeft[1]}, topLeft);
        float imageWidth = MathUtils.distance(topLeft, topRight);
        float imageHeight = MathUtils.distance(topRight, bottomRight);

        if (angle >= -360 && angle <= 360) {
            Matrix rotationMatrix = new Matrix();
            rotationMatrix.postRotate(angle, topLeft[0], topLeft[1]);
            rotationMatrix.mapPoints(output, output);
        }

        // The offsets from the top-left corner are divided by the edge lengths: a point 50 across
        // and 20 down on a 200 by 100 wig gives {0.25, 0.2}. A flipped sticker mirrors the x
        // value.
        src[0] = Math.abs(output[0] - topLeft[0]) / imageWidth;
        src[1] = Math.abs(output[1] - topLeft[1]) / imageHeight;
        if (effectTransform.isFlipped()) src[0] = 1 - src[0];

        return src;
    }

    private void ensureWigPainter() {
        if (wigPainter == null) {
            // The painter gets the bitmap plus a mutable ARGB_8888 copy and renders through the
            // colour filter. Each finished render goes onto the sticker and refreshes the view,
            // provided a tool and a bitmap exist.
            wigPainter = new WigPainter(wigBitmap,
                    wigBitmap.copy(Bitmap.Config.ARGB_8888, true));
            wigPainter.setFilter(wigColorFilter);
            wigPainter.setListener(new WigPainter.WigPainterListener() {
                @Override
                public void onRenderFinished(Bitmap bitmap) {
                    if (wigTool != null && bitmap != null) {
                        wigTool.setBitmap(bitmap);
                        makeupView.onItemSelected(makeupManager, false);
                    }
                }

                @Override
                public void onRenderStart() {

                }
            });
        }
    }

    private void ensureWigTool() {
        if (wigTool == null) {
            wigTool = new MouthEffect(context, facePoints);
            bindToolCallback();
        }
    }

    private void releaseWigTool() {
        if (wigTool != null) {
            wigTool.setToolListener(null);
            wigTool = null;
        }
    }

    private void bindToolCallback() {
        wigTool.setToolListener(new BitmapSticker.MakeupToolListener() {

            @Override
            public void onRemoved(BitmapSticker bitmapSticker) {
                MakeupStatus.WigStatus.sCurSelectWigPos = -1;
                MakeupStatus.WigStatus.sCurWigProgress = 50;
                dismissWig(true, true);
            }
        });
    }

    @Override
    public void bindView(View view) {
        this.trimSmearView = (TrimSmearView) view;
    }

}
