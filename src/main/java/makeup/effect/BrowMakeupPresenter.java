/*
 * Places brow material on a face through a BrowFilter. start finds the filter in the shared filter
 * group or has it created asynchronously. apply builds eight control points from face landmarks
 * and the selected material's JSON template, maps them with MathUtils.mapBrowPoints, writes six
 * mapped points back into the shared FacePoints and passes everything to the filter. setBrowLevel
 * shifts the cached points along a face direction and repeats that mapping, setProgress changes
 * blend and blur, and refreshView reports the filter or its chain to the FilterActionListener.
 * start must run first, because it creates the palette, material source and filter group the other
 * methods use.
 */
package makeup.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.data.RenderStatus;
import com.obvivex.libbeautycommon.view.FilterActionListener;
import com.obvivex.libmakeup.data.BrowOriData;
import com.obvivex.libmakeup.data.BrowParam;
import com.obvivex.libmakeup.data.MakeupStatus;

import java.util.List;

import braralia.filters.BrowFilter;
import braralia.filters.MakeupEffectFactory;
import makeup.BrowMaterialSource;
import makeup.ColorPalette;
import makeup.TwentySevenColorPalette;
import app.beauty.filter.FilterGroup;
import app.facepaint.BitmapProvider;
import handler.AccessoryHandler;
import app.geometry.MathUtils;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

public class BrowMakeupPresenter implements AccessoryHandler {
    
    /**
     * Null until start finds it in the group or the factory callback delivers it; apply and
     * adjustBrow return early while it is null.
     */
    private BrowFilter browFilter;
    /**
     * Cached control points. Points 1-4 belong to one brow and 5-8 to the other. They are filled
     * by apply, or lazily from the filter, and adjustBrow replaces them cumulatively.
     */
    private float[] browControlPoint1, browControlPoint2,
            browControlPoint3, browControlPoint4, browControlPoint5,
            browControlPoint6, browControlPoint7, browControlPoint8;
    
    private Context context;
    private FilterActionListener makeupView;
    
    /**
     * Landmarks are read as fractions of the bitmap size, since they are multiplied by
     * BmpData.sBmpWidth and sBmpHeight to get pixels; apply and adjustBrow overwrite six of its
     * points, so other holders of this object see the moved brow.
     */
    private FacePoints facePoints;
    /**
     * True once browFilter has been added to filterManager; it keeps apply from adding the filter
     * twice and is cleared by the cancel path.
     */
    private boolean filterAdded = false;
    private braralia.filters.FilterGroup filterManager;
    private ColorPalette colorHelper;
    private BrowMaterialSource browDataProvider;
    /**
     * Chain starting at browFilter, looked up by refreshView on its first call and reused
     * afterwards.
     */
    private FilterGroup filterWrapper;
    
    public BrowMakeupPresenter(Context context, FilterActionListener makeupView, FacePoints facePoints) {
        this.context = context;
        this.makeupView = makeupView;
        this.facePoints = facePoints;
    }
    
    /**
     * Moves every cached control point by the same vector along the direction from face point 49
     * to 43, then remaps and pushes the points as apply does. Calls build on each other, because
     * the fields are replaced with the shifted copies.
     */
    private void adjustBrow(int level) {
        if (browFilter == null) {
            return;
        }
        
        // Unlike apply, the shift direction comes from face points 43 and 49 rather than 78 and
        // 79.
        float[] brow_dir = new float[]{this.facePoints.getPoint(43)[0] - this.facePoints.getPoint(49)[0], this.facePoints.getPoint(43)[1] - this.facePoints.getPoint(49)[1]};
        // Both lengths are measured in pixels and enlarged by 1.2; the longer one is kept.
        float brow_length1 = MathUtils.measureLength(this.facePoints.getPoint(37)[0] * BmpData.sBmpWidth,
                this.facePoints.getPoint(37)[1] * BmpData.sBmpHeight,
                this.facePoints.getPoint(67)[0] * BmpData.sBmpWidth,
                this.facePoints.getPoint(67)[1] * BmpData.sBmpHeight,
                BrowOriData.origin_pos33[0] * BmpData.sBmpWidth,
                BrowOriData.origin_pos33[1] * BmpData.sBmpHeight) * 1.2f;
        float brow_length2 = MathUtils.measureLength(this.facePoints.getPoint(38)[0] * BmpData.sBmpWidth,
                this.facePoints.getPoint(38)[1] * BmpData.sBmpHeight,
                this.facePoints.getPoint(68)[0] * BmpData.sBmpWidth,
                this.facePoints.getPoint(68)[1] * BmpData.sBmpHeight,
                BrowOriData.origin_pos42[0] * BmpData.sBmpWidth,
                BrowOriData.origin_pos42[1] * BmpData.sBmpHeight) * 1.2f;
        float brow_length = brow_length1 > brow_length2 ? brow_length1 : brow_length2;
        // The step is one tenth of the row offset apply uses (0.05 instead of 0.5 on the same
        // ratio). Example: brow_length 80 px and 60 px between points 43 and 49 give 80 * 0.75 /
        // 60 * 0.05 = 0.05.
        float delta = brow_length * 0.75f / MathUtils.pixelDistance(this.facePoints.getPoint(43),
                this.facePoints.getPoint(49), BmpData.sBmpWidth, BmpData.sBmpHeight) * 0.05f;
        
        // Before any apply has run, the points come from the filter. This only happens when
        // browControlPoint1 is still null.
        if (browControlPoint1 == null) {
            browControlPoint1 = browFilter.getLeftBrowP1();
            browControlPoint2 = browFilter.getLeftBrowP2();
            browControlPoint3 = browFilter.getLeftBrowP3();
            browControlPoint4 = browFilter.getLeftBrowP4();
            browControlPoint5 = browFilter.getRightBrowP1();
            browControlPoint6 = browFilter.getRightBrowP2();
            browControlPoint7 = browFilter.getRightBrowP3();
            browControlPoint8 = browFilter.getRightBrowP4();
        }
        
        // Points read from the filter may still be null, and then nothing is moved.
        if (browControlPoint1 == null || browControlPoint2 == null
                || browControlPoint3 == null || browControlPoint4 == null
                || browControlPoint5 == null || browControlPoint6 == null
                || browControlPoint7 == null || browControlPoint8 == null) {
            return;
        }
        
        // Levels 1 and 2 both add one step of brow_dir * delta, while level 0 subtracts two steps.
        // With brow_dir (0, -0.2) and delta 0.05, levels 1 and 2 move each point by (0, -0.01) and
        // level 0 moves it by (0, +0.02).
        if (level == 2) {
            browControlPoint1 = new float[]{browControlPoint1[0] + brow_dir[0] * delta, browControlPoint1[1] + brow_dir[1] * delta};
            browControlPoint2 = new float[]{browControlPoint2[0] + brow_dir[0] * delta, browControlPoint2[1] + brow_dir[1] * delta};
            browControlPoint3 = new float[]{browControlPoint3[0] + brow_dir[0] * delta, browControlPoint3[1] + brow_dir[1] * delta};
            browControlPoint4 = new float[]{browControlPoint4[0] + brow_dir[0] * delta, browControlPoint4[1] + brow_dir[1] * delta};
            browControlPoint5 = new float[]{browControlPoint5[0] + brow_dir[0] * delta, browControlPoint5[1] + brow_dir[1] * delta};
            browControlPoint6 = new float[]{browControlPoint6[0] + brow_dir[0] * delta, browControlPoint6[1] + brow_dir[1] * delta};
            browControlPoint7 = new float[]{browControlPoint7[0] + brow_dir[0] * delta, browControlPoint7[1] + brow_dir[1] * delta};
            browControlPoint8 = new float[]{browControlPoint8[0] + brow_dir[0] * delta, browControlPoint8[1] + brow_dir[1] * delta};
        } else if (level == 0) {
            browControlPoint1 = new float[]{browControlPoint1[0] - brow_dir[0] * delta * 2, browControlPoint1[1] - brow_dir[1] * delta * 2};
            browControlPoint2 = new float[]{browControlPoint2[0] - brow_dir[0] * delta * 2, browControlPoint2[1] - brow_dir[1] * delta * 2};
            browControlPoint3 = new float[]{browControlPoint3[0] - brow_dir[0] * delta * 2, browControlPoint3[1] - brow_dir[1] * delta * 2};
            browControlPoint4 = new float[]{browControlPoint4[0] - brow_dir[0] * delta * 2, browControlPoint4[1] - brow_dir[1] * delta * 2};
            browControlPoint5 = new float[]{browControlPoint5[0] - brow_dir[0] * delta * 2, browControlPoint5[1] - brow_dir[1] * delta * 2};
            browControlPoint6 = new float[]{browControlPoint6[0] - brow_dir[0] * delta * 2, browControlPoint6[1] - brow_dir[1] * delta * 2};
            browControlPoint7 = new float[]{browControlPoint7[0] - brow_dir[0] * delta * 2, browControlPoint7[1] - brow_dir[1] * delta * 2};
            browControlPoint8 = new float[]{browControlPoint8[0] - brow_dir[0] * delta * 2, browControlPoint8[1] - brow_dir[1] * delta * 2};
        } else {
            browControlPoint1 = new float[]{browControlPoint1[0] + brow_dir[0] * delta, browControlPoint1[1] + brow_dir[1] * delta};
            browControlPoint2 = new float[]{browControlPoint2[0] + brow_dir[0] * delta, browControlPoint2[1] + brow_dir[1] * delta};
            browControlPoint3 = new float[]{browControlPoint3[0] + brow_dir[0] * delta, browControlPoint3[1] + brow_dir[1] * delta};
            browControlPoint4 = new float[]{browControlPoint4[0] + brow_dir[0] * delta, browControlPoint4[1] + brow_dir[1] * delta};
            browControlPoint5 = new float[]{browControlPoint5[0] + brow_dir[0] * delta, browControlPoint5[1] + brow_dir[1] * delta};
            browControlPoint6 = new float[]{browControlPoint6[0] + brow_dir[0] * delta, browControlPoint6[1] + brow_dir[1] * delta};
            browControlPoint7 = new float[]{browControlPoint7[0] + brow_dir[0] * delta, browControlPoint7[1] + brow_dir[1] * delta};
            browControlPoint8 = new float[]{browControlPoint8[0] + brow_dir[0] * delta, browControlPoint8[1] + brow_dir[1] * delta};
        }
        
        // Reads the material last chosen in apply, so the template matches the brow currently
        // shown.
        int curPos = MakeupStatus.BrowStatus.sCurSelectBrowPos;
        String jsonConfig = browDataProvider.getParamPath(curPos);
        BrowParam param = null;
        // Any parse failure, an Error included, is printed and leaves param null. The method then
        // returns after the shift above, so the shifted points are kept for the next call but
        // never reach the filter.
        try {
            param = JSON.parseObject(jsonConfig, BrowParam.class);
            
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        if (param == null) return;
        
        // Template positions are divided by 200 in x and 150 in y, so (100, 60) becomes (0.5,
        // 0.4).
        float[] pos33 = new float[]{param.getPos33()[0] / 200f, param.getPos33()[1] / 150f};
        float[] pos301 = new float[]{param.getPos301()[0] / 200f, param.getPos301()[1] / 150f};
        float[] pos302 = new float[]{param.getPos302()[0] / 200f, param.getPos302()[1] / 150f};
        
        List<float[]> browPoints = MathUtils
                .mapBrowPoints(browControlPoint1, browControlPoint2, browControlPoint3, browControlPoint4,
                        browControlPoint5, browControlPoint6, browControlPoint7, browControlPoint8,
                        pos33, pos301, pos302, BmpData.sBmpWidth, BmpData.sBmpHeight);
        // The first mapped point's x is raised to at least face point 0's x, and the fourth
        // point's x is lowered to at most face point 32's x. With point 0 at x 0.12, a mapped x of
        // 0.10 becomes 0.12.
        if (browPoints.get(0)[0] < this.facePoints.getPoint(0)[0])
            browPoints.get(0)[0] = this.facePoints.getPoint(0)[0];
        if (browPoints.get(3)[0] > this.facePoints.getPoint(32)[0])
            browPoints.get(3)[0] = this.facePoints.getPoint(32)[0];
        // The six mapped points go into the shared FacePoints before setPoints reads them back, so
        // the filter receives the clamped values.
        this.facePoints.setPoint(33, browPoints.get(0));
        this.facePoints.setPoint(301, browPoints.get(1));
        this.facePoints.setPoint(302, browPoints.get(2));
        this.facePoints.setPoint(42, browPoints.get(3));
        this.facePoints.setPoint(304, browPoints.get(4));
        this.facePoints.setPoint(303, browPoints.get(5));
        // The first two arrays hold one brow each, as its four control points followed by three
        // face points (14 floats). The third holds all six mapped points. The fourth holds the
        // template positions, with the second brow's x mirrored as 1 - x, so 0.3 becomes 0.7.
        browFilter.setPoints(
                new float[]{browControlPoint1[0], browControlPoint1[1], browControlPoint2[0], browControlPoint2[1],
                        browControlPoint3[0], browControlPoint3[1], browControlPoint4[0], browControlPoint4[1],
                        this.facePoints.getPoint(33)[0], this.facePoints.getPoint(33)[1], this.facePoints.getPoint(301)[0],
                        this.facePoints.getPoint(301)[1], this.facePoints.getPoint(302)[0], this.facePoints.getPoint(302)[1]},
                new float[]{browControlPoint5[0], browControlPoint5[1], browControlPoint6[0], browControlPoint6[1],
                        browControlPoint7[0], browControlPoint7[1], browControlPoint8[0], browControlPoint8[1],
                        this.facePoints.getPoint(42)[0], this.facePoints.getPoint(42)[1], this.facePoints.getPoint(304)[0],
                        this.facePoints.getPoint(304)[1], this.facePoints.getPoint(303)[0], this.facePoints.getPoint(303)[1]},
                new float[]{browPoints.get(0)[0], browPoints.get(0)[1],
                        browPoints.get(1)[0], browPoints.get(1)[1],
                        browPoints.get(2)[0], browPoints.get(2)[1],
                        browPoints.get(3)[0], browPoints.get(3)[1],
                        browPoints.get(4)[0], browPoints.get(4)[1],
                        browPoints.get(5)[0], browPoints.get(5)[1]},
                new float[]{pos33[0], pos33[1], pos301[0], pos301[1], pos302[0], pos302[1],
                        1f - pos33[0], pos33[1], 1f - pos301[0], pos301[1], 1f - pos302[0], pos302[1]
                });
        // Reported only after the filter has its new points, so the listener renders the moved
        // brow.
        refreshView();
    }
    
    /**
     * Pushes the blur, colour and blend stored in MakeupStatus.BrowStatus to browFilter, so a new
     * or reused filter starts with the saved settings. Blur goes through lerp with bounds 0 and
     * 0.3 and blend with bounds 0 and 1, the same bounds setProgress uses.
     */
    private void applyBrowDefaults() {
        browFilter.setMixCoefBlur(MathUtils.lerp(MakeupStatus.BrowStatus.sCurBrowBlurProgress, 0, 0.3f));
        browFilter.setColor(colorHelper.getRgba(MakeupStatus.BrowStatus.sCurSelectBrowColorPos));
        browFilter.setMixCoef(MathUtils.lerp(MakeupStatus.BrowStatus.sCurBrowColorProgress, 0, 1));
    }
    
    /**
     * When the chain is empty, the filter alone is reported.
     */
    private void refreshView() {
        if (filterWrapper == null) {
            filterWrapper = filterManager.getFiltersFrom(browFilter);
        }
        if (filterWrapper.isEmpty()) {
            makeupView.onFilterApplied(browFilter);
        } else {
            makeupView.onFilterApplied(filterWrapper);
        }
    }
    
    /**
     * positions[0] selects the brow material: -1 cancels and -2 keeps the current one. The
     * optional positions[1] selects a palette colour, and -1 or -2 there keep the current colour.
     * hasDetail decides whether the listener hears about the result.
     */
    @Override
    public void apply(boolean hasDetail, final int... positions) {
        if (browFilter == null) {
            return;
        }
        // Cancelling needs the GPU render to have finished; otherwise -1 falls through to the
        // selection branch below. With hasDetail, the listener gets the filters after browFilter,
        // or null when there are none.
        if (positions[0] == -1 && RenderStatus.isFinishGPURender) {//取消
            filterManager.removeFilterOfType(BrowFilter.class);
            filterAdded = false;
            makeupView.setLoadingVisible(false);
            if (hasDetail) {
                FilterGroup filterGroup = filterManager.getFiltersAfter(browFilter);
                if (filterGroup.isEmpty()) {
                    makeupView.onFilterApplied(null);
                } else {
                    makeupView.onFilterApplied(filterGroup);
                }
            }
            return;
        }
        if (positions[0] != -2) {
            if (browFilter == null) {
                return;
            }
            // An unavailable material ends the call before any state changes, so a colour in
            // positions[1] is not applied either.
            if (!browDataProvider.isAvailable(positions[0])) {
                return;
            }
            // The first selection adds the filter to the group and shows the loading view once.
            if (!filterAdded) {
                filterManager.addFilter(browFilter);
                filterAdded = true;
                makeupView.setLoadingVisible(true);
            }
            // Stored globally so that adjustBrow reads this same material's parameters.
            MakeupStatus.BrowStatus.sCurSelectBrowPos = positions[0];
            
            // The bitmap comes from the material source only when the filter calls getBitmap,
            // using the index captured from positions.
            browFilter.setBrowProvider(new BitmapProvider() {
                @Override
                public Bitmap getBitmap() {
                    return browDataProvider.getBitmap(positions[0]);
                }
            });
            
            // brow_dir runs from face point 78 to 79 and sets how far each brow extends. face_dir
            // runs from 49 to 43 and sets the offset between the two rows of control points.
            float[] brow_dir = new float[]{this.facePoints.getPoint(79)[0] - this.facePoints.getPoint(78)[0], this.facePoints.getPoint(79)[1] - this.facePoints.getPoint(78)[1]};
            float[] face_dir = new float[]{this.facePoints.getPoint(43)[0] - this.facePoints.getPoint(49)[0], this.facePoints.getPoint(43)[1] - this.facePoints.getPoint(49)[1]};
            // The inner anchors start from the stored origins of points 302 and 303, each moved a
            // quarter of brow_dir, in opposite directions for the two brows.
            float[] left_eye_pos = new float[]{
                    BrowOriData.origin_pos302[0] + brow_dir[0] * 0.25f,
                    BrowOriData.origin_pos302[1] + brow_dir[1] * 0.25f
            };
            float[] right_eye_pos = new float[]{
                    BrowOriData.origin_pos303[0] - brow_dir[0] * 0.25f,
                    BrowOriData.origin_pos303[1] - brow_dir[1] * 0.25f
            };
            
            // Measured in pixels and enlarged by 1.2, as in adjustBrow; the larger length is kept
            // below.
            float brow_length1 = MathUtils.measureLength(this.facePoints.getPoint(37)[0] * BmpData.sBmpWidth,
                    this.facePoints.getPoint(37)[1] * BmpData.sBmpHeight,
                    this.facePoints.getPoint(67)[0] * BmpData.sBmpWidth,
                    this.facePoints.getPoint(67)[1] * BmpData.sBmpHeight,
                    BrowOriData.origin_pos33[0] * BmpData.sBmpWidth,
                    BrowOriData.origin_pos33[1] * BmpData.sBmpHeight) * 1.2f;
            float brow_length2 = MathUtils.measureLength(this.facePoints.getPoint(38)[0] * BmpData.sBmpWidth,
                    this.facePoints.getPoint(38)[1] * BmpData.sBmpHeight,
                    this.facePoints.getPoint(68)[0] * BmpData.sBmpWidth,
                    this.facePoints.getPoint(68)[1] * BmpData.sBmpHeight,
                    BrowOriData.origin_pos42[0] * BmpData.sBmpWidth,
                    BrowOriData.origin_pos42[1] * BmpData.sBmpHeight) * 1.2f;
            float brow_length = brow_length1;
            
            new StringBuilder().append("brow_length :").append(brow_length1);
            if (brow_length2 > brow_length1) {
                brow_length = brow_length2;
            }
            // Example: 120 px over 60 px between points 78 and 79 gives 2. controlPoint2 then lies
            // two brow_dir lengths from left_eye_pos, and controlPoint5 lies two lengths from
            // right_eye_pos the opposite way.
            float brow_scale = brow_length / MathUtils.pixelDistance(this.facePoints.getPoint(78), this.facePoints.getPoint(79), BmpData.sBmpWidth, BmpData.sBmpHeight);
            
            float[] controlPoint2 = new float[]{
                    left_eye_pos[0] - brow_dir[0] * brow_scale,
                    left_eye_pos[1] - brow_dir[1] * brow_scale
            };
            float[] controlPoint5 = new float[]{
                    right_eye_pos[0] + brow_dir[0] * brow_scale,
                    right_eye_pos[1] + brow_dir[1] * brow_scale
            };
            
            // Example: brow_length 120 px and 60 px between points 43 and 49 give
            // brow_height_delta = 120 * 0.75 / 60 * 0.5 = 0.75.
            float height = brow_length * 0.75f;
            float brow_scale1 = MathUtils.pixelDistance(this.facePoints.getPoint(43), this.facePoints.getPoint(49), BmpData.sBmpWidth, BmpData.sBmpHeight);
            float brow_height_delta = height / brow_scale1 * 0.5f;
            
            // Each anchor gives one point along +face_dir and one along -face_dir. The left brow
            // spans controlPoint2 and left_eye_pos; the right brow spans right_eye_pos and
            // controlPoint5.
            float[] browControlPoint1 = new float[]{controlPoint2[0] + face_dir[0] * brow_height_delta, controlPoint2[1] + face_dir[1] * brow_height_delta};
            float[] browControlPoint2 = new float[]{controlPoint2[0] - face_dir[0] * brow_height_delta, controlPoint2[1] - face_dir[1] * brow_height_delta};
            float[] browControlPoint3 = new float[]{left_eye_pos[0] + face_dir[0] * brow_height_delta, left_eye_pos[1] + face_dir[1] * brow_height_delta};
            float[] browControlPoint4 = new float[]{left_eye_pos[0] - face_dir[0] * brow_height_delta, left_eye_pos[1] - face_dir[1] * brow_height_delta};
            float[] browControlPoint5 = new float[]{right_eye_pos[0] + face_dir[0] * brow_height_delta, right_eye_pos[1] + face_dir[1] * brow_height_delta};
            float[] browControlPoint6 = new float[]{controlPoint5[0] + face_dir[0] * brow_height_delta, controlPoint5[1] + face_dir[1] * brow_height_delta};
            float[] browControlPoint7 = new float[]{controlPoint5[0] - face_dir[0] * brow_height_delta, controlPoint5[1] - face_dir[1] * brow_height_delta};
            float[] browControlPoint8 = new float[]{right_eye_pos[0] - face_dir[0] * brow_height_delta, right_eye_pos[1] - face_dir[1] * brow_height_delta};
            
            
            // If parsing fails, the call returns after the filter was added and its bitmap source
            // set, but before the cached points or the filter's points change.
            int curPos = positions[0];
            String jsonConfig = browDataProvider.getParamPath(curPos);
            BrowParam param = null;
            try {
                param = JSON.parseObject(jsonConfig, BrowParam.class);
                
            } catch (Throwable e) {
                e.printStackTrace();
            }
            
            if (param == null) return;
            
            float[] pos33 = new float[]{param.getPos33()[0] / 200f, param.getPos33()[1] / 150f};
            float[] pos301 = new float[]{param.getPos301()[0] / 200f, param.getPos301()[1] / 150f};
            float[] pos302 = new float[]{param.getPos302()[0] / 200f, param.getPos302()[1] / 150f};
            
            // Stored in the order 1,3,4,2 to match the argument order passed to
            // MathUtils.mapBrowPoints and browFilter.setPoints. adjustBrow relies on this order
            // when it reads fields 1-4 back.
            this.browControlPoint1 = browControlPoint1;
            this.browControlPoint2 = browControlPoint3;
            this.browControlPoint3 = browControlPoint4;
            this.browControlPoint4 = browControlPoint2;
            this.browControlPoint5 = browControlPoint5;
            this.browControlPoint6 = browControlPoint6;
            this.browControlPoint7 = browControlPoint7;
            this.browControlPoint8 = browControlPoint8;
            
            List<float[]> browPoints = MathUtils
                    .mapBrowPoints(browControlPoint1, browControlPoint3, browControlPoint4, browControlPoint2,
                            browControlPoint5, browControlPoint6, browControlPoint7, browControlPoint8,
                            pos33, pos301, pos302, BmpData.sBmpWidth, BmpData.sBmpHeight);
            // Same clamping and write-back as in adjustBrow, so the shared face points and the
            // filter both get the clamped values.
            if (browPoints.get(0)[0] < this.facePoints.getPoint(0)[0])
                browPoints.get(0)[0] = this.facePoints.getPoint(0)[0];
            if (browPoints.get(3)[0] > this.facePoints.getPoint(32)[0])
                browPoints.get(3)[0] = this.facePoints.getPoint(32)[0];
            this.facePoints.setPoint(33, browPoints.get(0));
            this.facePoints.setPoint(301, browPoints.get(1));
            this.facePoints.setPoint(302, browPoints.get(2));
            this.facePoints.setPoint(42, browPoints.get(3));
            this.facePoints.setPoint(304, browPoints.get(4));
            this.facePoints.setPoint(303, browPoints.get(5));
            
            // Same array layout as in adjustBrow, with the left control points in the stored
            // 1,3,4,2 order.
            browFilter.setPoints(
                    new float[]{browControlPoint1[0], browControlPoint1[1], browControlPoint3[0], browControlPoint3[1],
                            browControlPoint4[0], browControlPoint4[1], browControlPoint2[0], browControlPoint2[1],
                            this.facePoints.getPoint(33)[0], this.facePoints.getPoint(33)[1], this.facePoints.getPoint(301)[0],
                            this.facePoints.getPoint(301)[1], this.facePoints.getPoint(302)[0], this.facePoints.getPoint(302)[1]},
                    new float[]{browControlPoint5[0], browControlPoint5[1], browControlPoint6[0], browControlPoint6[1],
                            browControlPoint7[0], browControlPoint7[1], browControlPoint8[0], browControlPoint8[1],
                            this.facePoints.getPoint(42)[0], this.facePoints.getPoint(42)[1], this.facePoints.getPoint(304)[0],
                            this.facePoints.getPoint(304)[1], this.facePoints.getPoint(303)[0], this.facePoints.getPoint(303)[1]},
                    new float[]{browPoints.get(0)[0], browPoints.get(0)[1],
                            browPoints.get(1)[0], browPoints.get(1)[1],
                            browPoints.get(2)[0], browPoints.get(2)[1],
                            browPoints.get(3)[0], browPoints.get(3)[1],
                            browPoints.get(4)[0], browPoints.get(4)[1],
                            browPoints.get(5)[0], browPoints.get(5)[1]},
                    new float[]{pos33[0], pos33[1], pos301[0], pos301[1], pos302[0], pos302[1],
                            1f - pos33[0], pos33[1], 1f - pos301[0], pos301[1], 1f - pos302[0], pos302[1]
                    }
            );
            
        }
        // The colour is applied even when positions[0] is -2. Setting it also adds the filter to
        // the group if missing, so a colour-only call can switch the effect on.
        if (positions.length > 1 && positions[1] != -2 && positions[1] != -1) {
            browFilter.setColor(colorHelper.getRgba(positions[1]));
            if (!filterAdded) {
                filterAdded = true;
                filterManager.addFilter(browFilter);
            }
        }
        if (hasDetail) {
            refreshView();
        }
    }
    
    /**
     * Only 0, 1 and 2 reach adjustBrow; any other level does nothing.
     */
    public void setBrowLevel(int level) {
        switch (level) {
            case 0: //minus
                adjustBrow(0);
                break;
            
            case 1:
                adjustBrow(1);
                break;
            
            case 2: //plus
                adjustBrow(2);
                break;
        }
    }
    
    /**
     * intensity[0] sets the blend with bounds 0 and 1, and the optional intensity[1] sets the blur
     * with bounds 0 and 0.3; -2 leaves either unchanged. browFilter must already exist.
     */
    @Override
    public void setProgress(boolean hasDetail, int... intensity) {
        if (intensity[0] != -2) {
            browFilter.setMixCoef(MathUtils.lerp(intensity[0], 0, 1));
        }
        if (intensity.length > 1 && intensity[1] != -2) {
            browFilter.setMixCoefBlur(MathUtils.lerp(intensity[1], 0, 0.3f));
        }
        if (hasDetail) {
            refreshView();
        }
    }
    
    /**
     * Must run before apply, setProgress and setBrowLevel, which use the palette, material source
     * and filter group created here.
     */
    @Override
    public void start() {
        colorHelper = new TwentySevenColorPalette();
        browDataProvider = new BrowMaterialSource(context);
        // The group comes from getInstance, so a BrowFilter added earlier through it is found
        // below.
        filterManager = braralia.filters.FilterGroup.FilterGroupFactory.getInstance();
        
        GPUImageFilter filter = filterManager.findFilter(BrowFilter.class);
        if (filter == null || !(filter instanceof BrowFilter)) {
            this.makeupView.showLoading();
            // The filter is built asynchronously. Until onFilterReady assigns it, applies the
            // saved defaults and hides the loading view, browFilter stays null and apply and
            // adjustBrow return early.
            MakeupEffectFactory.applyBrowRemoval(this.facePoints, this.context, new MakeupEffectFactory.FilterCallback<BrowFilter>() {
                @Override
                public void onFilterReady(BrowFilter createdFilter) {
					browFilter = createdFilter;
					applyBrowDefaults();
					BrowMakeupPresenter.this.makeupView.dismissLoading();
                }
            });
            
        } else {
            // A filter already in the group is reused and counted as added, so apply does not add
            // it again.
            browFilter = (BrowFilter) filter;
            filterAdded = true;
            makeupView.setLoadingVisible(true);
            applyBrowDefaults();
        }
        
    }
    
    @Override
    public void destroy() {
    }
}
