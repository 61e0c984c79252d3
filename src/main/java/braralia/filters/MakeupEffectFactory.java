/*
 * Builds ready-to-use GPU makeup filters from one face's landmark set and from the bitmaps shared
 * through BmpData's static fields. Landmarks are fractions of the image size, so every pixel
 * lookup multiplies x by BmpData.sBmpWidth and y by BmpData.sBmpHeight. Each factory loads a
 * fragment shader from raw resources, turns selected landmark indices into point arrays or sampled
 * colors, and attaches mask textures. Some masks are built at once; others come through
 * BitmapProvider objects that rebuild a mask from a fresh copy of sSrcBmp whenever the filter
 * asks. The brow and dark-circle methods instead render on sFairBmp through FilterRenderer and
 * deliver their result later through a FilterCallback, so BmpData's bitmaps and sizes must be set
 * before any call.
 */
package braralia.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libmakeup.R;
import com.obvivex.libmakeup.data.BrowOriData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

import beauty.filter.SkinToneFilter;
import color.ColorSampler;
import app.facepaint.BitmapProvider;
import app.facepaint.BlurredFeatureRenderer;
import app.facepaint.BrowRemovalBitmap;
import facepaint.CheekMaskBuilder;
import app.facepaint.DeglossBitmap;
import app.facepaint.LipMaskBuilder;
import app.facepaint.NoseShadowBitmap;
import app.facepaint.SkinMaskBuilder;
import render.FilterRenderer;
import app.geometry.TextFileReader;
import app.geometry.MathUtils;

/**
 * 各种滤镜对象的创建工厂类，提供统一的特效构建入口。
 */
public class MakeupEffectFactory {

    /**
     * 创建腮红滤镜
     *
     * @param facePoints 人脸关键点数据
     * @param context    上下文
     */
    public static BlushFilter createBlush(FacePoints facePoints, Context context) {
        // The shader source is read from raw resources on every call and handed to the
        // constructor; nothing is cached between calls.
        String fragmentShader = TextFileReader.readRawResource(context, R.raw.blush_fragment_shader);
        BlushFilter blushFilter = new BlushFilter(fragmentShader, context);
        // Four source corners as interleaved x,y: landmarks 1, 55 and 103, plus a fourth built as
        // p1 + p103 − p55. This closes a parallelogram in which p55 and the new corner are
        // opposite each other. Example: p1=(0.20,0.50), p55=(0.30,0.40), p103=(0.40,0.60) give
        // (0.20+0.40−0.30, 0.50+0.60−0.40) = (0.30,0.70). Values stay normalized.
        float[] originPoints = new float[]{
                facePoints.getPoint(1)[0], facePoints.getPoint(1)[1],
                facePoints.getPoint(55)[0], facePoints.getPoint(55)[1],
                facePoints.getPoint(103)[0], facePoints.getPoint(103)[1],
                facePoints.getPoint(1)[0] + facePoints.getPoint(103)[0] - facePoints.getPoint(55)[0],
                facePoints.getPoint(1)[1] + facePoints.getPoint(103)[1] - facePoints.getPoint(55)[1]};
        // The destination quad repeats the same construction on landmarks 31, 58 and 101, so its
        // fourth corner is p31 + p101 − p58. Both arrays list their corners in the same order:
        // three landmarks, then the derived corner.
        float[] destinationPoints = new float[]{
                facePoints.getPoint(31)[0], facePoints.getPoint(31)[1],
                facePoints.getPoint(58)[0], facePoints.getPoint(58)[1],
                facePoints.getPoint(101)[0], facePoints.getPoint(101)[1],
                facePoints.getPoint(31)[0] + facePoints.getPoint(101)[0] - facePoints.getPoint(58)[0],
                facePoints.getPoint(31)[1] + facePoints.getPoint(101)[1] - facePoints.getPoint(58)[1]};

        // Both quads are passed in a single call, only after both arrays are fully built.
        blushFilter.setFacePoints(originPoints, destinationPoints);
        return blushFilter;
    }

    /**
     * 创建去眉毛效果，生成眉毛遮罩后通过滤镜渲染。
     */
    public static void applyBrowRemoval(final FacePoints points, final Context context, final FilterCallback<BrowFilter> callback) {
        // Reference brow positions (landmarks 33, 42, 302, 303) go into BrowOriData's static
        // fields only while isNull() reports them unset. The first face processed therefore fixes
        // them, and later calls keep those values rather than the current face's.
        if (BrowOriData.isNull()) {
            BrowOriData.origin_pos33 = points.getPoint(33);
            BrowOriData.origin_pos42 = points.getPoint(42);
            BrowOriData.origin_pos302 = points.getPoint(302);
            BrowOriData.origin_pos303 = points.getPoint(303);
        }

        // The mask is drawn on a mutable ARGB_4444 copy of sSrcBmp, so the shared source bitmap is
        // not drawn on. copy is called directly on sSrcBmp, so it must be non-null and not
        // recycled here; this call is not guarded by a try block.
        Bitmap brows = new BrowRemovalBitmap(points,
                BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true),
                2.0f, false).render();

        String fragmentShader = TextFileReader.readRawResource(context, R.raw.removebrow_fragment_shader);
        final BrowRemovalFilter removalFilter = new BrowRemovalFilter(fragmentShader, context);
        // Landmarks 43 and 49 become the filter's two positions, and the mask is attached next.
        // Both are set before FilterRenderer.render receives the filter.
        removalFilter.setPositions(points.getPoint(43), points.getPoint(49));
        // This method keeps no other reference to the mask after handing it over.
        removalFilter.setBitmap(brows);

        // Rendering runs on BmpData.sFairBmp, not on the source bitmap. The result is delivered
        // through GaussianBlurCallback, so this method returns before the filter is ready.
        FilterRenderer.render(BmpData.sFairBmp, removalFilter, new GaussianBlurCallback(points, context, callback));
    }

    /**
     * 创建去高光（degloss）滤镜，使用两处采样点附近的平均色作为填补色。
     */
    public static DeglossFilter createDegloss(final FacePoints points, Context context) {
        //===============去高光================
        String fragshader = TextFileReader.readRawResource(context, R.raw.degloss_fragment_shader);
        // DeglossFilter receives the landmark set and shader at construction. The fill color and
        // the highlight texture are added below.
        final DeglossFilter deGlossFilter = new DeglossFilter(points, fragshader);

        // Two sample centers are used: the midpoint of landmarks 82 and 57, and the midpoint of
        // landmarks 83 and 62.
        float[] top1 = points.getPoint(82);
        float[] bottom1 = points.getPoint(57);
        float[] top2 = points.getPoint(83);
        float[] bottom2 = points.getPoint(62);

        // The midpoint is scaled to pixels and truncated. Example: top1=(0.40,0.50) and
        // bottom1=(0.44,0.60) on a 1000×2000 image give (0.42×1000, 0.55×2000) = (420, 1100).
        // Sampling reads sSrcBmp now, at creation, not when the filter draws.
        float[] avgColor1 = sampleAverageColor(
                (int) ((top1[0] + bottom1[0]) / 2f * BmpData.sBmpWidth),
                (int) ((top1[1] + bottom1[1]) / 2f * BmpData.sBmpHeight));

        // The second center is computed the same way from landmarks 83 and 62.
        float[] avgColor2 = sampleAverageColor(
                (int) ((top2[0] + bottom2[0]) / 2f * BmpData.sBmpWidth),
                (int) ((top2[1] + bottom2[1]) / 2f * BmpData.sBmpHeight));

        // The two grid averages are blended equally per channel, alpha included. Both alphas are
        // 1.0, so the result's alpha is 1.0. Example: reds of 0.80 and 0.70 give 0.75.
        float[] avgColor = new float[]{
                (avgColor1[0] + avgColor2[0]) * 0.5f,
                (avgColor1[1] + avgColor2[1]) * 0.5f,
                (avgColor1[2] + avgColor2[2]) * 0.5f,
                (avgColor1[3] + avgColor2[3]) * 0.5f
        };

        // The highlight mask is built lazily. Each getBitmap call makes a new ARGB_4444 copy of
        // sSrcBmp and renders DeglossBitmap on it.
        deGlossFilter.setTexture(new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bmp;
                try {
                    bmp = new DeglossBitmap(points, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)).render();
                } catch (Exception e) {
                    // Any exception while copying or rendering, such as a null sSrcBmp or a
                    // recycled one, yields null instead of propagating into the filter.
                    return null;
                }
                return bmp;
            }
        }, true);
        // The blended color is stored after the provider is set. It keeps its creation-time value
        // even if sSrcBmp changes later, while the mask is rebuilt on each request.
        deGlossFilter.setAvgSkinColor(avgColor);
        //===============去高光=====END===========
        return deGlossFilter;
    }

    /**
     * 创建腮红（人脸贴图式）滤镜，包含关键点、肤色与遮罩源配置。
     */
    public static CheekFilter createCheekFilter(final FacePoints points, Context context) {
        // CheekFilter receives context and the full landmark set at construction. Eye geometry,
        // skin color and the mask source are set afterwards.
        final CheekFilter blushFilter = new CheekFilter(context, points);

        // Ten landmarks, in the pairs 74/77, 52/55, 58/61, 43/49 and 78/79, plus the constant
        // 0.23f, are passed in this fixed positional order.
        blushFilter.setEyePoints(points.getPoint(74), points.getPoint(77),
                points.getPoint(52), points.getPoint(55),
                points.getPoint(58), points.getPoint(61),
                points.getPoint(43), points.getPoint(49),
                points.getPoint(78), points.getPoint(79),
                0.23f);
        // The skin sample point is the midpoint of landmarks 5 and 80. It stays normalized until
        // the sampling call scales it to pixels.
        final PointF cheekPosition = new PointF();
        {
            // 检测肤色的采样点x：5号点与80号点的中点
            cheekPosition.x = (points.getPoint(5)[0] + points.getPoint(80)[0]) / 2;
            // 检测肤色的采样点y：5号点与80号点的中点
            cheekPosition.y = (points.getPoint(5)[1] + points.getPoint(80)[1]) / 2;

            // The cheek color is read from sFairBmp, whereas the eye-brightening and degloss
            // samples in this class read sSrcBmp. The point is truncated to integer pixels first.
            int[] skinColor = ColorSampler.sampleSourceColor(BmpData.sFairBmp,
                    new int[]{(int) (cheekPosition.x * BmpData.sBmpWidth),
                            (int) (cheekPosition.y * BmpData.sBmpHeight)});
            // Only indices 0–2 of the sample are used, each scaled to 0–1. Example: (204, 153,
            // 102) becomes (0.8, 0.6, 0.4).
            float[] currentSkinColorByte = new float[]{
                    skinColor[0] / 255.0f, skinColor[1] / 255.0f, skinColor[2] / 255.0f};
            blushFilter.setSkinAverageRgb(currentSkinColorByte);
        }

        // 蒙版纹理属性
        blushFilter.setFaceSource(new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bmp;
                // A fresh ARGB_4444 copy is made only when the source exists and is not recycled.
                // Otherwise null is passed to CheekMaskBuilder, so copy is never called on a
                // missing or recycled bitmap.
                if (BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()) {
                    bmp = new CheekMaskBuilder(points, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)).render();
                } else {
                    bmp = new CheekMaskBuilder(points, null).render();
                }
                return bmp;
            }
        });
        return blushFilter;
    }

    /**
     * 创建睫毛效果渲染器。
     *
     * @param points  人脸关键点
     * @param context 上下文
     * @return 配置好的 EyelashFilter 实例
     */
    public static EyelashFilter createEyelash(FacePoints points, Context context) {
        // The eyelash shader is read and the filter constructed first; all geometry is set on it
        // afterwards.
        String fragmentEyeLashShader = TextFileReader.readRawResource(context, R.raw.eyelash_fragment_shader);
        EyelashFilter eyelashFilter = new EyelashFilter(fragmentEyeLashShader, context);
        // Eight eye landmarks are wrapped as PointF: 52, 55, 72 and 73 for one eye, and 58, 61, 75
        // and 76 for the other. They are handed in this order to MathUtils.computeEyeRegions,
        // which returns named float arrays. The eyelid, eyeline and brightening factories repeat
        // these same eight points and this same call.
        PointF eyeScreenPoint2 = new PointF(points.getPoint(52)[0], points.getPoint(52)[1]);
        PointF eyeScreenPoint3 = new PointF(points.getPoint(55)[0], points.getPoint(55)[1]);
        PointF eyeScreenPoint4 = new PointF(points.getPoint(72)[0], points.getPoint(72)[1]);
        PointF eyeScreenPoint5 = new PointF(points.getPoint(73)[0], points.getPoint(73)[1]);
        PointF eyeScreenPoint6 = new PointF(points.getPoint(58)[0], points.getPoint(58)[1]);
        PointF eyeScreenPoint7 = new PointF(points.getPoint(61)[0], points.getPoint(61)[1]);
        PointF eyeScreenPoint8 = new PointF(points.getPoint(75)[0], points.getPoint(75)[1]);
        PointF eyeScreenPoint9 = new PointF(points.getPoint(76)[0], points.getPoint(76)[1]);
        // 计算眼ROI区域的参数
        HashMap<String, float[]> map = MathUtils.computeEyeRegions(eyeScreenPoint2, eyeScreenPoint3,
                eyeScreenPoint4, eyeScreenPoint5, eyeScreenPoint6, eyeScreenPoint7, eyeScreenPoint8, eyeScreenPoint9);


        // Values are looked up by string key. HashMap.get returns null for any key
        // computeEyeRegions did not fill, and such a null would be passed straight on to the
        // filter.
        float[] noseCenterLeft = map.get("noseCenterLeft");// 鼻梁与睫毛交界处左点
        float[] eyebrowCenterLeft = map.get("eyebrowCenterLeft");// 眉毛与睫毛交界处左点
        float[] noseCenterRight = map.get("noseCenterRight");// 鼻梁与睫毛交界处右点
        float[] eyebrowCenterRight = map.get("eyebrowCenterRight");// 眉毛与睫毛交界处右点

        // 左眼弧形控制点
        float[] leftEyeTopStart = map.get("leftEyeTop");
        // Each arc is four arrays: a start, two controls under the suffixes _1 and _2, and an end
        // under _3.
        float[] leftEyeTopControl0 = map.get("leftEyeTop_1");
        float[] leftEyeTopControl1 = map.get("leftEyeTop_2");
        float[] leftEyeTopEnd = map.get("leftEyeTop_3");
        float[] leftEyeBottomStart = map.get("leftEyeBottom");
        float[] leftEyeBottomControl0 = map.get("leftEyeBottom_1");
        float[] leftEyeBottomControl1 = map.get("leftEyeBottom_2");
        float[] leftEyeBottomEnd = map.get("leftEyeBottom_3");
        // 右眼弧形控制点
        float[] rightEyeTopStart = map.get("rightEyeTop");
        float[] rightEyeTopControl0 = map.get("rightEyeTop_1");
        float[] rightEyeTopControl1 = map.get("rightEyeTop_2");
        float[] rightEyeTopEnd = map.get("rightEyeTop_3");
        float[] rightEyeBottomStart = map.get("rightEyeBottom");
        float[] rightEyeBottomControl0 = map.get("rightEyeBottom_1");
        float[] rightEyeBottomControl1 = map.get("rightEyeBottom_2");
        float[] rightEyeBottomEnd = map.get("rightEyeBottom_3");

        // Twenty arrays are passed positionally: the two nose/brow pairs, then the left top, left
        // bottom, right top and right bottom arcs. Swapping any two arguments would give the
        // filter the wrong point without any error.
        eyelashFilter.setLandmarkPoints(
                noseCenterLeft, eyebrowCenterLeft,
                noseCenterRight, eyebrowCenterRight,

                leftEyeTopStart, leftEyeTopControl0, leftEyeTopControl1, leftEyeTopEnd,
                leftEyeBottomStart, leftEyeBottomControl0, leftEyeBottomControl1, leftEyeBottomEnd,

                rightEyeTopStart, rightEyeTopControl0, rightEyeTopControl1, rightEyeTopEnd,
                rightEyeBottomStart, rightEyeBottomControl0, rightEyeBottomControl1, rightEyeBottomEnd
        );

        // Each eye contour holds eight landmarks pulled 2% toward a center point, computed as p104
        // + (pk − p104) × 0.98, or with p105 for the second list. Example: p104=(0.40,0.40) and
        // p52=(0.30,0.40) give x = 0.40 − 0.10×0.98 = 0.302, with y unchanged at 0.40.
        List<float[]> pointList = new ArrayList<>();
        // The left list uses center 104 with landmarks in the order 52, 53, 72, 54, 55, 56, 73,
        // 57: eight x,y pairs, 16 floats.
        pointList.add(new float[]{
                points.getPoint(104)[0] + (points.getPoint(52)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(52)[1] - points.getPoint(104)[1]) * 0.98f,
                points.getPoint(104)[0] + (points.getPoint(53)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(53)[1] - points.getPoint(104)[1]) * 0.98f,
                points.getPoint(104)[0] + (points.getPoint(72)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(72)[1] - points.getPoint(104)[1]) * 0.98f,

                points.getPoint(104)[0] + (points.getPoint(54)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(54)[1] - points.getPoint(104)[1]) * 0.98f,
                points.getPoint(104)[0] + (points.getPoint(55)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(55)[1] - points.getPoint(104)[1]) * 0.98f,
                points.getPoint(104)[0] + (points.getPoint(56)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(56)[1] - points.getPoint(104)[1]) * 0.98f,

                points.getPoint(104)[0] + (points.getPoint(73)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(73)[1] - points.getPoint(104)[1]) * 0.98f,
                points.getPoint(104)[0] + (points.getPoint(57)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(57)[1] - points.getPoint(104)[1]) * 0.98f

        });
        // The right list uses center 105 with landmarks 58, 59, 75, 60, 61, 62, 76, 63, in the
        // same slot order as the left list.
        pointList.add(new float[]{
                points.getPoint(105)[0] + (points.getPoint(58)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(58)[1] - points.getPoint(105)[1]) * 0.98f,
                points.getPoint(105)[0] + (points.getPoint(59)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(59)[1] - points.getPoint(105)[1]) * 0.98f,
                points.getPoint(105)[0] + (points.getPoint(75)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(75)[1] - points.getPoint(105)[1]) * 0.98f,

                points.getPoint(105)[0] + (points.getPoint(60)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(60)[1] - points.getPoint(105)[1]) * 0.98f,
                points.getPoint(105)[0] + (points.getPoint(61)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(61)[1] - points.getPoint(105)[1]) * 0.98f,
                points.getPoint(105)[0] + (points.getPoint(62)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(62)[1] - points.getPoint(105)[1]) * 0.98f,

                points.getPoint(105)[0] + (points.getPoint(76)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(76)[1] - points.getPoint(105)[1]) * 0.98f,
                points.getPoint(105)[0] + (points.getPoint(63)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(63)[1] - points.getPoint(105)[1]) * 0.98f
        });

        // Index 0 (center 104) and index 1 (center 105) each pass through MathUtils.withMidpoints
        // before reaching the filter, left first.
        eyelashFilter.setSourcePoints(MathUtils.withMidpoints(pointList.get(0)), MathUtils.withMidpoints(pointList.get(1)));

        return eyelashFilter;
    }

    /**
     * 创建眼皮滤镜。
     */
    public static EyelidFilter createEyelid(FacePoints points, Context context) {
        // The eyelid filter follows the same setup as the eyelash filter; it differs in which
        // region entries it reads and in one scaled contour point per eye.
        String fragmentEyeShader = TextFileReader.readRawResource(context, R.raw.eyelid_fragment_shader);
        EyelidFilter eyelidFilter = new EyelidFilter(fragmentEyeShader, context);
        PointF eyeScreenPoint2 = new PointF(points.getPoint(52)[0], points.getPoint(52)[1]);
        PointF eyeScreenPoint3 = new PointF(points.getPoint(55)[0], points.getPoint(55)[1]);
        PointF eyeScreenPoint4 = new PointF(points.getPoint(72)[0], points.getPoint(72)[1]);
        PointF eyeScreenPoint5 = new PointF(points.getPoint(73)[0], points.getPoint(73)[1]);
        PointF eyeScreenPoint6 = new PointF(points.getPoint(58)[0], points.getPoint(58)[1]);
        PointF eyeScreenPoint7 = new PointF(points.getPoint(61)[0], points.getPoint(61)[1]);
        PointF eyeScreenPoint8 = new PointF(points.getPoint(75)[0], points.getPoint(75)[1]);
        PointF eyeScreenPoint9 = new PointF(points.getPoint(76)[0], points.getPoint(76)[1]);
        // 计算眼ROI区域的参数
        HashMap<String, float[]> map = MathUtils.computeEyeRegions(eyeScreenPoint2, eyeScreenPoint3,
                eyeScreenPoint4, eyeScreenPoint5,
                eyeScreenPoint6, eyeScreenPoint7,
                eyeScreenPoint8, eyeScreenPoint9);

        // Only six region entries are read here: the start of each bottom arc and each top arc,
        // plus the two nose points and the two brow points. Control and end points are not read.
        float[] leftEyeBottomStart = map.get("leftEyeBottom");// 左眼底部弧的起点
        float[] rightEyeBottomStart = map.get("rightEyeBottom");// 右眼底部弧的起点

        float[] noseCenterLeft = map.get("noseCenterLeft");// 鼻梁与睫毛交界处左点
        float[] noseCenterRight = map.get("noseCenterRight");// 鼻梁与睫毛交界处右点
        float[] eyebrowCenterLeft = map.get("eyebrowCenterLeft");// 眉毛与睫毛交界处左点
        float[] eyebrowCenterRight = map.get("eyebrowCenterRight");// 眉毛与睫毛交界处右点

        float[] leftEyeTopStart = map.get("leftEyeTop");
        float[] rightEyeTopStart = map.get("rightEyeTop");

        // Arguments are grouped as left/right pairs: bottom starts, nose points, brow points, then
        // top starts.
        eyelidFilter.setControlPoints(leftEyeBottomStart, rightEyeBottomStart,
                noseCenterLeft, noseCenterRight,
                eyebrowCenterLeft, eyebrowCenterRight,
                leftEyeTopStart, rightEyeTopStart);

        // Contours use the same 2% pull toward 104 or 105, except for one point per eye. The first
        // slot of the left list (landmark 52) and the fifth slot of the right list (landmark 61)
        // are scaled by 0.98 × 1.30 = 1.274, which places them 27.4% beyond the landmark. Example:
        // p104=(0.40,0.40) and p52=(0.30,0.40) give x = 0.40 − 0.10×1.274 = 0.2726.
        List<float[]> pointList = new ArrayList<>();
        // The landmark order matches the eyelash left list: 52, 53, 72, 54, 55, 56, 73, 57.
        pointList.add(new float[]{
                points.getPoint(104)[0] + (points.getPoint(52)[0] - points.getPoint(104)[0]) * 0.98f * 1.30f,
                points.getPoint(104)[1] + (points.getPoint(52)[1] - points.getPoint(104)[1]) * 0.98f * 1.30f,
                points.getPoint(104)[0] + (points.getPoint(53)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(53)[1] - points.getPoint(104)[1]) * 0.98f,
                points.getPoint(104)[0] + (points.getPoint(72)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(72)[1] - points.getPoint(104)[1]) * 0.98f,
                points.getPoint(104)[0] + (points.getPoint(54)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(54)[1] - points.getPoint(104)[1]) * 0.98f,
                points.getPoint(104)[0] + (points.getPoint(55)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(55)[1] - points.getPoint(104)[1]) * 0.98f,
                points.getPoint(104)[0] + (points.getPoint(56)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(56)[1] - points.getPoint(104)[1]) * 0.98f,
                points.getPoint(104)[0] + (points.getPoint(73)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(73)[1] - points.getPoint(104)[1]) * 0.98f,
                points.getPoint(104)[0] + (points.getPoint(57)[0] - points.getPoint(104)[0]) * 0.98f,
                points.getPoint(104)[1] + (points.getPoint(57)[1] - points.getPoint(104)[1]) * 0.98f

        });
        // Landmark 61, in the fifth slot of this list, carries the extra 1.30 factor.
        pointList.add(new float[]{
                points.getPoint(105)[0] + (points.getPoint(58)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(58)[1] - points.getPoint(105)[1]) * 0.98f,
                points.getPoint(105)[0] + (points.getPoint(59)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(59)[1] - points.getPoint(105)[1]) * 0.98f,
                points.getPoint(105)[0] + (points.getPoint(75)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(75)[1] - points.getPoint(105)[1]) * 0.98f,
                points.getPoint(105)[0] + (points.getPoint(60)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(60)[1] - points.getPoint(105)[1]) * 0.98f,
                points.getPoint(105)[0] + (points.getPoint(61)[0] - points.getPoint(105)[0]) * 0.98f * 1.30f,
                points.getPoint(105)[1] + (points.getPoint(61)[1] - points.getPoint(105)[1]) * 0.98f * 1.30f,
                points.getPoint(105)[0] + (points.getPoint(62)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(62)[1] - points.getPoint(105)[1]) * 0.98f,
                points.getPoint(105)[0] + (points.getPoint(76)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(76)[1] - points.getPoint(105)[1]) * 0.98f,
                points.getPoint(105)[0] + (points.getPoint(63)[0] - points.getPoint(105)[0]) * 0.98f,
                points.getPoint(105)[1] + (points.getPoint(63)[1] - points.getPoint(105)[1]) * 0.98f
        });

        // Both lists pass through withMidpoints, with the center-104 list first.
        eyelidFilter.setPointSets(MathUtils.withMidpoints(pointList.get(0)), MathUtils.withMidpoints(pointList.get(1)));

        return eyelidFilter;
    }

    /**
     * 创建眼线滤镜。
     */
    public static EyelineFilter createEyeline(FacePoints points, Context context) {
        // The eyeline filter reuses the eyelash region lookup and argument order; only the contour
        // factor differs.
        String fragmentEyeShader = TextFileReader.readRawResource(context, R.raw.eyeline_fragment_shader);
        EyelineFilter eyelineFilter = new EyelineFilter(fragmentEyeShader, context);
        PointF eyeScreenPoint2 = new PointF(points.getPoint(52)[0], points.getPoint(52)[1]);
        PointF eyeScreenPoint3 = new PointF(points.getPoint(55)[0], points.getPoint(55)[1]);
        PointF eyeScreenPoint4 = new PointF(points.getPoint(72)[0], points.getPoint(72)[1]);
        PointF eyeScreenPoint5 = new PointF(points.getPoint(73)[0], points.getPoint(73)[1]);
        PointF eyeScreenPoint6 = new PointF(points.getPoint(58)[0], points.getPoint(58)[1]);
        PointF eyeScreenPoint7 = new PointF(points.getPoint(61)[0], points.getPoint(61)[1]);
        PointF eyeScreenPoint8 = new PointF(points.getPoint(75)[0], points.getPoint(75)[1]);
        PointF eyeScreenPoint9 = new PointF(points.getPoint(76)[0], points.getPoint(76)[1]);
        // 计算眼ROI区域的参数
        HashMap<String, float[]> map = MathUtils.computeEyeRegions(eyeScreenPoint2, eyeScreenPoint3,
                eyeScreenPoint4, eyeScreenPoint5, eyeScreenPoint6, eyeScreenPoint7, eyeScreenPoint8, eyeScreenPoint9);


        float[] noseCenterLeft = map.get("noseCenterLeft");// 鼻梁与睫毛交界处左点
        float[] eyebrowCenterLeft = map.get("eyebrowCenterLeft");// 眉毛与睫毛交界处左点
        float[] noseCenterRight = map.get("noseCenterRight");// 鼻梁与睫毛交界处右点
        float[] eyebrowCenterRight = map.get("eyebrowCenterRight");// 眉毛与睫毛交界处右点

        // 左眼弧形控制点
        float[] leftEyeTopStart = map.get("leftEyeTop");
        float[] leftEyeTopControl0 = map.get("leftEyeTop_1");
        float[] leftEyeTopControl1 = map.get("leftEyeTop_2");
        float[] leftEyeTopEnd = map.get("leftEyeTop_3");
        float[] leftEyeBottomStart = map.get("leftEyeBottom");
        float[] leftEyeBottomControl0 = map.get("leftEyeBottom_1");
        float[] leftEyeBottomControl1 = map.get("leftEyeBottom_2");
        float[] leftEyeBottomEnd = map.get("leftEyeBottom_3");
        // 右眼弧形控制点
        float[] rightEyeTopStart = map.get("rightEyeTop");
        float[] rightEyeTopControl0 = map.get("rightEyeTop_1");
        float[] rightEyeTopControl1 = map.get("rightEyeTop_2");
        float[] rightEyeTopEnd = map.get("rightEyeTop_3");
        float[] rightEyeBottomStart = map.get("rightEyeBottom");
        float[] rightEyeBottomControl0 = map.get("rightEyeBottom_1");
        float[] rightEyeBottomControl1 = map.get("rightEyeBottom_2");
        float[] rightEyeBottomEnd = map.get("rightEyeBottom_3");

        // The same twenty-array positional order as the eyelash call.
        eyelineFilter.setLandmarkPoints(
                noseCenterLeft, eyebrowCenterLeft,
                noseCenterRight, eyebrowCenterRight,

                leftEyeTopStart, leftEyeTopControl0, leftEyeTopControl1, leftEyeTopEnd,
                leftEyeBottomStart, leftEyeBottomControl0, leftEyeBottomControl1, leftEyeBottomEnd,

                rightEyeTopStart, rightEyeTopControl0, rightEyeTopControl1, rightEyeTopEnd,
                rightEyeBottomStart, rightEyeBottomControl0, rightEyeBottomControl1, rightEyeBottomEnd
        );

        // Here each contour point is pulled 4% toward its center, with factor 0.96. Example:
        // p104=(0.40,0.40) and p52=(0.30,0.40) give x = 0.40 − 0.10×0.96 = 0.304.
        List<float[]> pointList = new ArrayList<>();
        pointList.add(new float[]{
                points.getPoint(104)[0] + (points.getPoint(52)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(52)[1] - points.getPoint(104)[1]) * 0.96f,
                points.getPoint(104)[0] + (points.getPoint(53)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(53)[1] - points.getPoint(104)[1]) * 0.96f,
                points.getPoint(104)[0] + (points.getPoint(72)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(72)[1] - points.getPoint(104)[1]) * 0.96f,

                points.getPoint(104)[0] + (points.getPoint(54)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(54)[1] - points.getPoint(104)[1]) * 0.96f,
                points.getPoint(104)[0] + (points.getPoint(55)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(55)[1] - points.getPoint(104)[1]) * 0.96f,
                points.getPoint(104)[0] + (points.getPoint(56)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(56)[1] - points.getPoint(104)[1]) * 0.96f,

                points.getPoint(104)[0] + (points.getPoint(73)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(73)[1] - points.getPoint(104)[1]) * 0.96f,
                points.getPoint(104)[0] + (points.getPoint(57)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(57)[1] - points.getPoint(104)[1]) * 0.96f
        });
        // The right contour uses center 105 and the same landmark order as the eyelash right list.
        pointList.add(new float[]{
                points.getPoint(105)[0] + (points.getPoint(58)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(58)[1] - points.getPoint(105)[1]) * 0.96f,
                points.getPoint(105)[0] + (points.getPoint(59)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(59)[1] - points.getPoint(105)[1]) * 0.96f,
                points.getPoint(105)[0] + (points.getPoint(75)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(75)[1] - points.getPoint(105)[1]) * 0.96f,

                points.getPoint(105)[0] + (points.getPoint(60)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(60)[1] - points.getPoint(105)[1]) * 0.96f,
                points.getPoint(105)[0] + (points.getPoint(61)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(61)[1] - points.getPoint(105)[1]) * 0.96f,
                points.getPoint(105)[0] + (points.getPoint(62)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(62)[1] - points.getPoint(105)[1]) * 0.96f,

                points.getPoint(105)[0] + (points.getPoint(76)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(76)[1] - points.getPoint(105)[1]) * 0.96f,
                points.getPoint(105)[0] + (points.getPoint(63)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(63)[1] - points.getPoint(105)[1]) * 0.96f
        });

        // setEyePoints receives the two withMidpoints results, with the center-104 list first.
        eyelineFilter.setEyePoints(MathUtils.withMidpoints(pointList.get(0)), MathUtils.withMidpoints(pointList.get(1)));

        return eyelineFilter;
    }

    /**
     * 创建眼睛变亮滤镜。内部会采样眼部附近区域作为变亮色。
     */
    public static EyeBrightenFilter createEyeBrightening(final FacePoints points, Context context) {
        // EyeBrightenFilter is built from context alone; no shader text is read in this method.
        EyeBrightenFilter eyeBrightenFilter = new EyeBrightenFilter(context);
        PointF eyeScreenPoint2 = new PointF(points.getPoint(52)[0], points.getPoint(52)[1]);
        PointF eyeScreenPoint3 = new PointF(points.getPoint(55)[0], points.getPoint(55)[1]);
        PointF eyeScreenPoint4 = new PointF(points.getPoint(72)[0], points.getPoint(72)[1]);
        PointF eyeScreenPoint5 = new PointF(points.getPoint(73)[0], points.getPoint(73)[1]);
        PointF eyeScreenPoint6 = new PointF(points.getPoint(58)[0], points.getPoint(58)[1]);
        PointF eyeScreenPoint7 = new PointF(points.getPoint(61)[0], points.getPoint(61)[1]);
        PointF eyeScreenPoint8 = new PointF(points.getPoint(75)[0], points.getPoint(75)[1]);
        PointF eyeScreenPoint9 = new PointF(points.getPoint(76)[0], points.getPoint(76)[1]);
        // 计算眼ROI区域的参数
        HashMap<String, float[]> map = MathUtils.computeEyeRegions(eyeScreenPoint2, eyeScreenPoint3,
                eyeScreenPoint4, eyeScreenPoint5, eyeScreenPoint6, eyeScreenPoint7, eyeScreenPoint8, eyeScreenPoint9);


        float[] noseCenterLeft = map.get("noseCenterLeft");// 鼻梁与睫毛交界处左点
        float[] eyebrowCenterLeft = map.get("eyebrowCenterLeft");// 眉毛与睫毛交界处左点
        float[] noseCenterRight = map.get("noseCenterRight");// 鼻梁与睫毛交界处右点
        float[] eyebrowCenterRight = map.get("eyebrowCenterRight");// 眉毛与睫毛交界处右点

        // 左眼弧形控制点
        float[] leftEyeTopStart = map.get("leftEyeTop");
        float[] leftEyeTopControl0 = map.get("leftEyeTop_1");
        float[] leftEyeTopControl1 = map.get("leftEyeTop_2");
        float[] leftEyeTopEnd = map.get("leftEyeTop_3");
        float[] leftEyeBottomStart = map.get("leftEyeBottom");
        float[] leftEyeBottomControl0 = map.get("leftEyeBottom_1");
        float[] leftEyeBottomControl1 = map.get("leftEyeBottom_2");
        float[] leftEyeBottomEnd = map.get("leftEyeBottom_3");
        // 右眼弧形控制点
        float[] rightEyeTopStart = map.get("rightEyeTop");
        float[] rightEyeTopControl0 = map.get("rightEyeTop_1");
        float[] rightEyeTopControl1 = map.get("rightEyeTop_2");
        float[] rightEyeTopEnd = map.get("rightEyeTop_3");
        float[] rightEyeBottomStart = map.get("rightEyeBottom");
        float[] rightEyeBottomControl0 = map.get("rightEyeBottom_1");
        float[] rightEyeBottomControl1 = map.get("rightEyeBottom_2");
        float[] rightEyeBottomEnd = map.get("rightEyeBottom_3");

        // The same twenty-array positional order as the eyelash and eyeline calls.
        eyeBrightenFilter.setFacePointArrays(
                noseCenterLeft, eyebrowCenterLeft,
                noseCenterRight, eyebrowCenterRight,

                leftEyeTopStart, leftEyeTopControl0, leftEyeTopControl1, leftEyeTopEnd,
                leftEyeBottomStart, leftEyeBottomControl0, leftEyeBottomControl1, leftEyeBottomEnd,

                rightEyeTopStart, rightEyeTopControl0, rightEyeTopControl1, rightEyeTopEnd,
                rightEyeBottomStart, rightEyeBottomControl0, rightEyeBottomControl1, rightEyeBottomEnd
        );
        // Contours use the 0.96 factor and match the eyeline lists point for point.
        List<float[]> pointList = new ArrayList<>();
        pointList.add(new float[]{
                points.getPoint(104)[0] + (points.getPoint(52)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(52)[1] - points.getPoint(104)[1]) * 0.96f,
                points.getPoint(104)[0] + (points.getPoint(53)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(53)[1] - points.getPoint(104)[1]) * 0.96f,
                points.getPoint(104)[0] + (points.getPoint(72)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(72)[1] - points.getPoint(104)[1]) * 0.96f,

                points.getPoint(104)[0] + (points.getPoint(54)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(54)[1] - points.getPoint(104)[1]) * 0.96f,
                points.getPoint(104)[0] + (points.getPoint(55)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(55)[1] - points.getPoint(104)[1]) * 0.96f,
                points.getPoint(104)[0] + (points.getPoint(56)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(56)[1] - points.getPoint(104)[1]) * 0.96f,

                points.getPoint(104)[0] + (points.getPoint(73)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(73)[1] - points.getPoint(104)[1]) * 0.96f,
                points.getPoint(104)[0] + (points.getPoint(57)[0] - points.getPoint(104)[0]) * 0.96f,
                points.getPoint(104)[1] + (points.getPoint(57)[1] - points.getPoint(104)[1]) * 0.96f
        });
        pointList.add(new float[]{
                points.getPoint(105)[0] + (points.getPoint(58)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(58)[1] - points.getPoint(105)[1]) * 0.96f,
                points.getPoint(105)[0] + (points.getPoint(59)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(59)[1] - points.getPoint(105)[1]) * 0.96f,
                points.getPoint(105)[0] + (points.getPoint(75)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(75)[1] - points.getPoint(105)[1]) * 0.96f,

                points.getPoint(105)[0] + (points.getPoint(60)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(60)[1] - points.getPoint(105)[1]) * 0.96f,
                points.getPoint(105)[0] + (points.getPoint(61)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(61)[1] - points.getPoint(105)[1]) * 0.96f,
                points.getPoint(105)[0] + (points.getPoint(62)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(62)[1] - points.getPoint(105)[1]) * 0.96f,

                points.getPoint(105)[0] + (points.getPoint(76)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(76)[1] - points.getPoint(105)[1]) * 0.96f,
                points.getPoint(105)[0] + (points.getPoint(63)[0] - points.getPoint(105)[0]) * 0.96f,
                points.getPoint(105)[1] + (points.getPoint(63)[1] - points.getPoint(105)[1]) * 0.96f
        });

        // Both lists pass through withMidpoints, with the center-104 list first.
        eyeBrightenFilter.setEyeSourcePoints(MathUtils.withMidpoints(pointList.get(0)), MathUtils.withMidpoints(pointList.get(1)));

        // shader变量定义（用于眼睛变亮的图像生成）
        final PointF leftEyePoint = new PointF();
        {
            // 左眼变亮的采样点：35号点与65号点的中点,x值
            leftEyePoint.x = (points.getPoint(35)[0] + points.getPoint(65)[0]) / 2;
            // 左眼变亮的采样点：35号点与65号点的中点,y值
            leftEyePoint.y = (points.getPoint(35)[1] + points.getPoint(65)[1]) / 2;
        }
        final PointF rightEyePoint = new PointF();
        {
            // 右眼变亮的采样点：40号点与70号点的中点,x值（未被使用）
            rightEyePoint.x = (points.getPoint(40)[0] + points.getPoint(70)[0]) / 2;
            // 右眼变亮的采样点：40号点与70号点的中点,y值（未被使用）
            rightEyePoint.y = (points.getPoint(40)[1] + points.getPoint(70)[1]) / 2;
        }
        // 左眼采样色
        final int[] leftEyeColor = ColorSampler.sampleSourceColor(BmpData.sSrcBmp,
                new int[]{(int) (leftEyePoint.x * BmpData.sBmpWidth), (int) (leftEyePoint.y * BmpData.sBmpHeight)});
        // 转成GLSL中的vec3
        float[] leftEyeColorByte = new float[]{leftEyeColor[0] / 255.0f, leftEyeColor[1] / 255.0f, leftEyeColor[2] / 255.0f};
        // The pick color was sampled from sSrcBmp at the midpoint of landmarks 35 and 65,
        // truncated to pixels, then scaled to 0–1. Example: a sample of (230, 220, 210) becomes
        // about (0.902, 0.863, 0.824). sSrcBmp must be set when this factory runs.
        eyeBrightenFilter.setPickColor(leftEyeColorByte);
        return eyeBrightenFilter;
    }

    /**
     * 创建粉底滤镜
     */
    public static FoundationFilter createFoundation(FacePoints points, Context context) {
        // The foundation filter takes only the shader at construction; step sizes and the mask
        // bitmap are set afterwards.
        String smearFoundationFragmentShader = TextFileReader.readRawResource(context, R.raw.smear_foundation);
        FoundationFilter resultFoundationFilter = new FoundationFilter(smearFoundationFragmentShader);
        // Step sizes are one texel in texture coordinates: 1/height vertically and 1/width
        // horizontally. Example: a 1080×1920 image gives stepH ≈ 0.000926 and stepV ≈ 0.000521.
        resultFoundationFilter.setStepV(1f / BmpData.sBmpHeight);
        resultFoundationFilter.setStepH(1f / BmpData.sBmpWidth);
        // Unlike the provider-based factories, this mask is rendered right away on an ARGB_4444
        // copy of sSrcBmp. sSrcBmp must therefore be non-null and not recycled, and any exception
        // reaches the caller.
        Bitmap brows = new BlurredFeatureRenderer(points, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)).render();
        // The rendered bitmap is handed to the filter, and this method keeps no other reference to
        // it.
        resultFoundationFilter.setBitmap(brows);
        return resultFoundationFilter;
    }

    /**
     * 创建改发色滤镜
     */
    public static HairColorFilter createHairColor(Context context) {
        // Changing hair color needs no landmarks; it works from the hair mask held in BmpData.
        String hairColorFragmentShader = TextFileReader.readRawResource(context, R.raw.change_hair_color);
        HairColorFilter hairColorFilter = new HairColorFilter(hairColorFragmentShader);
        // The filter holds the reference that is current at creation; assigning a new bitmap to
        // BmpData.sHairRegionBmp afterwards does not reach it.
        hairColorFilter.setBitmap(BmpData.sHairRegionBmp);
        // These are single-pixel steps as in the foundation filter: 1/width horizontally and
        // 1/height vertically.
        hairColorFilter.setSingleStepH(1f / BmpData.sBmpWidth);
        hairColorFilter.setSingleStepV(1f / BmpData.sBmpHeight);
        return hairColorFilter;
    }

    /**
     * 创建口红滤镜
     */
    public static LipstickFilter createLipstick(final FacePoints points, Context context) {
        // LipstickFilter receives the landmarks and shader; it then gets two textures and a
        // sampled lip color.
        String fragmentShader = TextFileReader.readRawResource(context, R.raw.smear_lipstick);
        LipstickFilter lipstickFilter = new LipstickFilter(points, fragmentShader);
        // Texture 2 is the lip mask, rebuilt on each request. It uses an ARGB_8888 copy, while the
        // other masks in this class use ARGB_4444.
        lipstickFilter.setTexture2(new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bmp;
                // The same guard as the cheek provider: copy only a present, non-recycled source,
                // otherwise pass null to LipMaskBuilder.
                if (BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()) {
                    bmp = new LipMaskBuilder(points, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_8888, true)).render();
                } else {
                    bmp = new LipMaskBuilder(points, null).render();
                }

                return bmp;
            }
        }, true);
        // Texture 3 is registered with false, where texture 2 was registered with true.
        lipstickFilter.setTexture3(new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                // Returns the live static reference, not a copy, so the filter gets whatever
                // sSrcBmp holds at the moment it asks, including null.
                return BmpData.sSrcBmp;
            }
        }, false);
        // The average lip color is sampled now, at creation. The providers above do not refresh
        // it.
        float[] lipColor = sampleLipColor(points);
        lipstickFilter.setAvgLipColor(lipColor);
        return lipstickFilter;
    }

    /**
     * 创建鼻影滤镜
     */
    public static NoseShadowFilter createNoseShadow(final FacePoints points, Context context) {
        //创建图片特效填充效果shader
        String shader = TextFileReader.readRawResource(context, R.raw.change_nose_shadow);
        // NoseShadowFilter gets the landmarks and shader; its only texture is attached next.
        NoseShadowFilter noseShadowFilter = new NoseShadowFilter(points, shader);
        // The nose shadow mask is built lazily from an ARGB_4444 copy of sSrcBmp.
        noseShadowFilter.setTexture(new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bmp;
                try {
                    bmp = new NoseShadowBitmap(points, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)).render();
                } catch (Exception e) {
                    // As in the degloss provider, any failure is turned into a null bitmap.
                    return null;
                }
                return bmp;
            }
        }, true);
        return noseShadowFilter;
    }

    /**
     * 创建去黑眼圈效果，构造肤色绘制滤镜并渲染。
     */
    public static void applyWipeBlack(final FacePoints points, final Context context, final FilterCallback<RemovePouchFilter> callback) {
        String fragmentShader = TextFileReader.readRawResource(context, R.raw.wipeblack_fragment_shader);
        // A SkinToneFilter is configured here; its points and sample positions are all set before
        // it is rendered.
        SkinToneFilter removePouchFilter = new SkinToneFilter(fragmentShader);
        // Skin sample positions: the left is the midpoint of landmarks 7 and 55, the right the
        // midpoint of landmarks 25 and 58.
        final float[] leftCheekPosition = {
                (points.getPoint(7)[0] + points.getPoint(55)[0]) / 2,
                (points.getPoint(7)[1] + points.getPoint(55)[1]) / 2};
        final float[] rightCheekPosition = {
                (points.getPoint(25)[0] + points.getPoint(58)[0]) / 2,
                (points.getPoint(25)[1] + points.getPoint(58)[1]) / 2};

        // Five x,y points per side. Left: landmark 78; the midpoint of 73 and 82; the midpoint of
        // 7 and 52; a point 1.4 times as far from 104 as 52 is; and landmark 73. Example for the
        // fourth: p104=(0.40,0.40) and p52=(0.30,0.40) give x = 0.40 − 0.10×1.4 = 0.26. The right
        // side mirrors this with 79, 76/83, 25/61, 105 toward 61, and 76.
        removePouchFilter.setPoints(
                new float[]{
                        points.getPoint(78)[0], points.getPoint(78)[1],
                        (points.getPoint(73)[0] + points.getPoint(82)[0]) / 2, (points.getPoint(73)[1] + points.getPoint(82)[1]) / 2,
                        (points.getPoint(7)[0] + points.getPoint(52)[0]) / 2, (points.getPoint(7)[1] + points.getPoint(52)[1]) / 2,
                        points.getPoint(104)[0] + (points.getPoint(52)[0] - points.getPoint(104)[0]) * 1.4f,
                        points.getPoint(104)[1] + (points.getPoint(52)[1] - points.getPoint(104)[1]) * 1.4f,
                        points.getPoint(73)[0], points.getPoint(73)[1],
                },
                new float[]{
                        points.getPoint(79)[0], points.getPoint(79)[1],
                        (points.getPoint(76)[0] + points.getPoint(83)[0]) / 2, (points.getPoint(76)[1] + points.getPoint(83)[1]) / 2,
                        (points.getPoint(25)[0] + points.getPoint(61)[0]) / 2, (points.getPoint(25)[1] + points.getPoint(61)[1]) / 2,
                        points.getPoint(105)[0] + (points.getPoint(61)[0] - points.getPoint(105)[0]) * 1.4f,
                        points.getPoint(105)[1] + (points.getPoint(61)[1] - points.getPoint(105)[1]) * 1.4f,
                        points.getPoint(76)[0], points.getPoint(76)[1],
                }
        );
        // Sample positions are set last. Rendering then targets sFairBmp, and the callback object
        // receives the context, the landmarks and the caller's callback.
        removePouchFilter.setSkinSamplePoints(leftCheekPosition, rightCheekPosition);
        // Renders onto sFairBmp asynchronously. The result reaches the caller only through
        // PouchGaussianCallback.
        FilterRenderer.render(BmpData.sFairBmp, removePouchFilter, new PouchGaussianCallback(context, points, callback));
    }

    /**
     * Creates a face contour filter whose face texture is produced on request by
     * BlurredFeatureRenderer on an ARGB_4444 copy of sSrcBmp. createFoundation runs the same
     * renderer eagerly. Any failure during the copy or the render yields null instead of an
     * exception.
     */
    public static FaceContourFilter createFaceContour(final FacePoints points, Context context) {
        FaceContourFilter faceContourFilter = new FaceContourFilter(context, points);
        faceContourFilter.setFaceTexture(new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bmp;
                try {
                    bmp = new BlurredFeatureRenderer(points,
                            BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)).render();
                } catch (Exception e) {
                    return null;
                }
                return bmp;
            }
        });
        return faceContourFilter;
    }

    /**
     * Builds a SkinSmoothFilter from the whitetooth fragment shader and a SkinMaskBuilder texture
     * produced on request. Its sampling offset is scaled to the distance between landmarks 43 and
     * 49.
     */
    public static SkinSmoothFilter createWhiteTeeth(final FacePoints points, Context context) {
        String fragmentShader = TextFileReader.readRawResource(context, R.raw.whitetooth_fragment_shader);
        SkinSmoothFilter smoothSkinFilter = new SkinSmoothFilter(points, fragmentShader);
        smoothSkinFilter.setTexture(new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                Bitmap bitmap;
                // The same guard as the cheek and lip providers: copy only a present, non-recycled
                // source, otherwise pass null.
                if (BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()) {
                    bitmap = new SkinMaskBuilder(points, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)).render();
                } else {
                    bitmap = new SkinMaskBuilder(points, null).render();
                }
                return bitmap;
            }
        }, true);
        // The Euclidean distance between landmarks 43 and 49, in normalized coordinates.
        float lineDistance = (float) Math.sqrt((points.getPoint(49)[0] - points.getPoint(43)[0])
                * (points.getPoint(49)[0] - points.getPoint(43)[0])
                + (points.getPoint(49)[1] - points.getPoint(43)[1])
                * (points.getPoint(49)[1] - points.getPoint(43)[1]));
        // The offset grows linearly with that distance as d × 3.8 / 480. Example: d = 0.30 gives
        // 0.30 × 3.8 / 480 = 0.002375.
        float stepOffsetScale = lineDistance * 3.8f / 480;
        // The first argument is multiplied by height/width; the second is passed unchanged.
        // Example: 0.002375 on a 1080×1920 image gives 0.002375 × 1920 / 1080 ≈ 0.004222 and
        // 0.002375. Evaluation runs left to right in float, so the int division never truncates.
        smoothSkinFilter.setStepOffset(stepOffsetScale * BmpData.sBmpHeight / BmpData.sBmpWidth, stepOffsetScale);
        return smoothSkinFilter;
    }

    /**
     * 采样嘴唇区域的平均颜色。
     */
    private static float[] sampleLipColor(final FacePoints points) {
        // lipColor starts as all zeros. If anything below throws, the array is returned with those
        // zeros, or with whichever channels were already filled.
        float[] lipColor = new float[4];
        try {
            // Seventeen sample pixels, each at the midpoint of a landmark pair. getMidpointPixel
            // returns -1 for a midpoint off the image or when sSrcBmp is null.
            int[] mColor = new int[17];
            mColor[0] = getMidpointPixel(points, 85, 97);
            mColor[1] = getMidpointPixel(points, 85, 96);
            mColor[2] = getMidpointPixel(points, 86, 97);
            mColor[3] = getMidpointPixel(points, 86, 98);
            mColor[4] = getMidpointPixel(points, 87, 98);
            mColor[5] = getMidpointPixel(points, 88, 98);
            mColor[6] = getMidpointPixel(points, 88, 99);
            mColor[7] = getMidpointPixel(points, 89, 99);
            mColor[8] = getMidpointPixel(points, 85, 98);
            mColor[9] = getMidpointPixel(points, 89, 98);
            mColor[10] = getMidpointPixel(points, 95, 103);
            mColor[11] = getMidpointPixel(points, 94, 102);
            mColor[12] = getMidpointPixel(points, 93, 102);
            mColor[13] = getMidpointPixel(points, 92, 102);
            mColor[14] = getMidpointPixel(points, 91, 101);
            mColor[15] = getMidpointPixel(points, 101, 102);
            mColor[16] = getMidpointPixel(points, 102, 103);
            // In the red pass, -1 samples are skipped and the kept samples are counted. That count
            // is reused by the green and blue passes, which skip the same entries.
            int avagerPixelValue = 0;
            int avagerPixelCnt = 0;
            for (int i = 0; i < mColor.length; ++i) {
                if (mColor[i] != -1) {
                    avagerPixelValue += Color.red(mColor[i]);
                    avagerPixelCnt++;
                }
            }
            // If no sample was usable, opaque pure red {1, 0, 0, 1} is returned rather than
            // dividing by zero.
            if (avagerPixelCnt == 0) {
                return new float[]{1f, 0f, 0f, 1f};
            }
            // Integer division truncates before the value is scaled to 0–1. Example: reds of 200,
            // 180 and 191 sum to 571, and 571 / 3 = 190, giving 190 / 255 ≈ 0.745.
            avagerPixelValue /= avagerPixelCnt;
            lipColor[0] = avagerPixelValue / 255.0f;

            avagerPixelValue = 0;
            // The green pass applies the same -1 test and reuses avagerPixelCnt from the red pass.
            for (int i = 0; i < mColor.length; ++i) {
                if (mColor[i] != -1) {
                    avagerPixelValue += Color.green(mColor[i]);
                }
            }
            avagerPixelValue /= avagerPixelCnt;
            lipColor[1] = avagerPixelValue / 255.0f;

            avagerPixelValue = 0;
            // The blue pass follows the same pattern as green.
            for (int i = 0; i < mColor.length; ++i) {
                if (mColor[i] != -1) {
                    avagerPixelValue += Color.blue(mColor[i]);
                }
            }
            avagerPixelValue /= avagerPixelCnt;
            lipColor[2] = avagerPixelValue / 255.0f;
            // Alpha is set to 1.0 once all three channels have been averaged.
            lipColor[3] = 1.0f;
        } catch (Throwable e) {
            // The stack trace is printed and the partly filled array is still returned.
            e.printStackTrace();
        }
        return lipColor;
    }

    /**
     * 在指定坐标附近采样平均颜色。
     */
    private static float[] sampleAverageColor(int positionX, int positionY) {
        int x, y;
        int pixel;
        float[] color = new float[4];
        int sum_red = 0, sum_green = 0, sum_blue = 0;
        int totalCount = 0;

        // Samples a 10×10 grid of pixels spaced 7 apart. The offsets 7 × (i − 5) run −35, −28, …,
        // 28, so the grid spans 63 pixels on each axis and its center sits 3.5 pixels left of and
        // above the given point. Example: a center of (420, 1100) covers x 385–448 and y
        // 1065–1128.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                x = positionX + 7 * (i - 5);
                y = positionY + 7 * (j - 5);
                // Off-image positions are skipped rather than clamped, so a center near the border
                // averages fewer than 100 pixels.
                if (isInBounds(x, y)) {
                    totalCount++;
                    // Reads sSrcBmp directly, so it must be non-null whenever this helper runs.
                    pixel = BmpData.sSrcBmp.getPixel(x, y);
                    sum_red += Color.red(pixel);
                    sum_green += Color.green(pixel);
                    sum_blue += Color.blue(pixel);
                }
            }
        }

        // Alpha is always 1.0. When no grid pixel is in bounds, red, green and blue stay 0.
        color[3] = 1.0f;
        if (totalCount > 0) {
            // The sums fit easily in an int, at most 100 × 255 = 25500 per channel; the 1.0f
            // factor makes the divisions float.
            color[0] = sum_red * 1.0f / totalCount / 255;
            color[1] = sum_green * 1.0f / totalCount / 255;
            color[2] = sum_blue * 1.0f / totalCount / 255;
        }

        return color;
    }

    /**
     * The bounds come from BmpData.sBmpWidth and sBmpHeight, not from sSrcBmp itself, so those
     * fields must match the bitmap's real size for getPixel to stay in range.
     */
    private static boolean isInBounds(int x, int y) {
        int width = BmpData.sBmpWidth;
        int height = BmpData.sBmpHeight;
        // The upper bounds are exclusive: with a width of 1000, valid x runs 0–999.
        return (x >= 0 && x < width && y >= 0 && y < height);
    }

    /**
     * Returns the ARGB pixel of sSrcBmp at the midpoint of two landmarks, or -1 when the midpoint
     * fails ColorSampler.isInBitmap or sSrcBmp is null.
     */
    private static int getMidpointPixel(FacePoints points, int index1, int index2) {
        float[] p1 = points.getPoint(index1);
        float[] p2 = points.getPoint(index2);
        // Example: p1=(0.45,0.70) and p2=(0.55,0.72) on a 1000×2000 image give (500, 1420),
        // truncated toward zero.
        int positionX = (int) ((p1[0] + p2[0]) * 0.5f * BmpData.sBmpWidth);
        int positionY = (int) ((p1[1] + p2[1]) * 0.5f * BmpData.sBmpHeight);
        if (ColorSampler.isInBitmap(positionX, positionY)) {
            Bitmap srcBmp = BmpData.sSrcBmp;
            // The null check is made on a local copy of the static reference, so the bitmap tested
            // is the same one read from.
            if (srcBmp != null) {
                return srcBmp.getPixel(positionX, positionY);
            }
        }
        // -1 is the "no sample" marker that sampleLipColor skips.
        return -1;
    }

    /**
     * 滤镜创建完成后的统一回调接口。
     */
    public interface FilterCallback<T extends GPUImageFilter> {
        /**
         * 特效滤镜创建完成后的回调
         *
         * @param filter 对应的 GPUImageFilter 对象
         */
        void onFilterReady(T filter);
    }
}
