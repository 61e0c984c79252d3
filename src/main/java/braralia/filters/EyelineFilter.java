/*
 * Draws a face image and then blends an eyeline texture over it through two meshes of 40
 * triangles, one for each eye. onFacePointsChanged shrinks each eye outline toward a reference
 * point, passes the result to setEyePoints and clears meshesBuilt. The next draw then calls
 * buildWarpMeshes, which lays out source vertices from those eye points and from the landmark
 * arrays given to setLandmarkPoints, and maps them through a PointMapper into target positions.
 * Fixed texture coordinates pair with those positions vertex for vertex. Uniform updates and the
 * eyeline texture upload are queued with runOnDraw and run inside draw once the program is bound,
 * and both setLandmarkPoints and setEyePoints must have run before the first draw.
 */
package braralia.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import makeup.EyelineBitmapProvider;
import makeup.ThemeManager;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.data.ThemeParam;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

import app.beauty.filter.BitmapTextureFilter;
import app.beauty.filter.FacePointsListener;
import app.beauty.filter.ValueListener;
import app.facepaint.BitmapProvider;
import app.makeup.FacePointAdjuster;
import app.geometry.MathUtils;
import app.geometry.PointMapper;

/**
 * 按面部关键点把眼线纹理贴到两只眼睛周围的三角网格上，并与底图混合
 */

public class EyelineFilter extends BitmapTextureFilter implements FacePointsListener, ValueListener{
    /**
     * Holds the raw arrays last passed to setEyePoints, by reference, so copyFilter can hand them
     * on to its copy. upperEyePts feeds the first mesh and lowerEyePts the second, through the
     * per-point copies declared further down.
     */
    private float[] upperEyePts;
    private float[] lowerEyePts;

    /**
     * Passed unchanged to every bitmap provider created by createEyelineProvider and to the
     * constructor of each copy.
     */
    private Context appContext;
    /**
     * buildWarpMeshes reads only indices 0 and 1 of each landmark array, and these points form the
     * outer frame of the meshes. Each of the 20 arrays is used by exactly one of the two meshes.
     * All are set together by setLandmarkPoints, and onFacePointsChanged never changes them, so
     * they stay as given until the next setLandmarkPoints call. A null array makes the next mesh
     * build throw NullPointerException.
     */
    private float[] leftBrowPts;
    private float[] rightBrowPts;
    private float[] leftEyeTopPts;
    private float[] leftEyeBottomPts;
    private float[] leftEyeCornerPts;
    private float[] rightEyeTopPts;
    private float[] rightEyeBottomPts;
    private float[] rightEyeCornerPts;
    private float[] noseBridgePts;
    private float[] leftCheekPts;
    private float[] rightCheekPts;
    private float[] chinPts;
    private float[] mouthLeftPts;
    private float[] mouthRightPts;
    private float[] mouthTopPts;
    private float[] mouthBottomPts;
    private float[] lipInnerPts;
    private float[] lipOuterPts;
    private float[] noseTipPts;
    private float[] eyeCornerShape;
    /**
     * RGBA colour sent to colorRGBTexture in the eyeline pass. setTintColor stores the caller's
     * array itself, so a later write to that array shows in the next draw, and the filter returned
     * by copyFilter shares the same array.
     */
    private float[] tintColor = new float[]{0.9f, 0.1f, 0.2f, 1.0f};
    /**
     * Written to mixCOEF for the eyeline pass only; the base pass always sends 1.0. Values from
     * onValueChanged reach this field without clamping, so the range is whatever the caller sends.
     */
    private float mixIntensity = 0.5f;
    /**
     * Queued for isOrigin only from onInit. Every draw that passes the initialization check then
     * sets isOrigin itself, to 1.0 for the base pass and 0.0 for the eyeline pass.
     */
    private float originStrength = 1.0f;
    /**
     * The three locations are 0 until onInit looks them up. If the fragment shader lacks one of
     * the names, its location is -1, and OpenGL ES ignores glUniform calls made with -1.
     */
    private int mixCoefLocation;
    private int colorLocation;
    private int isOriginLocation;

    /**
     * fragmentShader must declare mixCOEF, colorRGBTexture and isOrigin for the lookups in onInit,
     * and read the varying textureCoordinate that VERTEX_SHADER writes. The source string is kept
     * so that copyFilter can build an identical filter.
     */
    public EyelineFilter(String fragmentShader, Context appContext) {
        super(VERTEX_SHADER, fragmentShader);
        this.fragmentSource = fragmentShader;
        this.appContext = appContext;
        // Java runs the instance field initializers right after the super call, so
        // rightEyelineTexCoords is already filled when this line runs. The conversion happens once
        // per instance. A copy made by copyFilter goes through this constructor and converts its
        // own fresh array, rather than converting this filter's array a second time.
        MathUtils.mirrorPoints(rightEyelineTexCoords, rightEyelineTexCoords);//右眼网格的纹理坐标就地转换
    }

    /**
     * Passes the position through as clip space with w forced to 1.0 and forwards the texture
     * coordinate. draw supplies both attributes with 2 components, so the z used here is the
     * OpenGL default of 0, and the quad and both meshes lie in the same plane.
     */
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " varying vec2 textureCoordinate;\n" +
            " void main()\n" +
            "{    gl_Position = vec4(position.xyz, 1.0);    textureCoordinate = inputTextureCoordinate.xy;" +
            "\n}";
    /**
     * Read only by copyFilter, which passes it to the copy's constructor.
     */
    private String fragmentSource;
    //纹理四周的网格点
    float[] gridCornerBL = new float[]{0.0f, 0.0f};
    /**
     * The grid points sit on the bottom edge (y 0) and top edge (y 1) at x 0, 0.25, 0.5, 0.75 and
     * 1. Together with the eyelid points below, they are read by the initializers of
     * leftEyelineTexCoords and rightEyelineTexCoords, so they must stay declared above those
     * arrays: Java rejects a forward reference inside a field initializer. Their values are copied
     * into the arrays at construction, so changing one of these fields later does not move the
     * mesh.
     */
    float[] gridCornerBR = new float[]{1.0f, 0.0f};
    float[] gridBottom75 = new float[]{0.75f, 0.0f};
    float[] gridBottomMid = new float[]{0.5f, 0.0f};
    float[] gridBottom25 = new float[]{0.25f, 0.0f};
    float[] gridCornerTL = new float[]{0.0f, 1.0f};
    float[] gridCornerTR = new float[]{1.0f, 1.0f};
    float[] gridTop75 = new float[]{0.75f, 1.0f};
    float[] gridTopMid = new float[]{0.5f, 1.0f};
    float[] gridTop25 = new float[]{0.25f, 1.0f};
    //第一只眼的网格点（由 setEyePoints 设置）
    float[] upperEyePt0;
    /**
     * setEyePoints fills these with two-float copies of pairs 0 to 15 of upperEyePts. In the first
     * mesh, upperEyePt0 to upperEyePt11 take texture points eyelidPt0 to eyelidPt11, and
     * upperEyePt12 to upperEyePt15 take eyelidRingPt0 to eyelidRingPt3.
     */
    float[] upperEyePt1;
    float[] upperEyePt2;
    float[] upperEyePt3;
    float[] upperEyePt4;
    float[] upperEyePt5;
    float[] upperEyePt6;
    float[] upperEyePt7;
    float[] upperEyePt8;
    float[] upperEyePt9;
    float[] upperEyePt10;
    float[] upperEyePt11;
    float[] upperEyePt12;
    float[] upperEyePt13;
    float[] upperEyePt14;
    float[] upperEyePt15;
    //第二只眼的网格点（由 setEyePoints 设置）
    float[] lowerEyePt0;
    /**
     * The same layout for lowerEyePts and the second mesh: lowerEyePt0 to lowerEyePt15 take
     * eyelidRingPt4 to eyelidRingPt19 in order. For example, lowerEyePt12 is drawn with
     * eyelidRingPt16.
     */
    float[] lowerEyePt1;
    float[] lowerEyePt2;
    float[] lowerEyePt3;
    float[] lowerEyePt4;
    float[] lowerEyePt5;
    float[] lowerEyePt6;
    float[] lowerEyePt7;
    float[] lowerEyePt8;
    float[] lowerEyePt9;
    float[] lowerEyePt10;
    float[] lowerEyePt11;
    float[] lowerEyePt12;
    float[] lowerEyePt13;
    float[] lowerEyePt14;
    float[] lowerEyePt15;
    //眼线图层内部的网格纹理坐标
    float[] eyelidPt0 = new float[]{0.31777778f, 0.47833332f};
    float[] eyelidPt1 = new float[]{0.35147223f, 0.43413544f};
    float[] eyelidPt2 = new float[]{0.40666667f, 0.395f};
    float[] eyelidPt3 = new float[]{0.45677775f, 0.36139584f};
    float[] eyelidPt4 = new float[]{0.5088889f, 0.35f};
    float[] eyelidPt5 = new float[]{0.5631597f, 0.36f};
    float[] eyelidPt6 = new float[]{0.6155556f, 0.38666666f};
    float[] eyelidPt7 = new float[]{0.6691458f, 0.43413544f};
    float[] eyelidPt8 = new float[]{0.70111114f, 0.47833332f};
    float[] eyelidPt9 = new float[]{0.6691458f, 0.52336454f};
    float[] eyelidPt10 = new float[]{0.6155556f, 0.56333333f};
    float[] eyelidPt11 = new float[]{0.5631597f, 0.5894375f};
    float[] eyelidRingPt0 = new float[]{0.5088889f, 0.6016667f};
    float[] eyelidRingPt1 = new float[]{0.45677775f, 0.5894375f};
    float[] eyelidRingPt2 = new float[]{0.40666667f, 0.56333333f};
    float[] eyelidRingPt3 = new float[]{0.35147223f, 0.52336454f};
    float[] eyelidRingPt4 = new float[]{0.29888886f, 0.47833332f};
    float[] eyelidRingPt5 = new float[]{0.33085418f, 0.43413544f};
    float[] eyelidRingPt6 = new float[]{0.38444442f, 0.38666666f};
    float[] eyelidRingPt7 = new float[]{0.4368403f, 0.36f};
    float[] eyelidRingPt8 = new float[]{0.4911111f, 0.35f};
    float[] eyelidRingPt9 = new float[]{0.54322225f, 0.36139584f};
    float[] eyelidRingPt10 = new float[]{0.59333336f, 0.395f};
    float[] eyelidRingPt11 = new float[]{0.64852774f, 0.43413544f};
    float[] eyelidRingPt12 = new float[]{0.68222225f, 0.47833332f};
    float[] eyelidRingPt13 = new float[]{0.64852774f, 0.52336454f};
    float[] eyelidRingPt14 = new float[]{0.59333336f, 0.56333333f};
    float[] eyelidRingPt15 = new float[]{0.54322225f, 0.5894375f};
    float[] eyelidRingPt16 = new float[]{0.4911111f, 0.6016667f};
    float[] eyelidRingPt17 = new float[]{0.4368403f, 0.5894375f};
    float[] eyelidRingPt18 = new float[]{0.38444442f, 0.56333333f};
    float[] eyelidRingPt19 = new float[]{0.33085418f, 0.52336454f};

    //第一只眼眼线网格的纹理坐标，每三个点组成一个三角形
    float[] leftEyelineTexCoords = new float[]{
            gridCornerBL[0], gridCornerBL[1], eyelidPt0[0], eyelidPt0[1], gridCornerTL[0], gridCornerTL[1],
            gridCornerBL[0], gridCornerBL[1], eyelidPt0[0], eyelidPt0[1], eyelidPt1[0], eyelidPt1[1],
            gridCornerBL[0], gridCornerBL[1], eyelidPt1[0], eyelidPt1[1], gridBottom25[0], gridBottom25[1],
            eyelidPt1[0], eyelidPt1[1], eyelidPt2[0], eyelidPt2[1], gridBottom25[0], gridBottom25[1],
            gridBottom25[0], gridBottom25[1], eyelidPt2[0], eyelidPt2[1], eyelidPt3[0], eyelidPt3[1],
            gridBottom25[0], gridBottom25[1], gridBottomMid[0], gridBottomMid[1], eyelidPt3[0], eyelidPt3[1],
            eyelidPt3[0], eyelidPt3[1], eyelidPt4[0], eyelidPt4[1], gridBottomMid[0], gridBottomMid[1],
            eyelidPt4[0], eyelidPt4[1], eyelidPt5[0], eyelidPt5[1], gridBottomMid[0], gridBottomMid[1],
            gridBottomMid[0], gridBottomMid[1], eyelidPt5[0], eyelidPt5[1], gridBottom75[0], gridBottom75[1],
            eyelidPt5[0], eyelidPt5[1], eyelidPt6[0], eyelidPt6[1], gridBottom75[0], gridBottom75[1],
            eyelidPt6[0], eyelidPt6[1], eyelidPt7[0], eyelidPt7[1], gridBottom75[0], gridBottom75[1],
            gridBottom75[0], gridBottom75[1], eyelidPt7[0], eyelidPt7[1], gridCornerBR[0], gridCornerBR[1],
            eyelidPt7[0], eyelidPt7[1], eyelidPt8[0], eyelidPt8[1], gridCornerBR[0], gridCornerBR[1],
            gridCornerBR[0], gridCornerBR[1], eyelidPt8[0], eyelidPt8[1], gridCornerTR[0], gridCornerTR[1],
            eyelidPt8[0], eyelidPt8[1], gridCornerTR[0], gridCornerTR[1], eyelidPt9[0], eyelidPt9[1],
            eyelidPt9[0], eyelidPt9[1], gridCornerTR[0], gridCornerTR[1], gridTop75[0], gridTop75[1],
            eyelidPt9[0], eyelidPt9[1], gridTop75[0], gridTop75[1], eyelidPt10[0], eyelidPt10[1],
            eyelidPt10[0], eyelidPt10[1], gridTop75[0], gridTop75[1], eyelidPt11[0], eyelidPt11[1],
            eyelidPt11[0], eyelidPt11[1], gridTop75[0], gridTop75[1], gridTopMid[0], gridTopMid[1],
            gridTopMid[0], gridTopMid[1], eyelidPt11[0], eyelidPt11[1], eyelidRingPt0[0], eyelidRingPt0[1],
            eyelidRingPt0[0], eyelidRingPt0[1], gridTopMid[0], gridTopMid[1], eyelidRingPt1[0], eyelidRingPt1[1],
            eyelidRingPt1[0], eyelidRingPt1[1], gridTopMid[0], gridTopMid[1], gridTop25[0], gridTop25[1],
            gridTop25[0], gridTop25[1], eyelidRingPt2[0], eyelidRingPt2[1], eyelidRingPt1[0], eyelidRingPt1[1],
            gridTop25[0], gridTop25[1], eyelidRingPt2[0], eyelidRingPt2[1], eyelidRingPt3[0], eyelidRingPt3[1],
            gridCornerTL[0], gridCornerTL[1], gridTop25[0], gridTop25[1], eyelidRingPt3[0], eyelidRingPt3[1],
            gridCornerTL[0], gridCornerTL[1], eyelidRingPt3[0], eyelidRingPt3[1], eyelidPt0[0], eyelidPt0[1],
            eyelidPt0[0], eyelidPt0[1], eyelidRingPt3[0], eyelidRingPt3[1], eyelidPt1[0], eyelidPt1[1],
            eyelidPt1[0], eyelidPt1[1], eyelidRingPt3[0], eyelidRingPt3[1], eyelidRingPt2[0], eyelidRingPt2[1],
            eyelidPt1[0], eyelidPt1[1], eyelidRingPt2[0], eyelidRingPt2[1], eyelidPt2[0], eyelidPt2[1],
            eyelidPt2[0], eyelidPt2[1], eyelidRingPt2[0], eyelidRingPt2[1], eyelidRingPt1[0], eyelidRingPt1[1],
            eyelidPt2[0], eyelidPt2[1], eyelidRingPt1[0], eyelidRingPt1[1], eyelidPt3[0], eyelidPt3[1],
            eyelidPt3[0], eyelidPt3[1], eyelidRingPt1[0], eyelidRingPt1[1], eyelidRingPt0[0], eyelidRingPt0[1],
            eyelidPt3[0], eyelidPt3[1], eyelidRingPt0[0], eyelidRingPt0[1], eyelidPt4[0], eyelidPt4[1],
            eyelidPt4[0], eyelidPt4[1], eyelidRingPt0[0], eyelidRingPt0[1], eyelidPt11[0], eyelidPt11[1],
            eyelidPt4[0], eyelidPt4[1], eyelidPt11[0], eyelidPt11[1], eyelidPt5[0], eyelidPt5[1],
            eyelidPt5[0], eyelidPt5[1], eyelidPt11[0], eyelidPt11[1], eyelidPt10[0], eyelidPt10[1],
            eyelidPt5[0], eyelidPt5[1], eyelidPt10[0], eyelidPt10[1], eyelidPt6[0], eyelidPt6[1],
            eyelidPt6[0], eyelidPt6[1], eyelidPt10[0], eyelidPt10[1], eyelidPt9[0], eyelidPt9[1],
            eyelidPt6[0], eyelidPt6[1], eyelidPt9[0], eyelidPt9[1], eyelidPt7[0], eyelidPt7[1],
            eyelidPt7[0], eyelidPt7[1], eyelidPt9[0], eyelidPt9[1], eyelidPt8[0], eyelidPt8[1]
    };
    //第二只眼眼线网格的纹理坐标，每三个点组成一个三角形
    float[] rightEyelineTexCoords = new float[]{
            gridCornerBL[0], gridCornerBL[1], eyelidRingPt4[0], eyelidRingPt4[1], gridCornerTL[0], gridCornerTL[1],
            gridCornerBL[0], gridCornerBL[1], eyelidRingPt4[0], eyelidRingPt4[1], eyelidRingPt5[0], eyelidRingPt5[1],
            gridCornerBL[0], gridCornerBL[1], eyelidRingPt5[0], eyelidRingPt5[1], gridBottom25[0], gridBottom25[1],
            eyelidRingPt5[0], eyelidRingPt5[1], eyelidRingPt6[0], eyelidRingPt6[1], gridBottom25[0], gridBottom25[1],
            gridBottom25[0], gridBottom25[1], eyelidRingPt6[0], eyelidRingPt6[1], eyelidRingPt7[0], eyelidRingPt7[1],
            gridBottom25[0], gridBottom25[1], gridBottomMid[0], gridBottomMid[1], eyelidRingPt7[0], eyelidRingPt7[1],
            eyelidRingPt7[0], eyelidRingPt7[1], eyelidRingPt8[0], eyelidRingPt8[1], gridBottomMid[0], gridBottomMid[1],
            eyelidRingPt8[0], eyelidRingPt8[1], eyelidRingPt9[0], eyelidRingPt9[1], gridBottomMid[0], gridBottomMid[1],
            gridBottomMid[0], gridBottomMid[1], eyelidRingPt9[0], eyelidRingPt9[1], gridBottom75[0], gridBottom75[1],
            eyelidRingPt9[0], eyelidRingPt9[1], eyelidRingPt10[0], eyelidRingPt10[1], gridBottom75[0], gridBottom75[1],
            eyelidRingPt10[0], eyelidRingPt10[1], eyelidRingPt11[0], eyelidRingPt11[1], gridBottom75[0], gridBottom75[1],
            gridBottom75[0], gridBottom75[1], eyelidRingPt11[0], eyelidRingPt11[1], gridCornerBR[0], gridCornerBR[1],
            eyelidRingPt11[0], eyelidRingPt11[1], eyelidRingPt12[0], eyelidRingPt12[1], gridCornerBR[0], gridCornerBR[1],
            gridCornerBR[0], gridCornerBR[1], eyelidRingPt12[0], eyelidRingPt12[1], gridCornerTR[0], gridCornerTR[1],
            eyelidRingPt12[0], eyelidRingPt12[1], gridCornerTR[0], gridCornerTR[1], eyelidRingPt13[0], eyelidRingPt13[1],
            eyelidRingPt13[0], eyelidRingPt13[1], gridCornerTR[0], gridCornerTR[1], gridTop75[0], gridTop75[1],
            eyelidRingPt13[0], eyelidRingPt13[1], gridTop75[0], gridTop75[1], eyelidRingPt14[0], eyelidRingPt14[1],
            eyelidRingPt14[0], eyelidRingPt14[1], gridTop75[0], gridTop75[1], eyelidRingPt15[0], eyelidRingPt15[1],
            eyelidRingPt15[0], eyelidRingPt15[1], gridTop75[0], gridTop75[1], gridTopMid[0], gridTopMid[1],
            gridTopMid[0], gridTopMid[1], eyelidRingPt15[0], eyelidRingPt15[1], eyelidRingPt16[0], eyelidRingPt16[1],
            eyelidRingPt16[0], eyelidRingPt16[1], gridTopMid[0], gridTopMid[1], eyelidRingPt17[0], eyelidRingPt17[1],
            eyelidRingPt17[0], eyelidRingPt17[1], gridTopMid[0], gridTopMid[1], gridTop25[0], gridTop25[1],
            gridTop25[0], gridTop25[1], eyelidRingPt18[0], eyelidRingPt18[1], eyelidRingPt17[0], eyelidRingPt17[1],
            gridTop25[0], gridTop25[1], eyelidRingPt18[0], eyelidRingPt18[1], eyelidRingPt19[0], eyelidRingPt19[1],
            gridCornerTL[0], gridCornerTL[1], gridTop25[0], gridTop25[1], eyelidRingPt19[0], eyelidRingPt19[1],
            gridCornerTL[0], gridCornerTL[1], eyelidRingPt19[0], eyelidRingPt19[1], eyelidRingPt4[0], eyelidRingPt4[1],
            eyelidRingPt4[0], eyelidRingPt4[1], eyelidRingPt19[0], eyelidRingPt19[1], eyelidRingPt5[0], eyelidRingPt5[1],
            eyelidRingPt5[0], eyelidRingPt5[1], eyelidRingPt19[0], eyelidRingPt19[1], eyelidRingPt18[0], eyelidRingPt18[1],
            eyelidRingPt5[0], eyelidRingPt5[1], eyelidRingPt18[0], eyelidRingPt18[1], eyelidRingPt6[0], eyelidRingPt6[1],
            eyelidRingPt6[0], eyelidRingPt6[1], eyelidRingPt18[0], eyelidRingPt18[1], eyelidRingPt17[0], eyelidRingPt17[1],
            eyelidRingPt6[0], eyelidRingPt6[1], eyelidRingPt17[0], eyelidRingPt17[1], eyelidRingPt7[0], eyelidRingPt7[1],
            eyelidRingPt7[0], eyelidRingPt7[1], eyelidRingPt17[0], eyelidRingPt17[1], eyelidRingPt16[0], eyelidRingPt16[1],
            eyelidRingPt7[0], eyelidRingPt7[1], eyelidRingPt16[0], eyelidRingPt16[1], eyelidRingPt8[0], eyelidRingPt8[1],
            eyelidRingPt8[0], eyelidRingPt8[1], eyelidRingPt16[0], eyelidRingPt16[1], eyelidRingPt15[0], eyelidRingPt15[1],
            eyelidRingPt8[0], eyelidRingPt8[1], eyelidRingPt15[0], eyelidRingPt15[1], eyelidRingPt9[0], eyelidRingPt9[1],
            eyelidRingPt9[0], eyelidRingPt9[1], eyelidRingPt15[0], eyelidRingPt15[1], eyelidRingPt14[0], eyelidRingPt14[1],
            eyelidRingPt9[0], eyelidRingPt9[1], eyelidRingPt14[0], eyelidRingPt14[1], eyelidRingPt10[0], eyelidRingPt10[1],
            eyelidRingPt10[0], eyelidRingPt10[1], eyelidRingPt14[0], eyelidRingPt14[1], eyelidRingPt13[0], eyelidRingPt13[1],
            eyelidRingPt10[0], eyelidRingPt10[1], eyelidRingPt13[0], eyelidRingPt13[1], eyelidRingPt11[0], eyelidRingPt11[1],
            eyelidRingPt11[0], eyelidRingPt11[1], eyelidRingPt13[0], eyelidRingPt13[1], eyelidRingPt12[0], eyelidRingPt12[1]
    };
    //左右眼网格的源坐标与映射后的目标坐标
    float[] leftWarpSource = new float[240];
    /**
     * The four arrays hold 240 floats each: 120 vertices, or 40 triangles. buildWarpMeshes
     * replaces both sources with new arrays and passes the targets to mapPoints as destinations,
     * and setWarpMeshes swaps the targets out. draw copies each target up to the
     * texture-coordinate length of 240, so a target must hold at least that many floats.
     */
    float[] leftWarpTarget = new float[240];
    float[] rightWarpSource = new float[240];
    float[] rightWarpTarget = new float[240];

    //眼线纹理 id，-1 表示尚未加载
    private AtomicInteger eyelineTextureId = new AtomicInteger(-1);
    /**
     * Starts false and is cleared again by every onFacePointsChanged call. draw sets it to true
     * and rebuilds both meshes, so the landmark and eye-point fields must all be set before the
     * first draw.
     */
    private boolean meshesBuilt = false;

    //生成网格
    private void buildWarpMeshes(){
        // The mapper is created from the static BmpData bitmap size at each build. A size change
        // therefore reaches the meshes only at the next rebuild, which follows an
        // onFacePointsChanged call.
        PointMapper warpMapper = new PointMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        //第一只眼的网格顶点
        float[] iniLeftPts = new float[240];
        // Vertex k of this array pairs with vertex k of leftEyelineTexCoords, so the two arrays
        // must be edited together. For example, floats 0 to 5 form the triangle leftEyeCornerPts,
        // upperEyePt0, noseBridgePts, which is drawn with texture points gridCornerBL, eyelidPt0
        // and gridCornerTL. Floats 0 to 155 are the 26 triangles that each join at least one
        // landmark to at least one eye point. Floats 156 to 239 are the 14 triangles built only
        // from eye points.
        iniLeftPts[0] = leftEyeCornerPts[0];
        iniLeftPts[1] = leftEyeCornerPts[1];
        iniLeftPts[2] = upperEyePt0[0];
        iniLeftPts[3] = upperEyePt0[1];
        iniLeftPts[4] = noseBridgePts[0];
        iniLeftPts[5] = noseBridgePts[1];
        iniLeftPts[6] = leftEyeCornerPts[0];
        iniLeftPts[7] = leftEyeCornerPts[1];
        iniLeftPts[8] = upperEyePt0[0];
        iniLeftPts[9] = upperEyePt0[1];
        iniLeftPts[10] = upperEyePt1[0];
        iniLeftPts[11] = upperEyePt1[1];
        iniLeftPts[12] = leftEyeCornerPts[0];
        iniLeftPts[13] = leftEyeCornerPts[1];
        iniLeftPts[14] = upperEyePt1[0];
        iniLeftPts[15] = upperEyePt1[1];
        iniLeftPts[16] = rightEyeCornerPts[0];
        iniLeftPts[17] = rightEyeCornerPts[1];
        iniLeftPts[18] = upperEyePt1[0];
        iniLeftPts[19] = upperEyePt1[1];
        iniLeftPts[20] = upperEyePt2[0];
        iniLeftPts[21] = upperEyePt2[1];
        iniLeftPts[22] = rightEyeCornerPts[0];
        iniLeftPts[23] = rightEyeCornerPts[1];
        iniLeftPts[24] = rightEyeCornerPts[0];
        iniLeftPts[25] = rightEyeCornerPts[1];
        iniLeftPts[26] = upperEyePt2[0];
        iniLeftPts[27] = upperEyePt2[1];
        iniLeftPts[28] = upperEyePt3[0];
        iniLeftPts[29] = upperEyePt3[1];
        iniLeftPts[30] = rightEyeCornerPts[0];
        iniLeftPts[31] = rightEyeCornerPts[1];
        iniLeftPts[32] = rightEyeBottomPts[0];
        iniLeftPts[33] = rightEyeBottomPts[1];
        iniLeftPts[34] = upperEyePt3[0];
        iniLeftPts[35] = upperEyePt3[1];
        iniLeftPts[36] = upperEyePt3[0];
        iniLeftPts[37] = upperEyePt3[1];
        iniLeftPts[38] = upperEyePt4[0];
        iniLeftPts[39] = upperEyePt4[1];
        iniLeftPts[40] = rightEyeBottomPts[0];
        iniLeftPts[41] = rightEyeBottomPts[1];
        iniLeftPts[42] = upperEyePt4[0];
        iniLeftPts[43] = upperEyePt4[1];
        iniLeftPts[44] = upperEyePt5[0];
        iniLeftPts[45] = upperEyePt5[1];
        iniLeftPts[46] = rightEyeBottomPts[0];
        iniLeftPts[47] = rightEyeBottomPts[1];
        iniLeftPts[48] = rightEyeBottomPts[0];
        iniLeftPts[49] = rightEyeBottomPts[1];
        iniLeftPts[50] = upperEyePt5[0];
        iniLeftPts[51] = upperEyePt5[1];
        iniLeftPts[52] = rightEyeTopPts[0];
        iniLeftPts[53] = rightEyeTopPts[1];
        iniLeftPts[54] = upperEyePt5[0];
        iniLeftPts[55] = upperEyePt5[1];
        iniLeftPts[56] = upperEyePt6[0];
        iniLeftPts[57] = upperEyePt6[1];
        iniLeftPts[58] = rightEyeTopPts[0];
        iniLeftPts[59] = rightEyeTopPts[1];
        iniLeftPts[60] = upperEyePt6[0];
        iniLeftPts[61] = upperEyePt6[1];
        iniLeftPts[62] = upperEyePt7[0];
        iniLeftPts[63] = upperEyePt7[1];
        iniLeftPts[64] = rightEyeTopPts[0];
        iniLeftPts[65] = rightEyeTopPts[1];
        iniLeftPts[66] = rightEyeTopPts[0];
        iniLeftPts[67] = rightEyeTopPts[1];
        iniLeftPts[68] = upperEyePt7[0];
        iniLeftPts[69] = upperEyePt7[1];
        iniLeftPts[70] = rightBrowPts[0];
        iniLeftPts[71] = rightBrowPts[1];
        iniLeftPts[72] = upperEyePt7[0];
        iniLeftPts[73] = upperEyePt7[1];
        iniLeftPts[74] = upperEyePt8[0];
        iniLeftPts[75] = upperEyePt8[1];
        iniLeftPts[76] = rightBrowPts[0];
        iniLeftPts[77] = rightBrowPts[1];
        iniLeftPts[78] = rightBrowPts[0];
        iniLeftPts[79] = rightBrowPts[1];
        iniLeftPts[80] = upperEyePt8[0];
        iniLeftPts[81] = upperEyePt8[1];
        iniLeftPts[82] = leftBrowPts[0];
        iniLeftPts[83] = leftBrowPts[1];
        iniLeftPts[84] = upperEyePt8[0];
        iniLeftPts[85] = upperEyePt8[1];
        iniLeftPts[86] = leftBrowPts[0];
        iniLeftPts[87] = leftBrowPts[1];
        iniLeftPts[88] = upperEyePt9[0];
        iniLeftPts[89] = upperEyePt9[1];
        iniLeftPts[90] = upperEyePt9[0];
        iniLeftPts[91] = upperEyePt9[1];
        iniLeftPts[92] = leftBrowPts[0];
        iniLeftPts[93] = leftBrowPts[1];
        iniLeftPts[94] = leftCheekPts[0];
        iniLeftPts[95] = leftCheekPts[1];
        iniLeftPts[96] = upperEyePt9[0];
        iniLeftPts[97] = upperEyePt9[1];
        iniLeftPts[98] = leftCheekPts[0];
        iniLeftPts[99] = leftCheekPts[1];
        iniLeftPts[100] = upperEyePt10[0];
        iniLeftPts[101] = upperEyePt10[1];
        iniLeftPts[102] = upperEyePt10[0];
        iniLeftPts[103] = upperEyePt10[1];
        iniLeftPts[104] = leftCheekPts[0];
        iniLeftPts[105] = leftCheekPts[1];
        iniLeftPts[106] = upperEyePt11[0];
        iniLeftPts[107] = upperEyePt11[1];
        iniLeftPts[108] = upperEyePt11[0];
        iniLeftPts[109] = upperEyePt11[1];
        iniLeftPts[110] = leftCheekPts[0];
        iniLeftPts[111] = leftCheekPts[1];
        iniLeftPts[112] = rightCheekPts[0];
        iniLeftPts[113] = rightCheekPts[1];
        iniLeftPts[114] = rightCheekPts[0];
        iniLeftPts[115] = rightCheekPts[1];
        iniLeftPts[116] = upperEyePt11[0];
        iniLeftPts[117] = upperEyePt11[1];
        iniLeftPts[118] = upperEyePt12[0];
        iniLeftPts[119] = upperEyePt12[1];
        iniLeftPts[120] = upperEyePt12[0];
        iniLeftPts[121] = upperEyePt12[1];
        iniLeftPts[122] = rightCheekPts[0];
        iniLeftPts[123] = rightCheekPts[1];
        iniLeftPts[124] = upperEyePt13[0];
        iniLeftPts[125] = upperEyePt13[1];
        iniLeftPts[126] = upperEyePt13[0];
        iniLeftPts[127] = upperEyePt13[1];
        iniLeftPts[128] = rightCheekPts[0];
        iniLeftPts[129] = rightCheekPts[1];
        iniLeftPts[130] = chinPts[0];
        iniLeftPts[131] = chinPts[1];
        iniLeftPts[132] = chinPts[0];
        iniLeftPts[133] = chinPts[1];
        iniLeftPts[134] = upperEyePt14[0];
        iniLeftPts[135] = upperEyePt14[1];
        iniLeftPts[136] = upperEyePt13[0];
        iniLeftPts[137] = upperEyePt13[1];
        iniLeftPts[138] = chinPts[0];
        iniLeftPts[139] = chinPts[1];
        iniLeftPts[140] = upperEyePt14[0];
        iniLeftPts[141] = upperEyePt14[1];
        iniLeftPts[142] = upperEyePt15[0];
        iniLeftPts[143] = upperEyePt15[1];
        iniLeftPts[144] = noseBridgePts[0];
        iniLeftPts[145] = noseBridgePts[1];
        iniLeftPts[146] = chinPts[0];
        iniLeftPts[147] = chinPts[1];
        iniLeftPts[148] = upperEyePt15[0];
        iniLeftPts[149] = upperEyePt15[1];
        iniLeftPts[150] = noseBridgePts[0];
        iniLeftPts[151] = noseBridgePts[1];
        iniLeftPts[152] = upperEyePt15[0];
        iniLeftPts[153] = upperEyePt15[1];
        iniLeftPts[154] = upperEyePt0[0];
        iniLeftPts[155] = upperEyePt0[1];
        iniLeftPts[156] = upperEyePt0[0];
        iniLeftPts[157] = upperEyePt0[1];
        iniLeftPts[158] = upperEyePt15[0];
        iniLeftPts[159] = upperEyePt15[1];
        iniLeftPts[160] = upperEyePt1[0];
        iniLeftPts[161] = upperEyePt1[1];
        iniLeftPts[162] = upperEyePt1[0];
        iniLeftPts[163] = upperEyePt1[1];
        iniLeftPts[164] = upperEyePt15[0];
        iniLeftPts[165] = upperEyePt15[1];
        iniLeftPts[166] = upperEyePt14[0];
        iniLeftPts[167] = upperEyePt14[1];
        iniLeftPts[168] = upperEyePt1[0];
        iniLeftPts[169] = upperEyePt1[1];
        iniLeftPts[170] = upperEyePt14[0];
        iniLeftPts[171] = upperEyePt14[1];
        iniLeftPts[172] = upperEyePt2[0];
        iniLeftPts[173] = upperEyePt2[1];
        iniLeftPts[174] = upperEyePt2[0];
        iniLeftPts[175] = upperEyePt2[1];
        iniLeftPts[176] = upperEyePt14[0];
        iniLeftPts[177] = upperEyePt14[1];
        iniLeftPts[178] = upperEyePt13[0];
        iniLeftPts[179] = upperEyePt13[1];
        iniLeftPts[180] = upperEyePt2[0];
        iniLeftPts[181] = upperEyePt2[1];
        iniLeftPts[182] = upperEyePt13[0];
        iniLeftPts[183] = upperEyePt13[1];
        iniLeftPts[184] = upperEyePt3[0];
        iniLeftPts[185] = upperEyePt3[1];
        iniLeftPts[186] = upperEyePt3[0];
        iniLeftPts[187] = upperEyePt3[1];
        iniLeftPts[188] = upperEyePt13[0];
        iniLeftPts[189] = upperEyePt13[1];
        iniLeftPts[190] = upperEyePt12[0];
        iniLeftPts[191] = upperEyePt12[1];
        iniLeftPts[192] = upperEyePt3[0];
        iniLeftPts[193] = upperEyePt3[1];
        iniLeftPts[194] = upperEyePt12[0];
        iniLeftPts[195] = upperEyePt12[1];
        iniLeftPts[196] = upperEyePt4[0];
        iniLeftPts[197] = upperEyePt4[1];
        iniLeftPts[198] = upperEyePt4[0];
        iniLeftPts[199] = upperEyePt4[1];
        iniLeftPts[200] = upperEyePt12[0];
        iniLeftPts[201] = upperEyePt12[1];
        iniLeftPts[202] = upperEyePt11[0];
        iniLeftPts[203] = upperEyePt11[1];
        iniLeftPts[204] = upperEyePt4[0];
        iniLeftPts[205] = upperEyePt4[1];
        iniLeftPts[206] = upperEyePt11[0];
        iniLeftPts[207] = upperEyePt11[1];
        iniLeftPts[208] = upperEyePt5[0];
        iniLeftPts[209] = upperEyePt5[1];
        iniLeftPts[210] = upperEyePt5[0];
        iniLeftPts[211] = upperEyePt5[1];
        iniLeftPts[212] = upperEyePt11[0];
        iniLeftPts[213] = upperEyePt11[1];
        iniLeftPts[214] = upperEyePt10[0];
        iniLeftPts[215] = upperEyePt10[1];
        iniLeftPts[216] = upperEyePt5[0];
        iniLeftPts[217] = upperEyePt5[1];
        iniLeftPts[218] = upperEyePt10[0];
        iniLeftPts[219] = upperEyePt10[1];
        iniLeftPts[220] = upperEyePt6[0];
        iniLeftPts[221] = upperEyePt6[1];
        iniLeftPts[222] = upperEyePt6[0];
        iniLeftPts[223] = upperEyePt6[1];
        iniLeftPts[224] = upperEyePt10[0];
        iniLeftPts[225] = upperEyePt10[1];
        iniLeftPts[226] = upperEyePt9[0];
        iniLeftPts[227] = upperEyePt9[1];
        iniLeftPts[228] = upperEyePt6[0];
        iniLeftPts[229] = upperEyePt6[1];
        iniLeftPts[230] = upperEyePt9[0];
        iniLeftPts[231] = upperEyePt9[1];
        iniLeftPts[232] = upperEyePt7[0];
        iniLeftPts[233] = upperEyePt7[1];
        iniLeftPts[234] = upperEyePt7[0];
        iniLeftPts[235] = upperEyePt7[1];
        iniLeftPts[236] = upperEyePt9[0];
        iniLeftPts[237] = upperEyePt9[1];
        iniLeftPts[238] = upperEyePt8[0];
        iniLeftPts[239] = upperEyePt8[1];
        // leftWarpSource now refers to this new array, and copyFilter remaps it for its copy.
        // leftWarpTarget is passed as the destination and may be an array given earlier to
        // setWarpMeshes.
        leftWarpSource = iniLeftPts;
        warpMapper.mapPoints(leftWarpSource, leftWarpTarget);//映射得到目标网格
        //第二只眼的网格顶点
        float[] iniRightPts = new float[240];
        // Same layout as the first mesh, paired with rightEyelineTexCoords. Floats 0 to 5 are
        // leftEyeBottomPts, lowerEyePt0 and leftEyeTopPts, drawn with gridCornerBL, eyelidRingPt4
        // and gridCornerTL. The outer frame here uses the other ten landmark arrays, the mouth,
        // lip and nose-tip ones plus leftEyeTopPts, leftEyeBottomPts and eyeCornerShape.
        iniRightPts[0] = leftEyeBottomPts[0];
        iniRightPts[1] = leftEyeBottomPts[1];
        iniRightPts[2] = lowerEyePt0[0];
        iniRightPts[3] = lowerEyePt0[1];
        iniRightPts[4] = leftEyeTopPts[0];
        iniRightPts[5] = leftEyeTopPts[1];
        iniRightPts[6] = leftEyeBottomPts[0];
        iniRightPts[7] = leftEyeBottomPts[1];
        iniRightPts[8] = lowerEyePt0[0];
        iniRightPts[9] = lowerEyePt0[1];
        iniRightPts[10] = lowerEyePt1[0];
        iniRightPts[11] = lowerEyePt1[1];
        iniRightPts[12] = leftEyeBottomPts[0];
        iniRightPts[13] = leftEyeBottomPts[1];
        iniRightPts[14] = lowerEyePt1[0];
        iniRightPts[15] = lowerEyePt1[1];
        iniRightPts[16] = mouthBottomPts[0];
        iniRightPts[17] = mouthBottomPts[1];
        iniRightPts[18] = lowerEyePt1[0];
        iniRightPts[19] = lowerEyePt1[1];
        iniRightPts[20] = lowerEyePt2[0];
        iniRightPts[21] = lowerEyePt2[1];
        iniRightPts[22] = mouthBottomPts[0];
        iniRightPts[23] = mouthBottomPts[1];
        iniRightPts[24] = mouthBottomPts[0];
        iniRightPts[25] = mouthBottomPts[1];
        iniRightPts[26] = lowerEyePt2[0];
        iniRightPts[27] = lowerEyePt2[1];
        iniRightPts[28] = lowerEyePt3[0];
        iniRightPts[29] = lowerEyePt3[1];
        iniRightPts[30] = mouthBottomPts[0];
        iniRightPts[31] = mouthBottomPts[1];
        iniRightPts[32] = mouthTopPts[0];
        iniRightPts[33] = mouthTopPts[1];
        iniRightPts[34] = lowerEyePt3[0];
        iniRightPts[35] = lowerEyePt3[1];
        iniRightPts[36] = lowerEyePt3[0];
        iniRightPts[37] = lowerEyePt3[1];
        iniRightPts[38] = lowerEyePt4[0];
        iniRightPts[39] = lowerEyePt4[1];
        iniRightPts[40] = mouthTopPts[0];
        iniRightPts[41] = mouthTopPts[1];
        iniRightPts[42] = lowerEyePt4[0];
        iniRightPts[43] = lowerEyePt4[1];
        iniRightPts[44] = lowerEyePt5[0];
        iniRightPts[45] = lowerEyePt5[1];
        iniRightPts[46] = mouthTopPts[0];
        iniRightPts[47] = mouthTopPts[1];
        iniRightPts[48] = mouthTopPts[0];
        iniRightPts[49] = mouthTopPts[1];
        iniRightPts[50] = lowerEyePt5[0];
        iniRightPts[51] = lowerEyePt5[1];
        iniRightPts[52] = mouthRightPts[0];
        iniRightPts[53] = mouthRightPts[1];
        iniRightPts[54] = lowerEyePt5[0];
        iniRightPts[55] = lowerEyePt5[1];
        iniRightPts[56] = lowerEyePt6[0];
        iniRightPts[57] = lowerEyePt6[1];
        iniRightPts[58] = mouthRightPts[0];
        iniRightPts[59] = mouthRightPts[1];
        iniRightPts[60] = lowerEyePt6[0];
        iniRightPts[61] = lowerEyePt6[1];
        iniRightPts[62] = lowerEyePt7[0];
        iniRightPts[63] = lowerEyePt7[1];
        iniRightPts[64] = mouthRightPts[0];
        iniRightPts[65] = mouthRightPts[1];
        iniRightPts[66] = mouthRightPts[0];
        iniRightPts[67] = mouthRightPts[1];
        iniRightPts[68] = lowerEyePt7[0];
        iniRightPts[69] = lowerEyePt7[1];
        iniRightPts[70] = mouthLeftPts[0];
        iniRightPts[71] = mouthLeftPts[1];
        iniRightPts[72] = lowerEyePt7[0];
        iniRightPts[73] = lowerEyePt7[1];
        iniRightPts[74] = lowerEyePt8[0];
        iniRightPts[75] = lowerEyePt8[1];
        iniRightPts[76] = mouthLeftPts[0];
        iniRightPts[77] = mouthLeftPts[1];
        iniRightPts[78] = mouthLeftPts[0];
        iniRightPts[79] = mouthLeftPts[1];
        iniRightPts[80] = lowerEyePt8[0];
        iniRightPts[81] = lowerEyePt8[1];
        iniRightPts[82] = lipInnerPts[0];
        iniRightPts[83] = lipInnerPts[1];
        iniRightPts[84] = lowerEyePt8[0];
        iniRightPts[85] = lowerEyePt8[1];
        iniRightPts[86] = lipInnerPts[0];
        iniRightPts[87] = lipInnerPts[1];
        iniRightPts[88] = lowerEyePt9[0];
        iniRightPts[89] = lowerEyePt9[1];
        iniRightPts[90] = lowerEyePt9[0];
        iniRightPts[91] = lowerEyePt9[1];
        iniRightPts[92] = lipInnerPts[0];
        iniRightPts[93] = lipInnerPts[1];
        iniRightPts[94] = lipOuterPts[0];
        iniRightPts[95] = lipOuterPts[1];
        iniRightPts[96] = lowerEyePt9[0];
        iniRightPts[97] = lowerEyePt9[1];
        iniRightPts[98] = lipOuterPts[0];
        iniRightPts[99] = lipOuterPts[1];
        iniRightPts[100] = lowerEyePt10[0];
        iniRightPts[101] = lowerEyePt10[1];
        iniRightPts[102] = lowerEyePt10[0];
        iniRightPts[103] = lowerEyePt10[1];
        iniRightPts[104] = lipOuterPts[0];
        iniRightPts[105] = lipOuterPts[1];
        iniRightPts[106] = lowerEyePt11[0];
        iniRightPts[107] = lowerEyePt11[1];
        iniRightPts[108] = lowerEyePt11[0];
        iniRightPts[109] = lowerEyePt11[1];
        iniRightPts[110] = lipOuterPts[0];
        iniRightPts[111] = lipOuterPts[1];
        iniRightPts[112] = noseTipPts[0];
        iniRightPts[113] = noseTipPts[1];
        iniRightPts[114] = noseTipPts[0];
        iniRightPts[115] = noseTipPts[1];
        iniRightPts[116] = lowerEyePt11[0];
        iniRightPts[117] = lowerEyePt11[1];
        iniRightPts[118] = lowerEyePt12[0];
        iniRightPts[119] = lowerEyePt12[1];
        iniRightPts[120] = lowerEyePt12[0];
        iniRightPts[121] = lowerEyePt12[1];
        iniRightPts[122] = noseTipPts[0];
        iniRightPts[123] = noseTipPts[1];
        iniRightPts[124] = lowerEyePt13[0];
        iniRightPts[125] = lowerEyePt13[1];
        iniRightPts[126] = lowerEyePt13[0];
        iniRightPts[127] = lowerEyePt13[1];
        iniRightPts[128] = noseTipPts[0];
        iniRightPts[129] = noseTipPts[1];
        iniRightPts[130] = eyeCornerShape[0];
        iniRightPts[131] = eyeCornerShape[1];
        iniRightPts[132] = eyeCornerShape[0];
        iniRightPts[133] = eyeCornerShape[1];
        iniRightPts[134] = lowerEyePt14[0];
        iniRightPts[135] = lowerEyePt14[1];
        iniRightPts[136] = lowerEyePt13[0];
        iniRightPts[137] = lowerEyePt13[1];
        iniRightPts[138] = eyeCornerShape[0];
        iniRightPts[139] = eyeCornerShape[1];
        iniRightPts[140] = lowerEyePt14[0];
        iniRightPts[141] = lowerEyePt14[1];
        iniRightPts[142] = lowerEyePt15[0];
        iniRightPts[143] = lowerEyePt15[1];
        iniRightPts[144] = leftEyeTopPts[0];
        iniRightPts[145] = leftEyeTopPts[1];
        iniRightPts[146] = eyeCornerShape[0];
        iniRightPts[147] = eyeCornerShape[1];
        iniRightPts[148] = lowerEyePt15[0];
        iniRightPts[149] = lowerEyePt15[1];
        iniRightPts[150] = leftEyeTopPts[0];
        iniRightPts[151] = leftEyeTopPts[1];
        iniRightPts[152] = lowerEyePt15[0];
        iniRightPts[153] = lowerEyePt15[1];
        iniRightPts[154] = lowerEyePt0[0];
        iniRightPts[155] = lowerEyePt0[1];
        iniRightPts[156] = lowerEyePt0[0];
        iniRightPts[157] = lowerEyePt0[1];
        iniRightPts[158] = lowerEyePt15[0];
        iniRightPts[159] = lowerEyePt15[1];
        iniRightPts[160] = lowerEyePt1[0];
        iniRightPts[161] = lowerEyePt1[1];
        iniRightPts[162] = lowerEyePt1[0];
        iniRightPts[163] = lowerEyePt1[1];
        iniRightPts[164] = lowerEyePt15[0];
        iniRightPts[165] = lowerEyePt15[1];
        iniRightPts[166] = lowerEyePt14[0];
        iniRightPts[167] = lowerEyePt14[1];
        iniRightPts[168] = lowerEyePt1[0];
        iniRightPts[169] = lowerEyePt1[1];
        iniRightPts[170] = lowerEyePt14[0];
        iniRightPts[171] = lowerEyePt14[1];
        iniRightPts[172] = lowerEyePt2[0];
        iniRightPts[173] = lowerEyePt2[1];
        iniRightPts[174] = lowerEyePt2[0];
        iniRightPts[175] = lowerEyePt2[1];
        iniRightPts[176] = lowerEyePt14[0];
        iniRightPts[177] = lowerEyePt14[1];
        iniRightPts[178] = lowerEyePt13[0];
        iniRightPts[179] = lowerEyePt13[1];
        iniRightPts[180] = lowerEyePt2[0];
        iniRightPts[181] = lowerEyePt2[1];
        iniRightPts[182] = lowerEyePt13[0];
        iniRightPts[183] = lowerEyePt13[1];
        iniRightPts[184] = lowerEyePt3[0];
        iniRightPts[185] = lowerEyePt3[1];
        iniRightPts[186] = lowerEyePt3[0];
        iniRightPts[187] = lowerEyePt3[1];
        iniRightPts[188] = lowerEyePt13[0];
        iniRightPts[189] = lowerEyePt13[1];
        iniRightPts[190] = lowerEyePt12[0];
        iniRightPts[191] = lowerEyePt12[1];
        iniRightPts[192] = lowerEyePt3[0];
        iniRightPts[193] = lowerEyePt3[1];
        iniRightPts[194] = lowerEyePt12[0];
        iniRightPts[195] = lowerEyePt12[1];
        iniRightPts[196] = lowerEyePt4[0];
        iniRightPts[197] = lowerEyePt4[1];
        iniRightPts[198] = lowerEyePt4[0];
        iniRightPts[199] = lowerEyePt4[1];
        iniRightPts[200] = lowerEyePt12[0];
        iniRightPts[201] = lowerEyePt12[1];
        iniRightPts[202] = lowerEyePt11[0];
        iniRightPts[203] = lowerEyePt11[1];
        iniRightPts[204] = lowerEyePt4[0];
        iniRightPts[205] = lowerEyePt4[1];
        iniRightPts[206] = lowerEyePt11[0];
        iniRightPts[207] = lowerEyePt11[1];
        iniRightPts[208] = lowerEyePt5[0];
        iniRightPts[209] = lowerEyePt5[1];
        iniRightPts[210] = lowerEyePt5[0];
        iniRightPts[211] = lowerEyePt5[1];
        iniRightPts[212] = lowerEyePt11[0];
        iniRightPts[213] = lowerEyePt11[1];
        iniRightPts[214] = lowerEyePt10[0];
        iniRightPts[215] = lowerEyePt10[1];
        iniRightPts[216] = lowerEyePt5[0];
        iniRightPts[217] = lowerEyePt5[1];
        iniRightPts[218] = lowerEyePt10[0];
        iniRightPts[219] = lowerEyePt10[1];
        iniRightPts[220] = lowerEyePt6[0];
        iniRightPts[221] = lowerEyePt6[1];
        iniRightPts[222] = lowerEyePt6[0];
        iniRightPts[223] = lowerEyePt6[1];
        iniRightPts[224] = lowerEyePt10[0];
        iniRightPts[225] = lowerEyePt10[1];
        iniRightPts[226] = lowerEyePt9[0];
        iniRightPts[227] = lowerEyePt9[1];
        iniRightPts[228] = lowerEyePt6[0];
        iniRightPts[229] = lowerEyePt6[1];
        iniRightPts[230] = lowerEyePt9[0];
        iniRightPts[231] = lowerEyePt9[1];
        iniRightPts[232] = lowerEyePt7[0];
        iniRightPts[233] = lowerEyePt7[1];
        iniRightPts[234] = lowerEyePt7[0];
        iniRightPts[235] = lowerEyePt7[1];
        iniRightPts[236] = lowerEyePt9[0];
        iniRightPts[237] = lowerEyePt9[1];
        iniRightPts[238] = lowerEyePt8[0];
        iniRightPts[239] = lowerEyePt8[1];
        // As with the first mesh, the source reference is replaced, and rightWarpTarget is the
        // destination of the mapping.
        rightWarpSource = iniRightPts;
        warpMapper.mapPoints(rightWarpSource, rightWarpTarget);//映射得到目标网格
    }

    //设置左右眼的目标网格
    private void setWarpMeshes(float[] leftWarpTarget, float[] rightWarpTarget) {
        // Only copyFilter calls this. The arrays are stored without copying. The copy's
        // meshesBuilt still starts false, so its first draw runs buildWarpMeshes, which maps fresh
        // points into these same arrays.
        this.leftWarpTarget = leftWarpTarget;
        this.rightWarpTarget = rightWarpTarget;
    }

    /**
     * fixMouthPoints runs on facePoints before any point is read here, and width is used only for
     * that call. After this method, the landmark fields are unchanged; only the eye points and
     * meshesBuilt change.
     */
    @Override
    public void onFacePointsChanged(FacePoints facePoints, int width) {
        new FacePointAdjuster().fixMouthPoints(facePoints, width);
        //将眼部轮廓点按 0.96 的比例向参考点 104 收缩
        float[] leftEyePoints = new float[16];
        // Each coordinate moves to 96% of its distance from the reference point, per axis: new =
        // (p − ref) × 0.96 + ref. For example, point 52 at (120, 80) with point 104 at (100, 90)
        // gives x = 20 × 0.96 + 100 = 119.2 and y = −10 × 0.96 + 90 = 80.4. The eight points fill
        // 16 floats in the order 52, 53, 72, 54, 55, 56, 73, 57, and that order decides which mesh
        // vertex each point becomes.
        leftEyePoints[0] = (facePoints.getPoint(52)[0] - facePoints.getPoint(104)[0]) * 0.96f + facePoints.getPoint(104)[0];
        leftEyePoints[1] = (facePoints.getPoint(52)[1] - facePoints.getPoint(104)[1]) * 0.96f + facePoints.getPoint(104)[1];
        leftEyePoints[2] = (facePoints.getPoint(53)[0] - facePoints.getPoint(104)[0]) * 0.96f + facePoints.getPoint(104)[0];
        leftEyePoints[3] = (facePoints.getPoint(53)[1] - facePoints.getPoint(104)[1]) * 0.96f + facePoints.getPoint(104)[1];
        leftEyePoints[4] = (facePoints.getPoint(72)[0] - facePoints.getPoint(104)[0]) * 0.96f + facePoints.getPoint(104)[0];
        leftEyePoints[5] = (facePoints.getPoint(72)[1] - facePoints.getPoint(104)[1]) * 0.96f + facePoints.getPoint(104)[1];
        leftEyePoints[6] = (facePoints.getPoint(54)[0] - facePoints.getPoint(104)[0]) * 0.96f + facePoints.getPoint(104)[0];
        leftEyePoints[7] = (facePoints.getPoint(54)[1] - facePoints.getPoint(104)[1]) * 0.96f + facePoints.getPoint(104)[1];
        leftEyePoints[8] = (facePoints.getPoint(55)[0] - facePoints.getPoint(104)[0]) * 0.96f + facePoints.getPoint(104)[0];
        leftEyePoints[9] = (facePoints.getPoint(55)[1] - facePoints.getPoint(104)[1]) * 0.96f + facePoints.getPoint(104)[1];
        leftEyePoints[10] = (facePoints.getPoint(56)[0] - facePoints.getPoint(104)[0]) * 0.96f + facePoints.getPoint(104)[0];
        leftEyePoints[11] = (facePoints.getPoint(56)[1] - facePoints.getPoint(104)[1]) * 0.96f + facePoints.getPoint(104)[1];
        leftEyePoints[12] = (facePoints.getPoint(73)[0] - facePoints.getPoint(104)[0]) * 0.96f + facePoints.getPoint(104)[0];
        leftEyePoints[13] = (facePoints.getPoint(73)[1] - facePoints.getPoint(104)[1]) * 0.96f + facePoints.getPoint(104)[1];
        leftEyePoints[14] = (facePoints.getPoint(57)[0] - facePoints.getPoint(104)[0]) * 0.96f + facePoints.getPoint(104)[0];
        leftEyePoints[15] = (facePoints.getPoint(57)[1] - facePoints.getPoint(104)[1]) * 0.96f + facePoints.getPoint(104)[1];
        //另一只眼以参考点 105 收缩
        float[] rightEyePoints = new float[16];
        // Same shrink for points 58, 59, 75, 60, 61, 62, 76 and 63 around point 105. After
        // withMidpoints, this array is passed to setEyePoints as lowerEyePts, so it drives the
        // second mesh.
        rightEyePoints[0] = (facePoints.getPoint(58)[0] - facePoints.getPoint(105)[0]) * 0.96f + facePoints.getPoint(105)[0];
        rightEyePoints[1] = (facePoints.getPoint(58)[1] - facePoints.getPoint(105)[1]) * 0.96f + facePoints.getPoint(105)[1];
        rightEyePoints[2] = (facePoints.getPoint(59)[0] - facePoints.getPoint(105)[0]) * 0.96f + facePoints.getPoint(105)[0];
        rightEyePoints[3] = (facePoints.getPoint(59)[1] - facePoints.getPoint(105)[1]) * 0.96f + facePoints.getPoint(105)[1];
        rightEyePoints[4] = (facePoints.getPoint(75)[0] - facePoints.getPoint(105)[0]) * 0.96f + facePoints.getPoint(105)[0];
        rightEyePoints[5] = (facePoints.getPoint(75)[1] - facePoints.getPoint(105)[1]) * 0.96f + facePoints.getPoint(105)[1];
        rightEyePoints[6] = (facePoints.getPoint(60)[0] - facePoints.getPoint(105)[0]) * 0.96f + facePoints.getPoint(105)[0];
        rightEyePoints[7] = (facePoints.getPoint(60)[1] - facePoints.getPoint(105)[1]) * 0.96f + facePoints.getPoint(105)[1];
        rightEyePoints[8] = (facePoints.getPoint(61)[0] - facePoints.getPoint(105)[0]) * 0.96f + facePoints.getPoint(105)[0];
        rightEyePoints[9] = (facePoints.getPoint(61)[1] - facePoints.getPoint(105)[1]) * 0.96f + facePoints.getPoint(105)[1];
        rightEyePoints[10] = (facePoints.getPoint(62)[0] - facePoints.getPoint(105)[0]) * 0.96f + facePoints.getPoint(105)[0];
        rightEyePoints[11] = (facePoints.getPoint(62)[1] - facePoints.getPoint(105)[1]) * 0.96f + facePoints.getPoint(105)[1];
        rightEyePoints[12] = (facePoints.getPoint(76)[0] - facePoints.getPoint(105)[0]) * 0.96f + facePoints.getPoint(105)[0];
        rightEyePoints[13] = (facePoints.getPoint(76)[1] - facePoints.getPoint(105)[1]) * 0.96f + facePoints.getPoint(105)[1];
        rightEyePoints[14] = (facePoints.getPoint(63)[0] - facePoints.getPoint(105)[0]) * 0.96f + facePoints.getPoint(105)[0];
        rightEyePoints[15] = (facePoints.getPoint(63)[1] - facePoints.getPoint(105)[1]) * 0.96f + facePoints.getPoint(105)[1];
        // setEyePoints reads indices 0 to 31 of each array, so withMidpoints must return at least
        // 32 floats from these 16, or it throws ArrayIndexOutOfBoundsException.
        setEyePoints(MathUtils.withMidpoints(leftEyePoints), MathUtils.withMidpoints(rightEyePoints));
        // The flag is cleared after the new points are stored, but the meshes are rebuilt on the
        // next draw, not now.
        meshesBuilt = false;
    }

    /**
     * The copy shares this filter's landmark arrays, raw eye-point arrays and tintColor array by
     * reference. It needs setEyePoints to have run, because setEyePoints indexes upperEyePts and
     * lowerEyePts. Before this filter's first draw, its sources are still the zero-filled
     * 240-float arrays it was built with, and those are what get remapped for the copy.
     */
    @Override
    public GPUImageFilter copyFilter() {
        PointMapper warpMapper = new PointMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        EyelineFilter tmp = new EyelineFilter(fragmentSource, appContext);
        tmp.setLandmarkPoints(leftBrowPts, rightBrowPts, leftEyeTopPts, leftEyeBottomPts, leftEyeCornerPts,
                rightEyeTopPts, rightEyeBottomPts, rightEyeCornerPts, noseBridgePts,
                leftCheekPts, rightCheekPts, chinPts,
                mouthLeftPts, mouthRightPts, mouthTopPts, mouthBottomPts,
                lipInnerPts, lipOuterPts, noseTipPts, eyeCornerShape);
        // setEyePoints on the copy makes its own two-float point arrays, so the copy's per-point
        // fields do not share storage with this filter's.
        tmp.setEyePoints(upperEyePts, lowerEyePts);
        float[] tmpLeftTarget = new float[240];
        float[] tmpRightTarget = new float[240];
        //用当前的源网格重新映射出副本的目标网格
        warpMapper.mapPoints(leftWarpSource, tmpLeftTarget);
        // A fresh mapper built from the current static bitmap size maps into new arrays, so the
        // copy never writes into this filter's targets.
        warpMapper.mapPoints(rightWarpSource, tmpRightTarget);
        tmp.setWarpMeshes(tmpLeftTarget, tmpRightTarget);
        tmp.setMixIntensity(mixIntensity);
        tmp.setTintColor(tintColor);
        // The copy gets its own provider, which queues an upload on the copy and fills the copy's
        // own texture id. The copy therefore draws only the base image until its queued upload has
        // run in one of its draws.
        tmp.setEyelineProvider(createEyelineProvider());
        return tmp;
    }

    @Override
    public void draw(int mTexId, FloatBuffer mVertexBuffer, FloatBuffer mTextureCoordinateBuffer) {
        // Building here means that several onFacePointsChanged calls between two draws cost a
        // single build. The flag is set before buildWarpMeshes runs.
        if(!meshesBuilt) {//脸点变化后在下一次绘制时重建网格
            meshesBuilt = true;
            this.buildWarpMeshes();
        }
        // The program is bound before the queued runnables run because some of them issue
        // glUniform calls, such as the one from updateColorUniform, and those apply to the program
        // currently bound.
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        // glGetError returns and clears one error flag per call. The numbers 1 to 3 in the log
        // show which stage raised it, and logging does not stop the draw.
        int err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(err));
        }
        // While mIsInitialized is false, the method returns after the queued tasks have run,
        // without drawing and without touching depth or blend state.
        if (!mIsInitialized) {
            return;
        }

        // Depth testing is off for both passes so the mesh triangles, drawn in the same z 0 plane
        // as the quad, are not rejected. Both return paths below turn it back on.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        //先绘制原图
        GLES20.glUniform1f(mixCoefLocation, 1.0f);
        // The base pass sends mixCOEF 1.0, isOrigin 1.0 and colour (0, 0, 0, 1). The eyeline pass
        // replaces all three before its own drawing.
        GLES20.glUniform1f(isOriginLocation, 1.0f);
        GLES20.glUniform4fv(colorLocation, 1, new float[]{0, 0, 0, 1}, 0);
        // When mTexId is -1, nothing is bound to unit 0 here and the sampler uniform keeps
        // whatever unit it was last set to.
        if (mTexId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(err));
        }
        // The caller's buffers are rewound and read as 2 floats per vertex, and 4 vertices are
        // drawn as a strip. Each buffer must therefore hold at least 8 floats from position 0.
        mVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        mTextureCoordinateBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mTextureCoordinateBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        err = GLES20.glGetError();
        if (err != GLES20.GL_NO_ERROR) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(err));
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

        // Until an eyeline texture has been uploaded, or after onDestroy resets the id, draw
        // returns here and outputs only the base image.
        if (eyelineTextureId.get() == -1) {//眼线纹理尚未加载
            // This early exit restores depth testing as the normal exit does, so callers see the
            // same GL state either way.
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            return;
        }

        //混合绘制眼线图层
        GLES20.glEnable(GLES20.GL_BLEND);
        // With ONE and ONE_MINUS_SRC_ALPHA, the result is src + dst × (1 − srcA), which expects
        // the shader's output colour to be premultiplied by its alpha. Example: a source of (0.5,
        // 0, 0, 0.5) over white gives (0.5 + 0.5, 0 + 0.5, 0 + 0.5) = (1.0, 0.5, 0.5).
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // mixIntensity and tintColor are read from the fields at this moment. A setMixIntensity or
        // setTintColor call therefore shows in this pass even though its queued uniform update has
        // already been overwritten by the base-pass values.
        GLES20.glUniform1f(mixCoefLocation, mixIntensity);
        GLES20.glUniform1f(isOriginLocation, 0.0f);
        GLES20.glUniform4fv(colorLocation, 1, tintColor, 0);

        //纹理坐标 y 不为正时翻转网格顶点的 y
        float[] leftEyeLineTarget = new float[leftWarpTarget.length];
        // get(1) is the second float of the base texture-coordinate buffer, the y of its first
        // coordinate. When it is 0 or below, every odd index (a y value) of the target is negated,
        // so the pair (0.2, 0.5) becomes (0.2, −0.5). When it is above 0, the pairs are copied
        // unchanged. The loop runs to the texture-coordinate length of 240.
        if(mTextureCoordinateBuffer.get(1) > 0) for(int i = 0; i < leftEyelineTexCoords.length; i++) leftEyeLineTarget[i] = leftWarpTarget[i];
        else for(int i = 0; i < leftEyelineTexCoords.length; i++){
            if(i % 2 == 1) leftEyeLineTarget[i] = -leftWarpTarget[i];
            else leftEyeLineTarget[i] = leftWarpTarget[i];
        }

        // The second mesh makes the same choice from the same buffer entry, so both eyes are
        // always flipped or both left as they are.
        float[] rightEyeLineTarget = new float[rightWarpTarget.length];
        if(mTextureCoordinateBuffer.get(1) > 0) for(int i = 0; i < rightEyelineTexCoords.length; i++) rightEyeLineTarget[i] = rightWarpTarget[i];
        else for(int i = 0; i < rightEyelineTexCoords.length; i++){
            if(i % 2 == 1) rightEyeLineTarget[i] = -rightWarpTarget[i];
            else rightEyeLineTarget[i] = rightWarpTarget[i];
        }

        //眼线纹理绑定到纹理单元 2
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 2);
        // The eyeline texture goes on unit 2 and the sampler uniform is pointed at 2 for this
        // pass. Unit 0 keeps the base texture bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, eyelineTextureId.get());
        GLES20.glUniform1i(mGLUniformTexture, 2);

        // glVertexAttribPointer reads client memory outside the Java heap, so the data goes into
        // direct buffers in native byte order. 240 floats × 4 bytes = 960 bytes, and four such
        // buffers are allocated on each draw that reaches this pass.
        ByteBuffer bb = ByteBuffer.allocateDirect(leftEyeLineTarget.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer mVertexBufferM = bb.asFloatBuffer();
        mVertexBufferM.put(leftEyeLineTarget);
        mVertexBufferM.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mVertexBufferM);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        ByteBuffer bbTex = ByteBuffer.allocateDirect(leftEyelineTexCoords.length * 4);
        bbTex.order(ByteOrder.nativeOrder());
        FloatBuffer mTexBufferM = bbTex.asFloatBuffer();
        mTexBufferM.put(leftEyelineTexCoords);
        mTexBufferM.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mTexBufferM);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        // 240 / 2 = 120 vertices, drawn as 40 separate triangles that match the 40 triangles of
        // leftEyelineTexCoords.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, leftEyeLineTarget.length/2);

        // The second mesh uses its own buffers and the same texture, blend mode and uniforms as
        // the first.
        ByteBuffer bbRight = ByteBuffer.allocateDirect(rightEyeLineTarget.length * 4);
        bbRight.order(ByteOrder.nativeOrder());
        FloatBuffer mVertexBufferRight = bbRight.asFloatBuffer();
        mVertexBufferRight.put(rightEyeLineTarget);
        mVertexBufferRight.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mVertexBufferRight);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        ByteBuffer bbTexRight = ByteBuffer.allocateDirect(rightEyelineTexCoords.length * 4);
        bbTexRight.order(ByteOrder.nativeOrder());
        FloatBuffer mTexBufferRight = bbTexRight.asFloatBuffer();
        mTexBufferRight.put(rightEyelineTexCoords);
        mTexBufferRight.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mTexBufferRight);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, rightEyeLineTarget.length/2);
        // Cleanup disables both attributes, turns blending off, turns depth testing back on and
        // unbinds unit 2. The active texture unit is still 2 when draw returns.
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * The array is stored without copying, and a uniform update is queued. The queued runnable
     * reads the field when it runs, so several calls before one draw all upload the latest array.
     */
    public void setTintColor(float[] tintColor) {//设置眼线颜色
        this.tintColor = tintColor;
        updateColorUniform();
    }

    //设置构建网格用的面部关键点
    public void setLandmarkPoints(float[] leftBrowPts, float[] rightBrowPts,
                                  float[] leftEyeTopPts, float[] leftEyeBottomPts, float[] leftEyeCornerPts,
                                  float[] rightEyeTopPts, float[] rightEyeBottomPts, float[] rightEyeCornerPts,
                                  float[] noseBridgePts, float[] leftCheekPts, float[] rightCheekPts, float[] chinPts,
                                  float[] mouthLeftPts, float[] mouthRightPts, float[] mouthTopPts, float[] mouthBottomPts,
                                  float[] lipInnerPts, float[] lipOuterPts, float[] noseTipPts, float[] eyeCornerShape){
        // Every array is stored by reference, with no null or length check. This call does not
        // rebuild anything: the new landmarks take effect at the next buildWarpMeshes, which runs
        // on the first draw or after onFacePointsChanged clears meshesBuilt.
        this.leftBrowPts = leftBrowPts;
        this.rightBrowPts = rightBrowPts;
        this.leftEyeTopPts = leftEyeTopPts;
        this.leftEyeBottomPts = leftEyeBottomPts;
        this.leftEyeCornerPts = leftEyeCornerPts;
        this.rightEyeTopPts = rightEyeTopPts;
        this.rightEyeBottomPts = rightEyeBottomPts;
        this.rightEyeCornerPts = rightEyeCornerPts;
        this.noseBridgePts = noseBridgePts;
        this.leftCheekPts = leftCheekPts;
        this.rightCheekPts = rightCheekPts;
        this.chinPts = chinPts;
        this.mouthLeftPts = mouthLeftPts;
        this.mouthRightPts = mouthRightPts;
        this.mouthTopPts = mouthTopPts;
        this.mouthBottomPts = mouthBottomPts;
        this.lipInnerPts = lipInnerPts;
        this.lipOuterPts = lipOuterPts;
        this.noseTipPts = noseTipPts;
        this.eyeCornerShape = eyeCornerShape;
    }

    /**
     * Each array must hold at least 32 floats, for pairs 0 to 15. The arrays themselves are kept,
     * but each pair is copied into a new two-float array, so later writes to the input arrays do
     * not move upperEyePtN or lowerEyePtN until this method runs again. This method does not clear
     * meshesBuilt by itself.
     */
    public void setEyePoints(float[] upperEyePts, float[] lowerEyePts){
        this.upperEyePts = upperEyePts;
        this.lowerEyePts = lowerEyePts;
        this.upperEyePt0 = new float[]{upperEyePts[0], upperEyePts[1]};
        this.upperEyePt1 = new float[]{upperEyePts[2], upperEyePts[3]};
        this.upperEyePt2 = new float[]{upperEyePts[4], upperEyePts[5]};
        this.upperEyePt3 = new float[]{upperEyePts[6], upperEyePts[7]};
        this.upperEyePt4 = new float[]{upperEyePts[8], upperEyePts[9]};
        this.upperEyePt5 = new float[]{upperEyePts[10], upperEyePts[11]};
        this.upperEyePt6 = new float[]{upperEyePts[12], upperEyePts[13]};
        this.upperEyePt7 = new float[]{upperEyePts[14], upperEyePts[15]};
        this.upperEyePt8 = new float[]{upperEyePts[16], upperEyePts[17]};
        this.upperEyePt9 = new float[]{upperEyePts[18], upperEyePts[19]};
        this.upperEyePt10 = new float[]{upperEyePts[20], upperEyePts[21]};
        this.upperEyePt11 = new float[]{upperEyePts[22], upperEyePts[23]};
        this.upperEyePt12 = new float[]{upperEyePts[24], upperEyePts[25]};
        this.upperEyePt13 = new float[]{upperEyePts[26], upperEyePts[27]};
        this.upperEyePt14 = new float[]{upperEyePts[28], upperEyePts[29]};
        this.upperEyePt15 = new float[]{upperEyePts[30], upperEyePts[31]};
        this.lowerEyePt0 = new float[]{lowerEyePts[0], lowerEyePts[1]};
        this.lowerEyePt1 = new float[]{lowerEyePts[2], lowerEyePts[3]};
        this.lowerEyePt2 = new float[]{lowerEyePts[4], lowerEyePts[5]};
        this.lowerEyePt3 = new float[]{lowerEyePts[6], lowerEyePts[7]};
        this.lowerEyePt4 = new float[]{lowerEyePts[8], lowerEyePts[9]};
        this.lowerEyePt5 = new float[]{lowerEyePts[10], lowerEyePts[11]};
        this.lowerEyePt6 = new float[]{lowerEyePts[12], lowerEyePts[13]};
        this.lowerEyePt7 = new float[]{lowerEyePts[14], lowerEyePts[15]};
        this.lowerEyePt8 = new float[]{lowerEyePts[16], lowerEyePts[17]};
        this.lowerEyePt9 = new float[]{lowerEyePts[18], lowerEyePts[19]};
        this.lowerEyePt10 = new float[]{lowerEyePts[20], lowerEyePts[21]};
        this.lowerEyePt11 = new float[]{lowerEyePts[22], lowerEyePts[23]};
        this.lowerEyePt12 = new float[]{lowerEyePts[24], lowerEyePts[25]};
        this.lowerEyePt13 = new float[]{lowerEyePts[26], lowerEyePts[27]};
        this.lowerEyePt14 = new float[]{lowerEyePts[28], lowerEyePts[29]};
        this.lowerEyePt15 = new float[]{lowerEyePts[30], lowerEyePts[31]};
    }

    /**
     * The value is stored and queued through setFloat. draw also reads the field directly in the
     * eyeline pass, so the new intensity appears on the next draw either way.
     */
    public void setMixIntensity(float mixIntensity){
        this.mixIntensity = mixIntensity;
        updateMixUniform();
    }

    /**
     * The parent runs first. The eyeline texture is deleted only if one was uploaded, and the id
     * is then reset to -1, so draw outputs only the base image and a second onDestroy deletes
     * nothing. glDeleteTextures needs the GL context current on the calling thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eyelineTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{eyelineTextureId.get()}, 0);
            eyelineTextureId.set(-1);
        }
    }

    /**
     * The lookups come after super.onInit because getProgram must return the linked program. The
     * current colour, mix and origin values are queued next, and then the texture upload. All of
     * these run at the next draw, after the program is bound.
     */
    @Override
    public void onInit() {
        super.onInit();
        //获取各 uniform 在 shader 中的位置
        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        colorLocation = GLES20.glGetUniformLocation(getProgram(), "colorRGBTexture");
        isOriginLocation = GLES20.glGetUniformLocation(getProgram(), "isOrigin");
        updateColorUniform();
        updateMixUniform();
        updateOriginUniform();
        setEyelineProvider(createEyelineProvider());
    }

    /**
     * getBitmap reads the static makeup selection each time it runs, not when the provider is
     * created, so the bitmap matches the selection at upload time. A selected eyeline takes
     * precedence. Otherwise a selected theme with an eyeline entry is used, and null is returned
     * when neither applies. Each call builds a new EyelineBitmapProvider or ThemeManager from
     * appContext.
     */
    private BitmapProvider createEyelineProvider() {
        return new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                // -1 is the value both checks treat as "nothing selected". When an eyeline is
                // selected, its bitmap is returned as is, and themes are not consulted.
                if (MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos != -1) {
                    EyelineBitmapProvider colorTextureProvider = new EyelineBitmapProvider(appContext);
                    return colorTextureProvider.getBitmap(MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos);
                } else {
                    if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
                        ThemeManager tm = new ThemeManager(appContext);
                        ThemeParam tp = tm.getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
                        // A theme supplies a bitmap only when getThemeParam returns a value whose
                        // getEyeline is non-null. Its res name and the theme position select the
                        // bitmap.
                        if (tp != null && tp.getEyeline() != null) {
                            return tm.getThemeBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, tp.getEyeline().getRes_name());
                        }
                    }
                }
                return null;
            }
        };
    }

    /**
     * The runnable reads tintColor when it runs, not when it is queued, and sends one vec4 to
     * colorLocation.
     */
    private void updateColorUniform() {
        runOnDraw(new Runnable() {
            public void run() {
                GLES20.glUniform4fv(colorLocation, 1, tintColor, 0);
            }
        });
    }

    /**
     * Only onInit calls this, after the locations have been looked up.
     */
    private void updateOriginUniform() {
        setFloat(isOriginLocation, originStrength);
    }

    /**
     * Called from onInit and setMixIntensity with the current field value.
     */
    private void updateMixUniform() {
        setFloat(mixCoefLocation, mixIntensity);
    }

    /**
     * The incoming value goes straight to setMixIntensity as the eyeline mix, without scaling or
     * clamping.
     */
    @Override
    public void onValueChanged(float value) {
        setMixIntensity(value);
    }

    /**
     * Each call queues a new TextureUploadTask holding the same eyelineTextureId object, and that
     * object is the one draw and onDestroy read through get(). The upload and the provider's
     * bitmap choice happen at the next draw.
     */
    public void setEyelineProvider(BitmapProvider provider) {
        runOnDraw(new TextureUploadTask(eyelineTextureId, provider, true));
    }

    /**
     * Only delegates to the parent; the meshes do not depend on the output size.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }
}
