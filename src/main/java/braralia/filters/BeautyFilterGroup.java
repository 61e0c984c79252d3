/*
 * Builds the face-beautification filter chain for one photo. The constructor first renders a mask
 * from the face landmarks. It then adds filters in a fixed order: slimming (only when neither
 * hardware feature is supported), eye enlarging, whitening or tanning, acne removal, a null
 * placeholder, eye brightening and dark-area wiping. The filters read landmark coordinates from
 * the shared FacePoints and textures from the static BmpData bitmaps, and three of them share the
 * one mask. applyBeautyLevel later rescales each filter's strength by its type, and the two reset
 * methods swap the whitening and tanning filters in place.
 */
package braralia.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.alibaba.fastjson.JSON;
import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libbeautycommon.data.FacePointsIndexParam;
import com.obvivex.libfair.R;
import com.obvivex.libmakeup.data.MakeupStatus;

import java.util.ArrayList;
import java.util.List;

import app.beauty.filter.FilterGroup;
import app.facepaint.LipRenderer;
import beauty.filter.AdjustPointFilter;
import beauty.filter.BeautyBlackFilter;
import beauty.filter.BeautyMixFilter;
import beauty.filter.BeautyWhiteFilter;
import beauty.filter.DualStepBlurFilter;
import beauty.filter.LightEyeFilter;
import beauty.filter.PointLocationFilter;
import beauty.filter.SkinToneFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;
import app.geometry.TextFileReader;
import util.HardwareSupport;
import app.geometry.MathUtils;

public class BeautyFilterGroup extends FilterGroup {
    /**
     * getPoints() returns the landmarks flattened, with x at an even index and y at the next odd
     * one, so raw indices below such as 86/87 are landmark 43.
     */
    private FacePoints facePoints;
    /**
     * Rendered once in the constructor and shared by the eye-enlarge, eye-brighten and dark-area
     * filters.
     */
    private Bitmap maskBitmap;
    private Context context;
    /**
     * addFilters creates only one of these two, chosen by sCurBeautyType; the other stays null
     * until a reset method builds it and then reuses that instance.
     */
    private GPUImageFilter whiteFilter;
    private GPUImageFilter blackFilter;

    public BeautyFilterGroup(Context context, FacePoints facePoints) {
        super(new ArrayList<GPUImageFilter>());
        this.context = context;
        this.facePoints = facePoints;

        // Must run before addFilters, since three of the filters created there take maskBitmap;
        // the renderer is given a mutable ARGB_4444 copy, so the source bitmap itself is not drawn
        // on.
        this.maskBitmap = new LipRenderer(facePoints,
                BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)
        ).render();

        addFilters();
    }

    private GPUImageFilter createBlackFilter() {
        //美黑
        String fragmentShader = TextFileReader.readRawResource(context, R.raw.beauty_black_shader);
        BeautyBlackFilter blackFilter = new BeautyBlackFilter(fragmentShader);
        // Starting strength only; applyBeautyLevel replaces it using the bounds 0 and 0.24.
        blackFilter.setRatio(0.12f);
        return blackFilter;
    }

    private GPUImageFilter createWhiteFilter() {
        //美白
        String fragmentShader = TextFileReader.readRawResource(context, R.raw.beauty_white_shader);
        BeautyWhiteFilter whiteFilter = new BeautyWhiteFilter(fragmentShader);
        return whiteFilter;
    }

    private GPUImageFilter createEnlargeEyesFilter() {
        //眼睛放大
        String fragmentShader = TextFileReader.readRawResource(context, R.raw.enlarge_eyes);

        String params = TextFileReader.readRawResource(context, R.raw.enlarge_eyes_params);
        // The JSON resource lists which landmark indices the shader needs, and its length also
        // sets how many point slots the filter is built with.
        FacePointsIndexParam indexParam = JSON.parseObject(params, FacePointsIndexParam.class);
        int[] index = indexParam.getPointindexarray();

        PointLocationFilter pointLocationFilter = new PointLocationFilter(fragmentShader, index.length);
        pointLocationFilter.setBitmap(maskBitmap);
        // Slot i receives landmark index[i], so slot order follows the JSON list rather than
        // landmark numbering.
        for (int i = 0; i < index.length; i++) {
            int idx = index[i];
            float[] pi = facePoints.getPoint(idx);
            pointLocationFilter.setPoint(i, pi);
        }

        pointLocationFilter.setRatio(0.3f);
        return pointLocationFilter;
    }

    private GPUImageFilter createLightEyeFilter() {
        //眼睛增亮
        String fragmentShader = TextFileReader.readRawResource(context, R.raw.lighteye_fragment_shader);
        LightEyeFilter lightEyeFilter = new LightEyeFilter(fragmentShader);
        lightEyeFilter.setBitmap(maskBitmap);
        return lightEyeFilter;
    }

    private GPUImageFilter createRemoveAcneFilter() {
        //去痘
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) return null;

        float[] points = facePoints.getPoints();
        // The distance between landmarks 43 and 49, times 3.8, serves as a face-size estimate; for
        // example, a distance of 100 px gives 380.
        float length = (float) Math.sqrt((points[98] - points[86]) * (points[98] - points[86]) +
                (points[99] - points[87]) * (points[99] - points[87])) * 3.8f;

        // This expresses the size relative to a 480 px reference, so 380 / 480 ≈ 0.79.
        float sizePascal = length / 480f;

        String fragmentShader = TextFileReader.readRawResource(context, R.raw.remove_acne);
        DualStepBlurFilter removeAcneFilter = new DualStepBlurFilter(fragmentShader);
        removeAcneFilter.setSingleStepH(1f / BmpData.sBmpWidth);
        removeAcneFilter.setSingleStepV(1f / BmpData.sBmpHeight);
        removeAcneFilter.setBitmap2(BmpData.sAcneMarkBmp);
        removeAcneFilter.setBitmap3(BmpData.sFaceRegionBmp);
        // The horizontal offset is multiplied by height/width so both offsets span the same pixel
        // distance; for a 1000×1500 image and size 0.79 this gives about 1.19 horizontally and
        // 0.79 vertically.
        removeAcneFilter.setOffset(BmpData.sBmpHeight * sizePascal / (float) BmpData.sBmpWidth, sizePascal);
        return removeAcneFilter;

    }

    private GPUImageFilter createSlimFaceFilter() {
        //图片变形
        String slimfaceFragmentShader = TextFileReader.readRawResource(context, R.raw.slimface_fragment_shader);

        String slimfaceParams = TextFileReader.readRawResource(context, R.raw.slimface_params);
        FacePointsIndexParam slimfaceIndexParam = JSON.parseObject(slimfaceParams, FacePointsIndexParam.class);
        int[] slimfaceIndex = slimfaceIndexParam.getPointindexarray();

        AdjustPointFilter slimfaceFilter = new AdjustPointFilter(slimfaceFragmentShader, slimfaceIndex.length);

        for (int i = 0; i < slimfaceIndex.length; i++) {
            int index = slimfaceIndex[i];
            float[] pi = facePoints.getPoint(index);
            slimfaceFilter.setPoint(i, pi);
        }
        slimfaceFilter.setRatio(0.2f);
        // The adjust source and destination are both the origin and the adjust ratio is 0;
        // applyBeautyLevel later replaces the 0.2 ratio but never changes these three.
        slimfaceFilter.setAdjustRatio(0);

        slimfaceFilter.setAdjustSrc(new float[]{
                0.f, 0.f
        });
        slimfaceFilter.setAdjustDst(new float[]{
                0.f, 0.f
        });

        return slimfaceFilter;
    }

    private GPUImageFilter createWipeBlackFilter() {
        // Get rid of black areas
        String fragmentShader = TextFileReader.readRawResource(context, R.raw.wipeblack_fragment_shader);
        SkinToneFilter filter = new SkinToneFilter(fragmentShader);

        float[] points = this.facePoints.getPoints();
        // Each side gets five x,y pairs built from landmarks, and the right side repeats the left
        // side's recipe with its own indices.
        float[] pointsLeft = new float[10];

        // Each skin sample point is the midpoint of two landmarks; on the left these are landmarks
        // 7 and 55.
        PointF ppi = new PointF((points[14] + points[110]) / 2, (points[15] + points[111]) / 2);
        PointF ppi2 = new PointF((points[50] + points[116]) / 2, (points[51] + points[117]) / 2);
        final float scale = 1.4f;

        pointsLeft[0] = points[156];
        pointsLeft[1] = points[157];
        pointsLeft[2] = (points[146] + points[164]) / 2;
        pointsLeft[3] = (points[147] + points[165]) / 2;
        pointsLeft[4] = (points[14] + points[104]) / 2;
        pointsLeft[5] = (points[15] + points[105]) / 2;
        // This pushes landmark 52 away from landmark 104 by 1.4 times their gap; for example, x
        // values 200 and 180 give 20 × 1.4 + 180 = 208.
        pointsLeft[6] = (points[104] - points[208]) * scale + points[208];
        pointsLeft[7] = (points[105] - points[209]) * scale + points[209];
        pointsLeft[8] = points[146];
        pointsLeft[9] = points[147];

        float[] pointsRight = new float[10];
        pointsRight[0] = points[158];
        pointsRight[1] = points[159];
        pointsRight[2] = (points[152] + points[166]) / 2;
        pointsRight[3] = (points[153] + points[167]) / 2;
        pointsRight[4] = (points[50] + points[122]) / 2;
        pointsRight[5] = (points[51] + points[123]) / 2;
        pointsRight[6] = (points[122] - points[210]) * scale + points[210];
        pointsRight[7] = (points[123] - points[211]) * scale + points[211];
        pointsRight[8] = points[152];
        pointsRight[9] = points[153];

        filter.setPoints(pointsLeft, pointsRight);
        filter.setSkinSamplePoints(new float[]{ppi.x, ppi.y}, new float[]{ppi2.x, ppi2.y});

        // mask
        filter.setBitmap(this.maskBitmap);
        return filter;
    }

    private void addFilters() {
        if (!HardwareSupport.supportsFeatureOne() && !HardwareSupport.supportsFeatureTwo()) {
            GPUImageFilter slimfaceFilter = createSlimFaceFilter();
            addFilter(slimfaceFilter);
        }

        //眼睛放大
        GPUImageFilter eyeEnlargeFilter = createEnlargeEyesFilter();
        addFilter(eyeEnlargeFilter);

        // Type 1 selects whitening and any other value selects tanning, so exactly one tone filter
        // is added here.
        if (MakeupStatus.FairStatus.sCurBeautyType == 1) {
            //美白
            whiteFilter = createWhiteFilter();
            addFilter(whiteFilter);
        } else {
            //美黑
            blackFilter = createBlackFilter();
            addFilter(blackFilter);
        }

        //去痘
        GPUImageFilter removeAcneFilter = createRemoveAcneFilter();
        addFilter(removeAcneFilter);

        GPUImageFilter nullFilter = createNullFilter();
        addFilter(nullFilter);

        //眼睛增亮
        GPUImageFilter lightEyeFilter = createLightEyeFilter();
        addFilter(lightEyeFilter);

        // Get rid of black areas
        GPUImageFilter wipeBlackFilter = createWipeBlackFilter();
        addFilter(wipeBlackFilter);
    }

    public void applyBeautyLevel(int beautyLevelProgress) {
        // Branches are tested in order and the first match wins, so whitening and tanning are only
        // considered in the last branch. Null entries and filters of any other type fail every
        // test and keep their settings.
        for (GPUImageFilter f : getFilters()) {
            if (f instanceof BeautyMixFilter) {
                BeautyMixFilter filter = (BeautyMixFilter) f;
                // The progress is used as a direct fraction, so 50 gives 0.5.
                filter.setMix2(beautyLevelProgress / 100f);
            } else if (f instanceof AdjustPointFilter) {
                AdjustPointFilter filter = (AdjustPointFilter) f;
                // The new ratio comes from MathUtils.lerp with bounds 0 and 0.5, replacing the 0.2
                // or 0.3 set at creation.
                filter.setRatio(MathUtils.lerp(beautyLevelProgress, 0f, 0.5f));
            } else if (f instanceof PointLocationFilter) {
                PointLocationFilter filter = (PointLocationFilter) f;
                filter.setRatio(MathUtils.lerp(beautyLevelProgress, 0f, 0.5f));
            } else if (f instanceof LightEyeFilter) {
                LightEyeFilter filter = (LightEyeFilter) f;
                filter.setRatio(beautyLevelProgress / 100f);
            } else {
                if (f instanceof BeautyWhiteFilter) {
                    BeautyWhiteFilter filter = (BeautyWhiteFilter) f;
                    filter.setRatio(MathUtils.lerp(beautyLevelProgress, 1f, 0.7f));
                }
                if (f instanceof  BeautyBlackFilter) {
                    BeautyBlackFilter filter = (BeautyBlackFilter) f;
                    filter.setRatio(MathUtils.lerp(beautyLevelProgress, 0f, 0.24f));
                }
            }
        }
    }

    public void resetBlackFilter() {
        // Puts tanning at the whitening filter's position so the chain order is kept; when no
        // whitening filter is found, tanning is appended at the end instead. The list returned by
        // getFilters is edited directly.
        int idx = indexOfFilter(BeautyWhiteFilter.class);
        if (blackFilter == null) {
            blackFilter = createBlackFilter();
        }
        List<GPUImageFilter> filters = getFilters();
        if (idx != -1) {
            filters.set(idx, blackFilter);
        } else {
            filters.add(blackFilter);
        }
    }

    public void resetWhiteFilter() {
        // Mirror of resetBlackFilter: whitening takes the tanning filter's position, or is
        // appended when none is found.
        int idx = indexOfFilter(BeautyBlackFilter.class);
        if (whiteFilter == null) {
            whiteFilter = createWhiteFilter();
        }
        List<GPUImageFilter> filters = getFilters();
        if (idx != -1) {
            filters.set(idx, whiteFilter);
        } else {
            filters.add(whiteFilter);
        }
    }

    private GPUImageFilter createNullFilter() {
        return null;
    }
}
