/*
 * Draws false eyelashes over a face image in two passes per frame. The first pass renders the
 * input texture as a full quad. The second pass, once a lash texture id is present, blends one
 * lash texture through two 40-triangle meshes, one per eye. The texture side of each mesh is fixed
 * in the constructor: ten points on the unit square's bottom and top edges plus a 16-point inner
 * loop. The position side is rebuilt lazily in draw by buildLashVertices, which pairs the frame
 * points with the arrays given to setLandmarkPoints and the loop with the lid points that
 * setSourcePoints cuts from the rings onFacePointsChanged derives. onFacePointsChanged stores
 * points and clears dataReady; setEyelashColor and loadEyelashBitmap queue their GL work through
 * runOnDraw.
 */
package braralia.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import app.beauty.filter.BitmapTextureFilter;
import app.beauty.filter.FacePointsListener;
import app.beauty.filter.ValueListener;
import app.facepaint.BitmapProvider;
import app.makeup.FacePointAdjuster;

import com.obvivex.libbeautycommon.data.BmpData;
import com.obvivex.libbeautycommon.data.FacePoints;
import com.obvivex.libmakeup.data.MakeupStatus;
import com.obvivex.libmakeup.data.ThemeParam;

import makeup.EyelashSource;
import makeup.ThemeManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

import app.geometry.MathUtils;
import app.geometry.PointMapper;

/**
 * 假睫毛
 */
public class EyelashFilter extends BitmapTextureFilter implements FacePointsListener, ValueListener {
    /**
     * Locations of the mixCOEF and colorRGBTexture uniforms, filled in onInit and 0 before it. If
     * the linked program has no uniform by that name, glGetUniformLocation gives -1, and GL
     * ignores glUniform calls on -1, so a renamed shader variable fails quietly instead of
     * throwing.
     */
    private int mixCoefLocation;
    private int colorTextureLocation;

    /**
     * Receives the same string the constructor hands to super as its second argument, so
     * copyFilter can build the copy from identical constructor arguments.
     */
    private String facePointsPath;

    /**
     * Kept for the bitmap provider, which builds a new EyelashSource or ThemeManager from it on
     * every getBitmap call, and passed on to copies.
     */
    private Context context;

    /**
     * RGBA tint, red by default. setEyelashColor stores the caller's array itself rather than a
     * copy, and draw sends whatever array this field points to on each lash pass, so later writes
     * into that array show on the next frame.
     */
    private float[] eyelashColor = new float[]{0.9f, 0.1f, 0.2f, 1.0f};
    /**
     * Sent as mixCOEF only during the lash pass; the base pass sends 1.0 regardless.
     * onValueChanged writes any float here unchecked, so a value outside 0..1 reaches the shader
     * as it is.
     */
    private float mixCoef = 0.6f;
    /**
     * Location of isOrigin. On every frame that gets past the initialization check, draw sets this
     * uniform to 1.0 before the base quad and to 0 before the lashes, so the originAlpha value
     * sent from onInit is overwritten there.
     */
    private int originLocation;
    private float originAlpha = 1f;

    /**
     * The body makes no GL call: it only builds CPU-side arrays, namely the lash texture
     * coordinates and the empty vertex buffers. Uniform lookups and the lash texture upload are
     * queued later, in onInit.
     */
    public EyelashFilter(String parkShaderPath, Context context) {
        // The inline vertex shader forwards the position and the texture coordinate, forcing w to
        // 1. Because draw feeds 2-component positions, GL fills z with 0, so both the quad and the
        // lashes lie in the z = 0 plane.
        super("attribute vec4 position;attribute vec4 inputTextureCoordinate;\n varying vec2 textureCoordinate;\n void main()\n{    gl_Position = vec4(position.xyz, 1.0);    textureCoordinate = inputTextureCoordinate.xy;\n}",
                parkShaderPath);
        this.facePointsPath = parkShaderPath;
        this.context = context;
        // Ten frame points of the lash texture. Five lie on the bottom edge y = 0 at x = 0, 0.25,
        // 0.5, 0.75 and 1, and five on the top edge y = 1 at the same x values. lashTop is the
        // corner (0,1) and lashRightTop is (1,1).
        lashBaseLeft = new float[]{0f, 0f};
        lashBaseRight = new float[]{1.0f, 0f};
        lashLeft075 = new float[]{0.75f, 0f};
        lashLeft050 = new float[]{0.5f, 0f};
        lashLeft025 = new float[]{0.25f, 0f};
        lashTop = new float[]{0f, 1.0f};

        lashRightTop = new float[]{1.0f, 1.0f};
        lashRightTop075 = new float[]{0.75f, 1.0f};
        lashRightTop050 = new float[]{0.5f, 1.0f};
        lashRightTop025 = new float[]{0.25f, 1.0f};

        // Inner loop of the left mesh: 16 points going once round an oval spanning x 0.318 to
        // 0.701 and y 0.35 to 0.602. Points 1 to 9 run from the left end to the right end through
        // the smaller y values, with a minimum of 0.35 at point 5. Points 10 to 16 come back
        // through the larger ones, with a maximum of 0.602 at point 13. Point k pairs with the
        // k-th lid point in buildLashVertices.
        lashCurve1 = new float[]{0.31777778f, 0.47833332f};
        lashCurve2 = new float[]{0.35147223f, 0.43413544f};
        lashCurve3 = new float[]{0.40666667f, 0.395f};
        lashCurve4 = new float[]{0.45677775f, 0.36139584f};
        lashCurve5 = new float[]{0.5088889f, 0.35f};
        lashCurve6 = new float[]{0.5631597f, 0.36f};
        lashCurve7 = new float[]{0.6155556f, 0.38666666f};
        lashCurve8 = new float[]{0.6691458f, 0.43413544f};


        lashCurve9 = new float[]{0.70111114f, 0.47833332f};
        lashCurve10 = new float[]{0.6691458f, 0.52336454f};
        lashCurve11 = new float[]{0.6155556f, 0.56333333f};
        lashCurve12 = new float[]{0.5631597f, 0.5894375f};
        lashCurve13 = new float[]{0.5088889f, 0.6016667f};
        lashCurve14 = new float[]{0.45677775f, 0.5894375f};
        lashCurve15 = new float[]{0.40666667f, 0.56333333f};
        lashCurve16 = new float[]{0.35147223f, 0.52336454f};


        // Inner loop of the right mesh: the left loop reflected about x = 0.5 and started from the
        // other end. For k from 1 to 9, point 16+k has x equal to 1 minus the x of point 10−k,
        // with the same y. For k from 10 to 16 it mirrors point 26−k. For example, curve17 x
        // 0.29888886 = 1 − 0.70111114, the x of curve9.
        lashCurve17 = new float[]{0.29888886f, 0.47833332f};

        lashCurve18 = new float[]{0.33085418f, 0.43413544f};
        lashCurve19 = new float[]{0.38444442f, 0.38666666f};
        lashCurve20 = new float[]{0.4368403f, 0.36f};

        lashCurve21 = new float[]{0.4911111f, 0.35f};
        lashCurve22 = new float[]{0.54322225f, 0.36139584f};
        lashCurve23 = new float[]{0.59333336f, 0.395f};
        lashCurve24 = new float[]{0.64852774f, 0.43413544f};

        lashCurve25 = new float[]{0.68222225f, 0.47833332f};
        lashCurve26 = new float[]{0.64852774f, 0.52336454f};
        lashCurve27 = new float[]{0.59333336f, 0.56333333f};
        lashCurve28 = new float[]{0.54322225f, 0.5894375f};

        lashCurve29 = new float[]{0.4911111f, 0.6016667f};
        lashCurve30 = new float[]{0.4368403f, 0.5894375f};
        lashCurve31 = new float[]{0.38444442f, 0.56333333f};

        lashCurve32 = new float[]{0.33085418f, 0.52336454f};
        // Left mesh texture side: 40 triangles of 6 floats each, 240 floats in all. The first 26
        // triangles fill the band between the frame and the loop, stepping along the bottom edge
        // with curve points 1 to 9 and back along the top edge with 10 to 16. The last 14
        // triangles cover the loop's interior, zig-zagging between points 1..9 and 16..10. draw
        // reads this list in lockstep with leftLashWarped, so vertex i here textures vertex i of
        // the warped mesh.
        leftLashTexCoords = new float[]{
                lashBaseLeft[0], lashBaseLeft[1],
                lashCurve1[0], lashCurve1[1],
                lashTop[0], lashTop[1],

                lashBaseLeft[0], lashBaseLeft[1],
                lashCurve1[0], lashCurve1[1],
                lashCurve2[0], lashCurve2[1],

                lashBaseLeft[0], lashBaseLeft[1],
                lashCurve2[0], lashCurve2[1],
                lashLeft025[0], lashLeft025[1],

                lashCurve2[0], lashCurve2[1],
                lashCurve3[0], lashCurve3[1],
                lashLeft025[0], lashLeft025[1],

                lashLeft025[0], lashLeft025[1],
                lashCurve3[0], lashCurve3[1],
                lashCurve4[0], lashCurve4[1],

                lashLeft025[0], lashLeft025[1],
                lashLeft050[0], lashLeft050[1],
                lashCurve4[0], lashCurve4[1],

                lashCurve4[0], lashCurve4[1],
                lashCurve5[0], lashCurve5[1],
                lashLeft050[0], lashLeft050[1],

                lashCurve5[0], lashCurve5[1],
                lashCurve6[0], lashCurve6[1],
                lashLeft050[0], lashLeft050[1],

                lashLeft050[0], lashLeft050[1],
                lashCurve6[0], lashCurve6[1],
                lashLeft075[0], lashLeft075[1],

                lashCurve6[0], lashCurve6[1],
                lashCurve7[0], lashCurve7[1],
                lashLeft075[0], lashLeft075[1],

                lashCurve7[0], lashCurve7[1],
                lashCurve8[0], lashCurve8[1],
                lashLeft075[0], lashLeft075[1],

                lashLeft075[0], lashLeft075[1],
                lashCurve8[0], lashCurve8[1],
                lashBaseRight[0], lashBaseRight[1],

                lashCurve8[0], lashCurve8[1],
                lashCurve9[0], lashCurve9[1],
                lashBaseRight[0], lashBaseRight[1],

                lashBaseRight[0], lashBaseRight[1],
                lashCurve9[0], lashCurve9[1],
                lashRightTop[0], lashRightTop[1],

                lashCurve9[0], lashCurve9[1],
                lashRightTop[0], lashRightTop[1],
                lashCurve10[0], lashCurve10[1],

                lashCurve10[0], lashCurve10[1],
                lashRightTop[0], lashRightTop[1],
                lashRightTop075[0], lashRightTop075[1],

                lashCurve10[0], lashCurve10[1],
                lashRightTop075[0], lashRightTop075[1],
                lashCurve11[0], lashCurve11[1],

                lashCurve11[0], lashCurve11[1],
                lashRightTop075[0], lashRightTop075[1],
                lashCurve12[0], lashCurve12[1],

                lashCurve12[0], lashCurve12[1],
                lashRightTop075[0], lashRightTop075[1],
                lashRightTop050[0], lashRightTop050[1],

                lashRightTop050[0], lashRightTop050[1],
                lashCurve12[0], lashCurve12[1],
                lashCurve13[0], lashCurve13[1],

                lashCurve13[0], lashCurve13[1],
                lashRightTop050[0], lashRightTop050[1],
                lashCurve14[0], lashCurve14[1],

                lashCurve14[0], lashCurve14[1],
                lashRightTop050[0], lashRightTop050[1],
                lashRightTop025[0], lashRightTop025[1],

                lashRightTop025[0], lashRightTop025[1],
                lashCurve15[0], lashCurve15[1],
                lashCurve14[0], lashCurve14[1],

                lashRightTop025[0], lashRightTop025[1],
                lashCurve15[0], lashCurve15[1],
                lashCurve16[0], lashCurve16[1],

                lashTop[0], lashTop[1],
                lashRightTop025[0], lashRightTop025[1],
                lashCurve16[0], lashCurve16[1],

                lashTop[0], lashTop[1],
                lashCurve16[0], lashCurve16[1],
                lashCurve1[0], lashCurve1[1],

                lashCurve1[0], lashCurve1[1],
                lashCurve16[0], lashCurve16[1],
                lashCurve2[0], lashCurve2[1],

                lashCurve2[0], lashCurve2[1],
                lashCurve16[0], lashCurve16[1],
                lashCurve15[0], lashCurve15[1],

                lashCurve2[0], lashCurve2[1],
                lashCurve15[0], lashCurve15[1],
                lashCurve3[0], lashCurve3[1],

                lashCurve3[0], lashCurve3[1],
                lashCurve15[0], lashCurve15[1],
                lashCurve14[0], lashCurve14[1],

                lashCurve3[0], lashCurve3[1],
                lashCurve14[0], lashCurve14[1],
                lashCurve4[0], lashCurve4[1],

                lashCurve4[0], lashCurve4[1],
                lashCurve14[0], lashCurve14[1],
                lashCurve13[0], lashCurve13[1],

                lashCurve4[0], lashCurve4[1],
                lashCurve13[0], lashCurve13[1],
                lashCurve5[0], lashCurve5[1],

                lashCurve5[0], lashCurve5[1],
                lashCurve13[0], lashCurve13[1],
                lashCurve12[0], lashCurve12[1],

                lashCurve5[0], lashCurve5[1],
                lashCurve12[0], lashCurve12[1],
                lashCurve6[0], lashCurve6[1],

                lashCurve6[0], lashCurve6[1],
                lashCurve12[0], lashCurve12[1],
                lashCurve11[0], lashCurve11[1],

                lashCurve6[0], lashCurve6[1],
                lashCurve11[0], lashCurve11[1],
                lashCurve7[0], lashCurve7[1],

                lashCurve7[0], lashCurve7[1],
                lashCurve11[0], lashCurve11[1],
                lashCurve10[0], lashCurve10[1],

                lashCurve7[0], lashCurve7[1],
                lashCurve10[0], lashCurve10[1],
                lashCurve8[0], lashCurve8[1],

                lashCurve8[0], lashCurve8[1],
                lashCurve10[0], lashCurve10[1],
                lashCurve9[0], lashCurve9[1],
        };
        // Right mesh texture side, in the same 40-triangle order as the left one but with curve
        // points 17 to 32 in place of 1 to 16. This lets buildLashVertices fill both position
        // arrays with one index layout.
        rightLashTexCoords = new float[]{
                lashBaseLeft[0], lashBaseLeft[1],
                lashCurve17[0], lashCurve17[1],
                lashTop[0], lashTop[1],//第1个三角形

                lashBaseLeft[0], lashBaseLeft[1],
                lashCurve17[0], lashCurve17[1],
                lashCurve18[0], lashCurve18[1],

                lashBaseLeft[0], lashBaseLeft[1],
                lashCurve18[0], lashCurve18[1],
                lashLeft025[0], lashLeft025[1],

                lashCurve18[0], lashCurve18[1],
                lashCurve19[0], lashCurve19[1],
                lashLeft025[0], lashLeft025[1],

                lashLeft025[0], lashLeft025[1],
                lashCurve19[0], lashCurve19[1],
                lashCurve20[0], lashCurve20[1],

                lashLeft025[0], lashLeft025[1],
                lashLeft050[0], lashLeft050[1],
                lashCurve20[0], lashCurve20[1],

                lashCurve20[0], lashCurve20[1],
                lashCurve21[0], lashCurve21[1],
                lashLeft050[0], lashLeft050[1],

                lashCurve21[0], lashCurve21[1],
                lashCurve22[0], lashCurve22[1],
                lashLeft050[0], lashLeft050[1],

                lashLeft050[0], lashLeft050[1],
                lashCurve22[0], lashCurve22[1],
                lashLeft075[0], lashLeft075[1],

                lashCurve22[0], lashCurve22[1],
                lashCurve23[0], lashCurve23[1],
                lashLeft075[0], lashLeft075[1],

                lashCurve23[0], lashCurve23[1],
                lashCurve24[0], lashCurve24[1],
                lashLeft075[0], lashLeft075[1],

                lashLeft075[0], lashLeft075[1],
                lashCurve24[0], lashCurve24[1],
                lashBaseRight[0], lashBaseRight[1],

                lashCurve24[0], lashCurve24[1],
                lashCurve25[0], lashCurve25[1],
                lashBaseRight[0], lashBaseRight[1],

                lashBaseRight[0], lashBaseRight[1],
                lashCurve25[0], lashCurve25[1],
                lashRightTop[0], lashRightTop[1],

                lashCurve25[0], lashCurve25[1],
                lashRightTop[0], lashRightTop[1],
                lashCurve26[0], lashCurve26[1],

                lashCurve26[0], lashCurve26[1],
                lashRightTop[0], lashRightTop[1],
                lashRightTop075[0], lashRightTop075[1],

                lashCurve26[0], lashCurve26[1],
                lashRightTop075[0], lashRightTop075[1],
                lashCurve27[0], lashCurve27[1],

                lashCurve27[0], lashCurve27[1],
                lashRightTop075[0], lashRightTop075[1],
                lashCurve28[0], lashCurve28[1],

                lashCurve28[0], lashCurve28[1],
                lashRightTop075[0], lashRightTop075[1],
                lashRightTop050[0], lashRightTop050[1],

                lashRightTop050[0], lashRightTop050[1],
                lashCurve28[0], lashCurve28[1],
                lashCurve29[0], lashCurve29[1],

                lashCurve29[0], lashCurve29[1],
                lashRightTop050[0], lashRightTop050[1],
                lashCurve30[0], lashCurve30[1],

                lashCurve30[0], lashCurve30[1],
                lashRightTop050[0], lashRightTop050[1],
                lashRightTop025[0], lashRightTop025[1],

                lashRightTop025[0], lashRightTop025[1],
                lashCurve31[0], lashCurve31[1],
                lashCurve30[0], lashCurve30[1],

                lashRightTop025[0], lashRightTop025[1],
                lashCurve31[0], lashCurve31[1],
                lashCurve32[0], lashCurve32[1],

                lashTop[0], lashTop[1],
                lashRightTop025[0], lashRightTop025[1],
                lashCurve32[0], lashCurve32[1],

                lashTop[0], lashTop[1],
                lashCurve32[0], lashCurve32[1],
                lashCurve17[0], lashCurve17[1],

                lashCurve17[0], lashCurve17[1],
                lashCurve32[0], lashCurve32[1],
                lashCurve18[0], lashCurve18[1],

                lashCurve18[0], lashCurve18[1],
                lashCurve32[0], lashCurve32[1],
                lashCurve31[0], lashCurve31[1],

                lashCurve18[0], lashCurve18[1],
                lashCurve31[0], lashCurve31[1],
                lashCurve19[0], lashCurve19[1],

                lashCurve19[0], lashCurve19[1],
                lashCurve31[0], lashCurve31[1],
                lashCurve30[0], lashCurve30[1],

                lashCurve19[0], lashCurve19[1],
                lashCurve30[0], lashCurve30[1],
                lashCurve20[0], lashCurve20[1],

                lashCurve20[0], lashCurve20[1],
                lashCurve30[0], lashCurve30[1],
                lashCurve29[0], lashCurve29[1],

                lashCurve20[0], lashCurve20[1],
                lashCurve29[0], lashCurve29[1],
                lashCurve21[0], lashCurve21[1],

                lashCurve21[0], lashCurve21[1],
                lashCurve29[0], lashCurve29[1],
                lashCurve28[0], lashCurve28[1],

                lashCurve21[0], lashCurve21[1],
                lashCurve28[0], lashCurve28[1],
                lashCurve22[0], lashCurve22[1],

                lashCurve22[0], lashCurve22[1],
                lashCurve28[0], lashCurve28[1],
                lashCurve27[0], lashCurve27[1],

                lashCurve22[0], lashCurve22[1],
                lashCurve27[0], lashCurve27[1],
                lashCurve23[0], lashCurve23[1],

                lashCurve23[0], lashCurve23[1],
                lashCurve27[0], lashCurve27[1],
                lashCurve26[0], lashCurve26[1],

                lashCurve23[0], lashCurve23[1],
                lashCurve26[0], lashCurve26[1],
                lashCurve24[0], lashCurve24[1],

                lashCurve24[0], lashCurve24[1],
                lashCurve26[0], lashCurve26[1],
                lashCurve25[0], lashCurve25[1],
        };

        // Sized at 240 floats, 120 vertices, to match the texture lists. buildLashVertices
        // replaces the vertex arrays with new ones, but it writes the warped arrays in place, so
        // these warped allocations persist unless setWarpedLashes swaps them.
        leftLashVertices = new float[240];
        leftLashWarped = new float[leftLashVertices.length];
        rightLashVertices = new float[240];
        rightLashWarped = new float[rightLashVertices.length];

        // rightLashTexCoords is passed to MathUtils.mirrorPoints as both source and destination,
        // so whatever that call writes is what draw samples the right lashes with. The left list
        // is not passed through it.
        MathUtils.mirrorPoints(rightLashTexCoords, rightLashTexCoords);
    }

    /**
     * Rebuilds both meshes' positions from the current landmark and lid points, then maps each one
     * into its warped array. The index layout follows the texture lists: the ten frame texture
     * points take the ten landmark arrays, and curve point k takes the k-th lid point. For
     * example, texture triangle (0,0), (0.318,0.478), (0,1) lands on rightEyeInner, lowerLidLeft,
     * rightEyeCorner. It is called only from draw while dataReady is false. Every landmark and lid
     * array must be non-null by then, or the first read throws NullPointerException.
     */
    private void buildLashVertices() {
        // Built from the static BmpData bitmap size at call time. A size change is therefore
        // picked up only when dataReady is next cleared and draw rebuilds.
        PointMapper pointMapper = new PointMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);

        // A new array on every rebuild. leftLashVertices is pointed at it afterwards, so
        // copyFilter maps the latest positions.
        float[] tmpCoords = new float[240];

        // Left-mesh frame points use the right-eye landmark arrays plus browInnerPoints,
        // browMidPoints and noseTipPoints. Its loop points come from the first array given to
        // setSourcePoints.
        tmpCoords[0] = rightEyeInner[0];
        tmpCoords[1] = rightEyeInner[1];

        tmpCoords[2] = lowerLidLeft[0];
        tmpCoords[3] = lowerLidLeft[1];

        tmpCoords[4] = rightEyeCorner[0];
        tmpCoords[5] = rightEyeCorner[1];


        tmpCoords[6] = rightEyeInner[0];
        tmpCoords[7] = rightEyeInner[1];

        tmpCoords[8] = lowerLidLeft[0];
        tmpCoords[9] = lowerLidLeft[1];

        tmpCoords[10] = lowerLidLeftMid[0];
        tmpCoords[11] = lowerLidLeftMid[1];


        tmpCoords[12] = rightEyeInner[0];
        tmpCoords[13] = rightEyeInner[1];

        tmpCoords[14] = lowerLidLeftMid[0];
        tmpCoords[15] = lowerLidLeftMid[1];

        tmpCoords[16] = rightEyeUpper[0];
        tmpCoords[17] = rightEyeUpper[1];

        tmpCoords[18] = lowerLidLeftMid[0];
        tmpCoords[19] = lowerLidLeftMid[1];

        tmpCoords[20] = lowerLidCenter[0];
        tmpCoords[21] = lowerLidCenter[1];

        tmpCoords[22] = rightEyeUpper[0];
        tmpCoords[23] = rightEyeUpper[1];


        tmpCoords[24] = rightEyeUpper[0];
        tmpCoords[25] = rightEyeUpper[1];

        tmpCoords[26] = lowerLidCenter[0];
        tmpCoords[27] = lowerLidCenter[1];

        tmpCoords[28] = lowerLidRightMid[0];
        tmpCoords[29] = lowerLidRightMid[1];

        tmpCoords[30] = rightEyeUpper[0];
        tmpCoords[31] = rightEyeUpper[1];

        tmpCoords[32] = rightEyeLower[0];
        tmpCoords[33] = rightEyeLower[1];

        tmpCoords[34] = lowerLidRightMid[0];
        tmpCoords[35] = lowerLidRightMid[1];


        tmpCoords[36] = lowerLidRightMid[0];
        tmpCoords[37] = lowerLidRightMid[1];

        tmpCoords[38] = lowerLidRight[0];
        tmpCoords[39] = lowerLidRight[1];

        tmpCoords[40] = rightEyeLower[0];
        tmpCoords[41] = rightEyeLower[1];

        tmpCoords[42] = lowerLidRight[0];
        tmpCoords[43] = lowerLidRight[1];

        tmpCoords[44] = lowerLidRightOuter[0];
        tmpCoords[45] = lowerLidRightOuter[1];

        tmpCoords[46] = rightEyeLower[0];
        tmpCoords[47] = rightEyeLower[1];


        tmpCoords[48] = rightEyeLower[0];
        tmpCoords[49] = rightEyeLower[1];

        tmpCoords[50] = lowerLidRightOuter[0];
        tmpCoords[51] = lowerLidRightOuter[1];

        tmpCoords[52] = rightEyeOuter[0];
        tmpCoords[53] = rightEyeOuter[1];

        tmpCoords[54] = lowerLidRightOuter[0];
        tmpCoords[55] = lowerLidRightOuter[1];

        tmpCoords[56] = upperLidRightOuter[0];
        tmpCoords[57] = upperLidRightOuter[1];

        tmpCoords[58] = rightEyeOuter[0];
        tmpCoords[59] = rightEyeOuter[1];

        tmpCoords[60] = upperLidRightOuter[0];
        tmpCoords[61] = upperLidRightOuter[1];

        tmpCoords[62] = upperLidRightMid[0];
        tmpCoords[63] = upperLidRightMid[1];

        tmpCoords[64] = rightEyeOuter[0];
        tmpCoords[65] = rightEyeOuter[1];


        tmpCoords[66] = rightEyeOuter[0];
        tmpCoords[67] = rightEyeOuter[1];

        tmpCoords[68] = upperLidRightMid[0];
        tmpCoords[69] = upperLidRightMid[1];

        // browMidPoints sits where the texture has lashBaseRight (1,0). Two triangles later,
        // browInnerPoints takes lashRightTop (1,1), turning the band from the bottom edge to the
        // top edge.
        tmpCoords[70] = browMidPoints[0];
        tmpCoords[71] = browMidPoints[1];

        tmpCoords[72] = upperLidRightMid[0];
        tmpCoords[73] = upperLidRightMid[1];

        tmpCoords[74] = upperLidCenter[0];
        tmpCoords[75] = upperLidCenter[1];

        tmpCoords[76] = browMidPoints[0];
        tmpCoords[77] = browMidPoints[1];


        tmpCoords[78] = browMidPoints[0];
        tmpCoords[79] = browMidPoints[1];

        tmpCoords[80] = upperLidCenter[0];
        tmpCoords[81] = upperLidCenter[1];

        tmpCoords[82] = browInnerPoints[0];
        tmpCoords[83] = browInnerPoints[1];

        tmpCoords[84] = upperLidCenter[0];
        tmpCoords[85] = upperLidCenter[1];

        tmpCoords[86] = browInnerPoints[0];
        tmpCoords[87] = browInnerPoints[1];

        tmpCoords[88] = upperLidLeftMid[0];
        tmpCoords[89] = upperLidLeftMid[1];


        tmpCoords[90] = upperLidLeftMid[0];
        tmpCoords[91] = upperLidLeftMid[1];

        tmpCoords[92] = browInnerPoints[0];
        tmpCoords[93] = browInnerPoints[1];

        tmpCoords[94] = rightEyeTop[0];
        tmpCoords[95] = rightEyeTop[1];


        tmpCoords[96] = upperLidLeftMid[0];
        tmpCoords[97] = upperLidLeftMid[1];

        tmpCoords[98] = rightEyeTop[0];
        tmpCoords[99] = rightEyeTop[1];

        tmpCoords[100] = upperLidLeftOuter[0];
        tmpCoords[101] = upperLidLeftOuter[1];


        tmpCoords[102] = upperLidLeftOuter[0];
        tmpCoords[103] = upperLidLeftOuter[1];

        tmpCoords[104] = rightEyeTop[0];
        tmpCoords[105] = rightEyeTop[1];

        tmpCoords[106] = upperLidLeftInner[0];
        tmpCoords[107] = upperLidLeftInner[1];


        tmpCoords[108] = upperLidLeftInner[0];
        tmpCoords[109] = upperLidLeftInner[1];

        tmpCoords[110] = rightEyeTop[0];
        tmpCoords[111] = rightEyeTop[1];


        // rightCheekPoints takes the frame point (0.5,1). The triangles around it join upper-lid
        // loop points 12 and 13 to the top edge.
        tmpCoords[112] = rightCheekPoints[0];
        tmpCoords[113] = rightCheekPoints[1];

        tmpCoords[114] = rightCheekPoints[0];
        tmpCoords[115] = rightCheekPoints[1];

        tmpCoords[116] = upperLidLeftInner[0];
        tmpCoords[117] = upperLidLeftInner[1];

        tmpCoords[118] = browLeftInner[0];
        tmpCoords[119] = browLeftInner[1];

        tmpCoords[120] = browLeftInner[0];
        tmpCoords[121] = browLeftInner[1];

        tmpCoords[122] = rightCheekPoints[0];
        tmpCoords[123] = rightCheekPoints[1];


        tmpCoords[124] = browLeftMid[0];
        tmpCoords[125] = browLeftMid[1];

        tmpCoords[126] = browLeftMid[0];
        tmpCoords[127] = browLeftMid[1];

        tmpCoords[128] = rightCheekPoints[0];
        tmpCoords[129] = rightCheekPoints[1];

        // noseTipPoints takes the frame point (0.25,1). Together with rightEyeCorner at (0,1), it
        // closes the band around loop points 15 and 16.
        tmpCoords[130] = noseTipPoints[0];
        tmpCoords[131] = noseTipPoints[1];

        tmpCoords[132] = noseTipPoints[0];
        tmpCoords[133] = noseTipPoints[1];

        tmpCoords[134] = browLeftOuter[0];
        tmpCoords[135] = browLeftOuter[1];

        tmpCoords[136] = browLeftMid[0];
        tmpCoords[137] = browLeftMid[1];

        tmpCoords[138] = noseTipPoints[0];
        tmpCoords[139] = noseTipPoints[1];

        tmpCoords[140] = browLeftOuter[0];
        tmpCoords[141] = browLeftOuter[1];

        tmpCoords[142] = browLeftTail[0];
        tmpCoords[143] = browLeftTail[1];

        tmpCoords[144] = rightEyeCorner[0];
        tmpCoords[145] = rightEyeCorner[1];

        tmpCoords[146] = noseTipPoints[0];
        tmpCoords[147] = noseTipPoints[1];

        tmpCoords[148] = browLeftTail[0];
        tmpCoords[149] = browLeftTail[1];

        tmpCoords[150] = rightEyeCorner[0];
        tmpCoords[151] = rightEyeCorner[1];

        tmpCoords[152] = browLeftTail[0];
        tmpCoords[153] = browLeftTail[1];

        tmpCoords[154] = lowerLidLeft[0];
        tmpCoords[155] = lowerLidLeft[1];


        // The 14 interior triangles start here, at float 156 (26 triangles × 6). They use only
        // loop points, in the same zig-zag as the texture list.
        tmpCoords[156] = lowerLidLeft[0];
        tmpCoords[157] = lowerLidLeft[1];

        tmpCoords[158] = browLeftTail[0];
        tmpCoords[159] = browLeftTail[1];

        tmpCoords[160] = lowerLidLeftMid[0];
        tmpCoords[161] = lowerLidLeftMid[1];

        tmpCoords[162] = lowerLidLeftMid[0];
        tmpCoords[163] = lowerLidLeftMid[1];

        tmpCoords[164] = browLeftTail[0];
        tmpCoords[165] = browLeftTail[1];

        tmpCoords[166] = browLeftOuter[0];
        tmpCoords[167] = browLeftOuter[1];


        tmpCoords[168] = lowerLidLeftMid[0];
        tmpCoords[169] = lowerLidLeftMid[1];

        tmpCoords[170] = browLeftOuter[0];
        tmpCoords[171] = browLeftOuter[1];

        tmpCoords[172] = lowerLidCenter[0];
        tmpCoords[173] = lowerLidCenter[1];

        tmpCoords[174] = lowerLidCenter[0];
        tmpCoords[175] = lowerLidCenter[1];

        tmpCoords[176] = browLeftOuter[0];
        tmpCoords[177] = browLeftOuter[1];

        tmpCoords[178] = browLeftMid[0];
        tmpCoords[179] = browLeftMid[1];

        tmpCoords[180] = lowerLidCenter[0];
        tmpCoords[181] = lowerLidCenter[1];

        tmpCoords[182] = browLeftMid[0];
        tmpCoords[183] = browLeftMid[1];

        tmpCoords[184] = lowerLidRightMid[0];
        tmpCoords[185] = lowerLidRightMid[1];

        tmpCoords[186] = lowerLidRightMid[0];
        tmpCoords[187] = lowerLidRightMid[1];

        tmpCoords[188] = browLeftMid[0];
        tmpCoords[189] = browLeftMid[1];

        tmpCoords[190] = browLeftInner[0];
        tmpCoords[191] = browLeftInner[1];

        tmpCoords[192] = lowerLidRightMid[0];
        tmpCoords[193] = lowerLidRightMid[1];

        tmpCoords[194] = browLeftInner[0];
        tmpCoords[195] = browLeftInner[1];

        tmpCoords[196] = lowerLidRight[0];
        tmpCoords[197] = lowerLidRight[1];

        tmpCoords[198] = lowerLidRight[0];
        tmpCoords[199] = lowerLidRight[1];

        tmpCoords[200] = browLeftInner[0];
        tmpCoords[201] = browLeftInner[1];

        tmpCoords[202] = upperLidLeftInner[0];
        tmpCoords[203] = upperLidLeftInner[1];

        tmpCoords[204] = lowerLidRight[0];
        tmpCoords[205] = lowerLidRight[1];

        tmpCoords[206] = upperLidLeftInner[0];
        tmpCoords[207] = upperLidLeftInner[1];

        tmpCoords[208] = lowerLidRightOuter[0];
        tmpCoords[209] = lowerLidRightOuter[1];


        tmpCoords[210] = lowerLidRightOuter[0];
        tmpCoords[211] = lowerLidRightOuter[1];

        tmpCoords[212] = upperLidLeftInner[0];
        tmpCoords[213] = upperLidLeftInner[1];

        tmpCoords[214] = upperLidLeftOuter[0];
        tmpCoords[215] = upperLidLeftOuter[1];

        tmpCoords[216] = lowerLidRightOuter[0];
        tmpCoords[217] = lowerLidRightOuter[1];

        tmpCoords[218] = upperLidLeftOuter[0];
        tmpCoords[219] = upperLidLeftOuter[1];

        tmpCoords[220] = upperLidRightOuter[0];
        tmpCoords[221] = upperLidRightOuter[1];


        tmpCoords[222] = upperLidRightOuter[0];
        tmpCoords[223] = upperLidRightOuter[1];

        tmpCoords[224] = upperLidLeftOuter[0];
        tmpCoords[225] = upperLidLeftOuter[1];

        tmpCoords[226] = upperLidLeftMid[0];
        tmpCoords[227] = upperLidLeftMid[1];

        tmpCoords[228] = upperLidRightOuter[0];
        tmpCoords[229] = upperLidRightOuter[1];

        tmpCoords[230] = upperLidLeftMid[0];
        tmpCoords[231] = upperLidLeftMid[1];

        tmpCoords[232] = upperLidRightMid[0];
        tmpCoords[233] = upperLidRightMid[1];

        tmpCoords[234] = upperLidRightMid[0];
        tmpCoords[235] = upperLidRightMid[1];

        tmpCoords[236] = upperLidLeftMid[0];
        tmpCoords[237] = upperLidLeftMid[1];

        tmpCoords[238] = upperLidCenter[0];
        tmpCoords[239] = upperLidCenter[1];

        // leftLashWarped is written in place rather than reallocated, so an array supplied earlier
        // through setWarpedLashes receives the new positions.
        leftLashVertices = tmpCoords;
        pointMapper.mapPoints(leftLashVertices, leftLashWarped);

        // Right mesh: same index layout, with the left-eye landmark arrays, rightBrowPoints,
        // faceCenter and lowerLidOffset as frame points. Its loop points are the target* fields
        // cut from the second setSourcePoints array.
        float[] rightTmpCoords = new float[240];

        // rightBrowPoints takes texture (0,0), and faceCenter, two slots later, takes (0,1): the
        // two left-hand corners of the frame.
        rightTmpCoords[0] = rightBrowPoints[0];
        rightTmpCoords[1] = rightBrowPoints[1];

        rightTmpCoords[2] = targetLowerLidLeft[0];
        rightTmpCoords[3] = targetLowerLidLeft[1];

        rightTmpCoords[4] = faceCenter[0];
        rightTmpCoords[5] = faceCenter[1];


        rightTmpCoords[6] = rightBrowPoints[0];
        rightTmpCoords[7] = rightBrowPoints[1];

        rightTmpCoords[8] = targetLowerLidLeft[0];
        rightTmpCoords[9] = targetLowerLidLeft[1];

        rightTmpCoords[10] = targetLowerLidLeftMid[0];
        rightTmpCoords[11] = targetLowerLidLeftMid[1];


        rightTmpCoords[12] = rightBrowPoints[0];
        rightTmpCoords[13] = rightBrowPoints[1];

        rightTmpCoords[14] = targetLowerLidLeftMid[0];
        rightTmpCoords[15] = targetLowerLidLeftMid[1];

        rightTmpCoords[16] = leftEyeUpper[0];
        rightTmpCoords[17] = leftEyeUpper[1];

        rightTmpCoords[18] = targetLowerLidLeftMid[0];
        rightTmpCoords[19] = targetLowerLidLeftMid[1];

        rightTmpCoords[20] = targetLowerLidCenter[0];
        rightTmpCoords[21] = targetLowerLidCenter[1];

        rightTmpCoords[22] = leftEyeUpper[0];
        rightTmpCoords[23] = leftEyeUpper[1];


        rightTmpCoords[24] = leftEyeUpper[0];
        rightTmpCoords[25] = leftEyeUpper[1];

        rightTmpCoords[26] = targetLowerLidCenter[0];
        rightTmpCoords[27] = targetLowerLidCenter[1];

        rightTmpCoords[28] = targetLowerLidRightMid[0];
        rightTmpCoords[29] = targetLowerLidRightMid[1];

        rightTmpCoords[30] = leftEyeUpper[0];
        rightTmpCoords[31] = leftEyeUpper[1];

        rightTmpCoords[32] = leftEyeLower[0];
        rightTmpCoords[33] = leftEyeLower[1];

        rightTmpCoords[34] = targetLowerLidRightMid[0];
        rightTmpCoords[35] = targetLowerLidRightMid[1];


        rightTmpCoords[36] = targetLowerLidRightMid[0];
        rightTmpCoords[37] = targetLowerLidRightMid[1];

        rightTmpCoords[38] = targetLowerLidRight[0];
        rightTmpCoords[39] = targetLowerLidRight[1];

        rightTmpCoords[40] = leftEyeLower[0];
        rightTmpCoords[41] = leftEyeLower[1];

        rightTmpCoords[42] = targetLowerLidRight[0];
        rightTmpCoords[43] = targetLowerLidRight[1];

        rightTmpCoords[44] = targetLowerLidRightOuter[0];
        rightTmpCoords[45] = targetLowerLidRightOuter[1];

        rightTmpCoords[46] = leftEyeLower[0];
        rightTmpCoords[47] = leftEyeLower[1];


        rightTmpCoords[48] = leftEyeLower[0];
        rightTmpCoords[49] = leftEyeLower[1];

        rightTmpCoords[50] = targetLowerLidRightOuter[0];
        rightTmpCoords[51] = targetLowerLidRightOuter[1];

        rightTmpCoords[52] = leftEyeOuter[0];
        rightTmpCoords[53] = leftEyeOuter[1];

        rightTmpCoords[54] = targetLowerLidRightOuter[0];
        rightTmpCoords[55] = targetLowerLidRightOuter[1];

        rightTmpCoords[56] = targetUpperLidRightOuter[0];
        rightTmpCoords[57] = targetUpperLidRightOuter[1];

        rightTmpCoords[58] = leftEyeOuter[0];
        rightTmpCoords[59] = leftEyeOuter[1];

        rightTmpCoords[60] = targetUpperLidRightOuter[0];
        rightTmpCoords[61] = targetUpperLidRightOuter[1];

        rightTmpCoords[62] = targetUpperLidRightMid[0];
        rightTmpCoords[63] = targetUpperLidRightMid[1];

        rightTmpCoords[64] = leftEyeOuter[0];
        rightTmpCoords[65] = leftEyeOuter[1];


        rightTmpCoords[66] = leftEyeOuter[0];
        rightTmpCoords[67] = leftEyeOuter[1];

        rightTmpCoords[68] = targetUpperLidRightMid[0];
        rightTmpCoords[69] = targetUpperLidRightMid[1];

        rightTmpCoords[70] = leftEyeInner[0];
        rightTmpCoords[71] = leftEyeInner[1];

        rightTmpCoords[72] = targetUpperLidRightMid[0];
        rightTmpCoords[73] = targetUpperLidRightMid[1];

        rightTmpCoords[74] = targetUpperLidCenter[0];
        rightTmpCoords[75] = targetUpperLidCenter[1];

        rightTmpCoords[76] = leftEyeInner[0];
        rightTmpCoords[77] = leftEyeInner[1];


        rightTmpCoords[78] = leftEyeInner[0];
        rightTmpCoords[79] = leftEyeInner[1];

        rightTmpCoords[80] = targetUpperLidCenter[0];
        rightTmpCoords[81] = targetUpperLidCenter[1];

        rightTmpCoords[82] = leftEyeCorner[0];
        rightTmpCoords[83] = leftEyeCorner[1];

        rightTmpCoords[84] = targetUpperLidCenter[0];
        rightTmpCoords[85] = targetUpperLidCenter[1];

        rightTmpCoords[86] = leftEyeCorner[0];
        rightTmpCoords[87] = leftEyeCorner[1];

        rightTmpCoords[88] = targetUpperLidLeftMid[0];
        rightTmpCoords[89] = targetUpperLidLeftMid[1];


        rightTmpCoords[90] = targetUpperLidLeftMid[0];
        rightTmpCoords[91] = targetUpperLidLeftMid[1];

        rightTmpCoords[92] = leftEyeCorner[0];
        rightTmpCoords[93] = leftEyeCorner[1];

        rightTmpCoords[94] = leftEyeTop[0];
        rightTmpCoords[95] = leftEyeTop[1];


        rightTmpCoords[96] = targetUpperLidLeftMid[0];
        rightTmpCoords[97] = targetUpperLidLeftMid[1];

        rightTmpCoords[98] = leftEyeTop[0];
        rightTmpCoords[99] = leftEyeTop[1];

        rightTmpCoords[100] = targetUpperLidLeftOuter[0];
        rightTmpCoords[101] = targetUpperLidLeftOuter[1];


        rightTmpCoords[102] = targetUpperLidLeftOuter[0];
        rightTmpCoords[103] = targetUpperLidLeftOuter[1];

        rightTmpCoords[104] = leftEyeTop[0];
        rightTmpCoords[105] = leftEyeTop[1];

        rightTmpCoords[106] = targetUpperLidLeftInner[0];
        rightTmpCoords[107] = targetUpperLidLeftInner[1];


        rightTmpCoords[108] = targetUpperLidLeftInner[0];
        rightTmpCoords[109] = targetUpperLidLeftInner[1];

        rightTmpCoords[110] = leftEyeTop[0];
        rightTmpCoords[111] = leftEyeTop[1];


        rightTmpCoords[112] = leftCheekPoints[0];
        rightTmpCoords[113] = leftCheekPoints[1];

        rightTmpCoords[114] = leftCheekPoints[0];
        rightTmpCoords[115] = leftCheekPoints[1];

        rightTmpCoords[116] = targetUpperLidLeftInner[0];
        rightTmpCoords[117] = targetUpperLidLeftInner[1];

        rightTmpCoords[118] = targetBrowLeftInner[0];
        rightTmpCoords[119] = targetBrowLeftInner[1];

        rightTmpCoords[120] = targetBrowLeftInner[0];
        rightTmpCoords[121] = targetBrowLeftInner[1];

        rightTmpCoords[122] = leftCheekPoints[0];
        rightTmpCoords[123] = leftCheekPoints[1];


        rightTmpCoords[124] = targetBrowLeftMid[0];
        rightTmpCoords[125] = targetBrowLeftMid[1];

        rightTmpCoords[126] = targetBrowLeftMid[0];
        rightTmpCoords[127] = targetBrowLeftMid[1];

        rightTmpCoords[128] = leftCheekPoints[0];
        rightTmpCoords[129] = leftCheekPoints[1];

        // lowerLidOffset takes the frame point (0.25,1), the slot that noseTipPoints fills in the
        // left mesh.
        rightTmpCoords[130] = lowerLidOffset[0];
        rightTmpCoords[131] = lowerLidOffset[1];

        rightTmpCoords[132] = lowerLidOffset[0];
        rightTmpCoords[133] = lowerLidOffset[1];

        rightTmpCoords[134] = targetBrowLeftOuter[0];
        rightTmpCoords[135] = targetBrowLeftOuter[1];

        rightTmpCoords[136] = targetBrowLeftMid[0];
        rightTmpCoords[137] = targetBrowLeftMid[1];

        rightTmpCoords[138] = lowerLidOffset[0];
        rightTmpCoords[139] = lowerLidOffset[1];

        rightTmpCoords[140] = targetBrowLeftOuter[0];
        rightTmpCoords[141] = targetBrowLeftOuter[1];

        rightTmpCoords[142] = targetBrowLeftTail[0];
        rightTmpCoords[143] = targetBrowLeftTail[1];

        rightTmpCoords[144] = faceCenter[0];
        rightTmpCoords[145] = faceCenter[1];

        rightTmpCoords[146] = lowerLidOffset[0];
        rightTmpCoords[147] = lowerLidOffset[1];

        rightTmpCoords[148] = targetBrowLeftTail[0];
        rightTmpCoords[149] = targetBrowLeftTail[1];

        rightTmpCoords[150] = faceCenter[0];
        rightTmpCoords[151] = faceCenter[1];

        rightTmpCoords[152] = targetBrowLeftTail[0];
        rightTmpCoords[153] = targetBrowLeftTail[1];

        rightTmpCoords[154] = targetLowerLidLeft[0];
        rightTmpCoords[155] = targetLowerLidLeft[1];


        // The interior triangles of the right mesh start here, using only target* loop points.
        rightTmpCoords[156] = targetLowerLidLeft[0];
        rightTmpCoords[157] = targetLowerLidLeft[1];

        rightTmpCoords[158] = targetBrowLeftTail[0];
        rightTmpCoords[159] = targetBrowLeftTail[1];

        rightTmpCoords[160] = targetLowerLidLeftMid[0];
        rightTmpCoords[161] = targetLowerLidLeftMid[1];

        rightTmpCoords[162] = targetLowerLidLeftMid[0];
        rightTmpCoords[163] = targetLowerLidLeftMid[1];

        rightTmpCoords[164] = targetBrowLeftTail[0];
        rightTmpCoords[165] = targetBrowLeftTail[1];

        rightTmpCoords[166] = targetBrowLeftOuter[0];
        rightTmpCoords[167] = targetBrowLeftOuter[1];


        rightTmpCoords[168] = targetLowerLidLeftMid[0];
        rightTmpCoords[169] = targetLowerLidLeftMid[1];

        rightTmpCoords[170] = targetBrowLeftOuter[0];
        rightTmpCoords[171] = targetBrowLeftOuter[1];

        rightTmpCoords[172] = targetLowerLidCenter[0];
        rightTmpCoords[173] = targetLowerLidCenter[1];

        rightTmpCoords[174] = targetLowerLidCenter[0];
        rightTmpCoords[175] = targetLowerLidCenter[1];

        rightTmpCoords[176] = targetBrowLeftOuter[0];
        rightTmpCoords[177] = targetBrowLeftOuter[1];

        rightTmpCoords[178] = targetBrowLeftMid[0];
        rightTmpCoords[179] = targetBrowLeftMid[1];

        rightTmpCoords[180] = targetLowerLidCenter[0];
        rightTmpCoords[181] = targetLowerLidCenter[1];

        rightTmpCoords[182] = targetBrowLeftMid[0];
        rightTmpCoords[183] = targetBrowLeftMid[1];

        rightTmpCoords[184] = targetLowerLidRightMid[0];
        rightTmpCoords[185] = targetLowerLidRightMid[1];

        rightTmpCoords[186] = targetLowerLidRightMid[0];
        rightTmpCoords[187] = targetLowerLidRightMid[1];

        rightTmpCoords[188] = targetBrowLeftMid[0];
        rightTmpCoords[189] = targetBrowLeftMid[1];

        rightTmpCoords[190] = targetBrowLeftInner[0];
        rightTmpCoords[191] = targetBrowLeftInner[1];

        rightTmpCoords[192] = targetLowerLidRightMid[0];
        rightTmpCoords[193] = targetLowerLidRightMid[1];

        rightTmpCoords[194] = targetBrowLeftInner[0];
        rightTmpCoords[195] = targetBrowLeftInner[1];

        rightTmpCoords[196] = targetLowerLidRight[0];
        rightTmpCoords[197] = targetLowerLidRight[1];

        rightTmpCoords[198] = targetLowerLidRight[0];
        rightTmpCoords[199] = targetLowerLidRight[1];

        rightTmpCoords[200] = targetBrowLeftInner[0];
        rightTmpCoords[201] = targetBrowLeftInner[1];

        rightTmpCoords[202] = targetUpperLidLeftInner[0];
        rightTmpCoords[203] = targetUpperLidLeftInner[1];

        rightTmpCoords[204] = targetLowerLidRight[0];
        rightTmpCoords[205] = targetLowerLidRight[1];

        rightTmpCoords[206] = targetUpperLidLeftInner[0];
        rightTmpCoords[207] = targetUpperLidLeftInner[1];

        rightTmpCoords[208] = targetLowerLidRightOuter[0];
        rightTmpCoords[209] = targetLowerLidRightOuter[1];


        rightTmpCoords[210] = targetLowerLidRightOuter[0];
        rightTmpCoords[211] = targetLowerLidRightOuter[1];

        rightTmpCoords[212] = targetUpperLidLeftInner[0];
        rightTmpCoords[213] = targetUpperLidLeftInner[1];

        rightTmpCoords[214] = targetUpperLidLeftOuter[0];
        rightTmpCoords[215] = targetUpperLidLeftOuter[1];

        rightTmpCoords[216] = targetLowerLidRightOuter[0];
        rightTmpCoords[217] = targetLowerLidRightOuter[1];

        rightTmpCoords[218] = targetUpperLidLeftOuter[0];
        rightTmpCoords[219] = targetUpperLidLeftOuter[1];

        rightTmpCoords[220] = targetUpperLidRightOuter[0];
        rightTmpCoords[221] = targetUpperLidRightOuter[1];


        rightTmpCoords[222] = targetUpperLidRightOuter[0];
        rightTmpCoords[223] = targetUpperLidRightOuter[1];

        rightTmpCoords[224] = targetUpperLidLeftOuter[0];
        rightTmpCoords[225] = targetUpperLidLeftOuter[1];

        rightTmpCoords[226] = targetUpperLidLeftMid[0];
        rightTmpCoords[227] = targetUpperLidLeftMid[1];

        rightTmpCoords[228] = targetUpperLidRightOuter[0];
        rightTmpCoords[229] = targetUpperLidRightOuter[1];

        rightTmpCoords[230] = targetUpperLidLeftMid[0];
        rightTmpCoords[231] = targetUpperLidLeftMid[1];

        rightTmpCoords[232] = targetUpperLidRightMid[0];
        rightTmpCoords[233] = targetUpperLidRightMid[1];

        rightTmpCoords[234] = targetUpperLidRightMid[0];
        rightTmpCoords[235] = targetUpperLidRightMid[1];

        rightTmpCoords[236] = targetUpperLidLeftMid[0];
        rightTmpCoords[237] = targetUpperLidLeftMid[1];

        rightTmpCoords[238] = targetUpperLidCenter[0];
        rightTmpCoords[239] = targetUpperLidCenter[1];

        // Same in-place write as for the left mesh. Both warped arrays are complete when this
        // returns, and the draw call that triggered the rebuild uses them straight away.
        rightLashVertices = rightTmpCoords;
        pointMapper.mapPoints(rightLashVertices, rightLashWarped);
    }

    /**
     * Replaces the warped arrays by reference. buildLashVertices later writes into these same
     * arrays, so a copy's first draw overwrites what was passed in here, because that draw
     * rebuilds while its dataReady starts false. Each array must hold 240 floats for draw's copy
     * loops.
     */
    private void setWarpedLashes(float[] leftWarped, float[] rightWarped) {
        this.leftLashWarped = leftWarped;
        this.rightLashWarped = rightWarped;
    }

    /**
     * Turns new landmarks into two eight-point rings, expands each with MathUtils.withMidpoints,
     * stores the result through setSourcePoints and marks the meshes for rebuilding. It makes no
     * GL call, so draw picks the change up on its next frame.
     */
    @Override
    public void onFacePointsChanged(FacePoints facePoints, int imageWidth) {
        // Runs before any point is read below, so any change FacePointAdjuster makes to facePoints
        // is what the rings are derived from.
        new FacePointAdjuster().fixMouthPoints(facePoints, imageWidth);

        // Each ring is filled as x,y pairs, 16 floats. A point p becomes c + 0.98·(p − c) for
        // centre landmark c. With p = (300, 200) and c = (250, 210): x = 50·0.98 + 250 = 299 and y
        // = −10·0.98 + 210 = 200.2, a 2% move toward the centre. The listed order of landmarks
        // decides, after withMidpoints, which loop point each one lands on.
        float[] sourcePoints;
        // This second ring, built from landmarks 58 to 63, 75 and 76 around centre 105, becomes
        // the target* fields and so the right mesh's loop.
        float[] targetPoints;
        // contour points pulled slightly (factor 0.98) towards centre point 104
        sourcePoints = new float[]{
                (facePoints.getPoint(52)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(52)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1],

                (facePoints.getPoint(53)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(53)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1],

                (facePoints.getPoint(72)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(72)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1],

                (facePoints.getPoint(54)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(54)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1],

                (facePoints.getPoint(55)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(55)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1],

                (facePoints.getPoint(56)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(56)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1],

                (facePoints.getPoint(73)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(73)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1],

                (facePoints.getPoint(57)[0] - facePoints.getPoint(104)[0]) * 0.98f + facePoints.getPoint(104)[0],
                (facePoints.getPoint(57)[1] - facePoints.getPoint(104)[1]) * 0.98f + facePoints.getPoint(104)[1]
        };

        // same for the other eye, towards centre point 105
        targetPoints = new float[]{
                (facePoints.getPoint(58)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(58)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1],

                (facePoints.getPoint(59)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(59)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1],

                (facePoints.getPoint(75)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(75)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1],

                (facePoints.getPoint(60)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(60)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1],

                (facePoints.getPoint(61)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(61)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1],

                (facePoints.getPoint(62)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(62)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1],

                (facePoints.getPoint(76)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(76)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1],

                (facePoints.getPoint(63)[0] - facePoints.getPoint(105)[0]) * 0.98f + facePoints.getPoint(105)[0],
                (facePoints.getPoint(63)[1] - facePoints.getPoint(105)[1]) * 0.98f + facePoints.getPoint(105)[1]
        };

        // setSourcePoints reads indices 0 to 31 of both arrays, so each array returned by
        // withMidpoints must hold at least 32 floats, or the call throws
        // ArrayIndexOutOfBoundsException.
        setSourcePoints(MathUtils.withMidpoints(sourcePoints), MathUtils.withMidpoints(targetPoints));
        // Clearing the flag after the new points are stored makes the next draw rebuild both lash
        // meshes from them. The field is volatile, so a write here is seen by draw even when draw
        // runs on another thread.
        dataReady = false;
    }

    /**
     * Builds a separate filter with the same settings. Landmark arrays and the two source arrays
     * are shared by reference, setSourcePoints gives the copy its own lid point arrays, and the
     * warped meshes are mapped into new arrays. The copy has its own texture counter starting at
     * -1, so it draws no lashes until an upload it queued has stored a texture id there.
     */
    @Override
    public GPUImageFilter copyFilter() {
        // Uses the bitmap size current at copy time, as buildLashVertices does.
        PointMapper pointMapper = new PointMapper(BmpData.sBmpWidth, BmpData.sBmpHeight);
        EyelashFilter eyelashFilter = new EyelashFilter(facePointsPath, context);
        // Passes this filter's arrays, not copies. setLandmarkPoints only stores references, so
        // later writes into these arrays reach both filters' next rebuilds.
        eyelashFilter.setLandmarkPoints(browInnerPoints, browMidPoints, faceCenter,
                rightBrowPoints,
                rightEyeInner, rightEyeOuter, rightEyeLower, rightEyeUpper, rightEyeCorner, rightEyeTop, rightCheekPoints,
                noseTipPoints,
                leftEyeInner, leftEyeOuter, leftEyeLower, leftEyeUpper, leftEyeCorner, leftEyeTop, leftCheekPoints,
                lowerLidOffset);

        // sourcePointsX and sourcePointsY are null until the first onFacePointsChanged, and
        // setSourcePoints would then throw NullPointerException on its first index. Copying
        // therefore needs face points to have arrived.
        eyelashFilter.setSourcePoints(sourcePointsX, sourcePointsY);

        float[] leftWarped = new float[240];
        float[] rightWarped = new float[240];
        // Until this filter's first draw rebuilds it, leftLashVertices is the zero-filled array
        // from the constructor, and in that case the copy starts from mapped zeros.
        pointMapper.mapPoints(leftLashVertices, leftWarped);
        pointMapper.mapPoints(rightLashVertices, rightWarped);

        eyelashFilter.setWarpedLashes(leftWarped, rightWarped);

        // These run before the copy's onInit, while its uniform locations are still 0. onInit
        // sends the stored weight and color again once the real locations are known.
        eyelashFilter.setMixCoef(mixCoef);
        eyelashFilter.setEyelashColor(eyelashColor);
        // Queues a texture upload on the copy. The provider reads the selection state when asked
        // for a bitmap, not at this point.
        eyelashFilter.loadEyelashBitmap(createEyelashProvider());
        return eyelashFilter;
    }

    /**
     * Renders one frame in two passes: the input texture as a full quad, then both lash meshes
     * blended on top with the lash texture. Positions are rebuilt first if onFacePointsChanged
     * cleared dataReady. Four direct buffers of 960 bytes each are allocated on every call that
     * reaches the lash pass.
     */
    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer floatBuffer) {
        // The flag is set before building, so points arriving while the build runs clear it again
        // and the next frame rebuilds, instead of that change being lost.
        if (!dataReady) {
            dataReady = true;
            buildLashVertices();
        }

        // The program is bound before the pending tasks run. glUniform acts on the current
        // program, so any uniform a pending task sets lands on this one.
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        // glGetError returns and clears one error flag. GL_INVALID_OPERATION, for instance, prints
        // as "1 glGetError: 0x502", and the leading number tells which of the three checkpoints
        // saw it. Nothing beyond logging happens, and drawing continues.
        int glError = GLES20.glGetError();
        if (glError != 0) {
            Log.e("GLES", "1 glGetError: 0x" + Integer.toHexString(glError));
        }

        // The mesh rebuild above has already run even when this returns, but no draw call is
        // issued before initialization.
        if (!mIsInitialized) {
            return;
        }

        // Depth testing stays off for both passes and is switched back on at both exits below.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // Base-pass uniform values: mixCOEF 1.0, isOrigin 1.0 and opaque black for
        // colorRGBTexture. The lash pass sets its own values for all three.
        GLES20.glUniform1f(mixCoefLocation, 1.0f);
        GLES20.glUniform1f(originLocation, 1.0f);
        GLES20.glUniform4fv(colorTextureLocation, 1, new float[]{0, 0, 0, 1f}, 0);

        // With -1 no texture is bound here, and unit 0 keeps whatever texture was bound to it
        // before.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        glError = GLES20.glGetError();
        if (glError != 0) {
            Log.e("GLES", "2 glGetError: 0x" + Integer.toHexString(glError));
        }

        // Both attributes are read as tightly packed 2-float pairs, starting at position 0 of the
        // caller's buffers.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        floatBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, floatBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        glError = GLES20.glGetError();
        if (glError != 0) {
            Log.e("GLES", "3 glGetError: 0x" + Integer.toHexString(glError));
        }

        // Four strip vertices make two triangles covering the quad, so cubeBuffer and floatBuffer
        // each need at least 8 floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

        // -1 means the lash texture has not been uploaded yet, or onDestroy has deleted it.
        // Only the input image is drawn this frame.
        if (lashTextureId.get() == -1) {
            // Restores depth testing before leaving, matching the end of the lash pass.
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            return;
        }

        // Premultiplied-alpha over: result = src + dst·(1 − srcAlpha). A lash fragment with alpha
        // 0.5 and red 0.4 over a base red of 0.8 gives 0.4 + 0.8·0.5 = 0.8. A fragment with rgb 0
        // and alpha 0 leaves the base pixel as it was.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Lash-pass uniforms: the current mixCoef, isOrigin 0 and the eyelashColor array, all read
        // from the fields on this frame.
        GLES20.glUniform1f(mixCoefLocation, mixCoef);
        GLES20.glUniform1f(originLocation, 0);
        GLES20.glUniform4fv(colorTextureLocation, 1, eyelashColor, 0);

        // flip the y coordinates when the input texture coordinates are upside down
        float[] leftPoints = new float[leftLashWarped.length];
        // floatBuffer.get(1) is the v of the first texture coordinate and does not move the buffer
        // position. When it is 0 or negative, every odd index (the y of each vertex) is negated,
        // so a warped y of 0.4 is drawn at −0.4. A positive v copies the mesh unchanged.
        if (floatBuffer.get(1) > 0) {
            // The loop bound is the texture list's length, 240, so leftLashWarped must hold at
            // least that many floats.
            for (int i = 0; i < leftLashTexCoords.length; i++) {
                leftPoints[i] = leftLashWarped[i];
            }
        } else {
            for (int i = 0; i < leftLashTexCoords.length; i++) {
                if (i % 2 == 1) {
                    leftPoints[i] = -leftLashWarped[i];
                } else {
                    leftPoints[i] = leftLashWarped[i];
                }
            }
        }

        float[] rightPoints = new float[rightLashWarped.length];
        // Same test and flip for the right mesh. floatBuffer is not changed between the two reads,
        // so both meshes are treated the same way.
        if (floatBuffer.get(1) > 0) {
            for (int i = 0; i < rightLashTexCoords.length; i++) {
                rightPoints[i] = rightLashWarped[i];
            }
        } else {
            for (int i = 0; i < rightLashTexCoords.length; i++) {
                if (i % 2 == 1) {
                    rightPoints[i] = -rightLashWarped[i];
                } else {
                    rightPoints[i] = rightLashWarped[i];
                }
            }
        }


        // One texture serves both meshes. Reading the counter once here means both draws use the
        // same id even if the counter changes during this frame.
        int leftLashTextureId = lashTextureId.get();
        // Unit 2 keeps the lash texture apart from the input on unit 0. The single sampler uniform
        // is switched to 2, so this pass samples the lash bitmap only.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, leftLashTextureId);
        GLES20.glUniform1i(mGLUniformTexture, 2);
        // Android's GLES20 binding accepts only direct buffers for client-side attribute arrays,
        // and native byte order keeps the floats in the layout GL reads. 240 floats take 960
        // bytes.
        FloatBuffer leftPosBuf = ByteBuffer.allocateDirect(leftPoints.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        leftPosBuf.put(leftPoints);
        leftPosBuf.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, leftPosBuf);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        FloatBuffer leftTexBuf = ByteBuffer.allocateDirect(leftLashTexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        leftTexBuf.put(leftLashTexCoords);
        leftTexBuf.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, leftTexBuf);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);


        // 120 vertices, 40 triangles, drawn with the lash texture on unit 2.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, leftPoints.length / 2);

        // The right mesh reuses the bound texture and the uniforms already set; only the two
        // attribute arrays change.
        FloatBuffer rightPosBuf = ByteBuffer.allocateDirect(rightPoints.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        rightPosBuf.put(rightPoints);
        rightPosBuf.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, rightPosBuf);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);


        FloatBuffer rightTexBuf = ByteBuffer.allocateDirect(rightLashTexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        rightTexBuf.put(rightLashTexCoords);
        rightTexBuf.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, rightTexBuf);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, rightPoints.length / 2);

        // Teardown leaves blending off and depth testing on, and unbinds the texture from unit 2,
        // which is still the active unit. Unit 0 keeps the input texture bound.
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Stores the array reference and queues a uniform upload. The queued task reads the field when
     * it runs, so several quick calls all send the latest color.
     */
    public void setEyelashColor(float[] color) {
        this.eyelashColor = color;
        uploadEyelashColor();
    }

    /**
     * Frame points of the two meshes, set only by setLandmarkPoints and read as [0],[1] pairs. The
     * left mesh takes rightEyeInner, rightEyeUpper, rightEyeLower, rightEyeOuter and browMidPoints
     * along the bottom edge, and browInnerPoints, rightEyeTop, rightCheekPoints, noseTipPoints and
     * rightEyeCorner along the top. The right mesh uses the other ten in the same slots.
     */
    private float[] browInnerPoints;
    private float[] browMidPoints;
    private float[] faceCenter;
    private float[] rightBrowPoints;
    private float[] rightEyeInner;
    private float[] rightEyeOuter;
    private float[] rightEyeLower;
    private float[] rightEyeUpper;
    private float[] rightEyeCorner;
    private float[] rightEyeTop;
    private float[] rightCheekPoints;
    private float[] noseTipPoints;
    private float[] leftEyeInner;
    private float[] leftEyeOuter;
    private float[] leftEyeLower;
    private float[] leftEyeUpper;
    private float[] leftEyeCorner;
    private float[] leftEyeTop;
    private float[] leftCheekPoints;
    private float[] lowerLidOffset;

    /**
     * Stores references only; nothing is copied or checked. It does not clear dataReady, so new
     * landmark arrays reach the meshes only on the next rebuild, which onFacePointsChanged
     * triggers. Writes into arrays already stored here are delayed the same way.
     */
    public void setLandmarkPoints(float[] browInnerPoints, float[] browMidPoints, float[] faceCenter,
                                  float[] rightBrowPoints,
                                  float[] rightEyeInner, float[] rightEyeOuter, float[] rightEyeLower, float[] rightEyeUpper, float[] rightEyeCorner, float[] rightEyeTop, float[] rightCheekPoints,
                                  float[] noseTipPoints,
                                  float[] leftEyeInner, float[] leftEyeOuter, float[] leftEyeLower, float[] leftEyeUpper, float[] leftEyeCorner, float[] leftEyeTop, float[] leftCheekPoints,
                                  float[] lowerLidOffset) {

        this.browInnerPoints = browInnerPoints;
        this.browMidPoints = browMidPoints;
        this.faceCenter = faceCenter;
        this.rightBrowPoints = rightBrowPoints;
        this.rightEyeInner = rightEyeInner;
        this.rightEyeOuter = rightEyeOuter;
        this.rightEyeLower = rightEyeLower;
        this.rightEyeUpper = rightEyeUpper;
        this.rightEyeCorner = rightEyeCorner;
        this.rightEyeTop = rightEyeTop;
        this.rightCheekPoints = rightCheekPoints;
        this.noseTipPoints = noseTipPoints;
        this.leftEyeInner = leftEyeInner;
        this.leftEyeOuter = leftEyeOuter;
        this.leftEyeLower = leftEyeLower;
        this.leftEyeUpper = leftEyeUpper;
        this.leftEyeCorner = leftEyeCorner;
        this.leftEyeTop = leftEyeTop;
        this.leftCheekPoints = leftCheekPoints;

        this.lowerLidOffset = lowerLidOffset;

    }

    /**
     * The 16 loop points of the left mesh in loop order. Each is a new two-float array cut from
     * consecutive pairs of the first setSourcePoints array: lowerLidLeft takes floats 0–1 and
     * browLeftTail takes 30–31.
     */
    float[] lowerLidLeft;
    float[] lowerLidLeftMid;
    float[] lowerLidCenter;
    float[] lowerLidRightMid;
    float[] lowerLidRight;
    float[] lowerLidRightOuter;
    float[] upperLidRightOuter;
    float[] upperLidRightMid;
    float[] upperLidCenter;
    float[] upperLidLeftMid;
    float[] upperLidLeftOuter;
    float[] upperLidLeftInner;
    float[] browLeftInner;
    float[] browLeftMid;
    float[] browLeftOuter;
    float[] browLeftTail;

    /**
     * Second array given to setSourcePoints, kept so that copyFilter can pass it on.
     */
    private float[] sourcePointsY;


    /**
     * Splits each array into 16 two-float points: the first array feeds the left mesh, the second
     * the right. Values are copied into new arrays, so later writes to the inputs do not move
     * these points, although the inputs themselves are kept for copyFilter. Each array needs at
     * least 32 floats, and extra floats are ignored. dataReady is not touched here.
     */
    public void setSourcePoints(float[] sourcePoints, float[] sourcePointsY) {
        this.sourcePointsX = sourcePoints;
        this.sourcePointsY = sourcePointsY;
        lowerLidLeft = new float[]{sourcePoints[0], sourcePoints[1]};
        lowerLidLeftMid = new float[]{sourcePoints[2], sourcePoints[3]};
        lowerLidCenter = new float[]{sourcePoints[4], sourcePoints[5]};
        lowerLidRightMid = new float[]{sourcePoints[6], sourcePoints[7]};
        lowerLidRight = new float[]{sourcePoints[8], sourcePoints[9]};
        lowerLidRightOuter = new float[]{sourcePoints[10], sourcePoints[11]};
        upperLidRightOuter = new float[]{sourcePoints[12], sourcePoints[13]};
        upperLidRightMid = new float[]{sourcePoints[14], sourcePoints[15]};
        upperLidCenter = new float[]{sourcePoints[16], sourcePoints[17]};
        upperLidLeftMid = new float[]{sourcePoints[18], sourcePoints[19]};
        upperLidLeftOuter = new float[]{sourcePoints[20], sourcePoints[21]};
        upperLidLeftInner = new float[]{sourcePoints[22], sourcePoints[23]};
        browLeftInner = new float[]{sourcePoints[24], sourcePoints[25]};
        browLeftMid = new float[]{sourcePoints[26], sourcePoints[27]};
        browLeftOuter = new float[]{sourcePoints[28], sourcePoints[29]};
        browLeftTail = new float[]{sourcePoints[30], sourcePoints[31]};

        // The target* fields take the same pair positions from the second array and become the
        // right mesh's loop points 17 to 32.
        targetLowerLidLeft = new float[]{sourcePointsY[0], sourcePointsY[1]};
        targetLowerLidLeftMid = new float[]{sourcePointsY[2], sourcePointsY[3]};
        targetLowerLidCenter = new float[]{sourcePointsY[4], sourcePointsY[5]};
        targetLowerLidRightMid = new float[]{sourcePointsY[6], sourcePointsY[7]};
        targetLowerLidRight = new float[]{sourcePointsY[8], sourcePointsY[9]};
        targetLowerLidRightOuter = new float[]{sourcePointsY[10], sourcePointsY[11]};
        targetUpperLidRightOuter = new float[]{sourcePointsY[12], sourcePointsY[13]};
        targetUpperLidRightMid = new float[]{sourcePointsY[14], sourcePointsY[15]};
        targetUpperLidCenter = new float[]{sourcePointsY[16], sourcePointsY[17]};
        targetUpperLidLeftMid = new float[]{sourcePointsY[18], sourcePointsY[19]};
        targetUpperLidLeftOuter = new float[]{sourcePointsY[20], sourcePointsY[21]};
        targetUpperLidLeftInner = new float[]{sourcePointsY[22], sourcePointsY[23]};
        targetBrowLeftInner = new float[]{sourcePointsY[24], sourcePointsY[25]};
        targetBrowLeftMid = new float[]{sourcePointsY[26], sourcePointsY[27]};
        targetBrowLeftOuter = new float[]{sourcePointsY[28], sourcePointsY[29]};
        targetBrowLeftTail = new float[]{sourcePointsY[30], sourcePointsY[31]};
    }

    /**
     * Stores the weight and passes it to setFloat for mixCOEF. draw also re-sends this field on
     * each lash pass, so the new value shows from the next frame.
     */
    public void setMixCoef(float mixCoef) {
        this.mixCoef = mixCoef;
        applyMixCoef();
    }

    /**
     * Set only in the constructor; read once, while the texture lists are built.
     */
    float lashBaseLeft[];
    float lashBaseRight[];
    float lashLeft075[];
    float lashLeft050[];
    float lashLeft025[];
    float lashTop[];

    float lashRightTop[];
    float lashRightTop075[];
    float lashRightTop050[];
    float lashRightTop025[];

    /**
     * Loop points 1–16 belong to the left mesh and 17–32 to the right. They too are read only in
     * the constructor.
     */
    float[] lashCurve1;
    float[] lashCurve2;
    float[] lashCurve3;
    float[] lashCurve4;
    float[] lashCurve5;
    float[] lashCurve6;
    float[] lashCurve7;
    float[] lashCurve8;
    float[] lashCurve9;
    float[] lashCurve10;
    float[] lashCurve11;
    float[] lashCurve12;
    float[] lashCurve13;
    float[] lashCurve14;
    float[] lashCurve15;
    float[] lashCurve16;
    float[] lashCurve17;
    float[] lashCurve18;
    float[] lashCurve19;
    float[] lashCurve20;
    float[] lashCurve21;
    float[] lashCurve22;
    float[] lashCurve23;
    float[] lashCurve24;
    float[] lashCurve25;
    float[] lashCurve26;
    float[] lashCurve27;
    float[] lashCurve28;
    float[] lashCurve29;
    float[] lashCurve30;
    float[] lashCurve31;
    float[] lashCurve32;

    /**
     * Texture coordinates for the 120 vertices of each mesh; index i pairs with index i of the
     * matching warped array.
     */
    float[] leftLashTexCoords;
    float[] rightLashTexCoords;

    /**
     * Unwarped positions from buildLashVertices and their PointMapper output. draw reads only the
     * warped pair, and copyFilter re-maps the unwarped one.
     */
    private float[] leftLashVertices;
    private float[] leftLashWarped;
    private float[] rightLashVertices;
    private float[] rightLashWarped;


    /**
     * -1 means there is no lash texture. The counter is handed to the upload task, which fills it,
     * and onDestroy resets it. draw skips the lash pass while it is -1.
     */
    private AtomicInteger lashTextureId = new AtomicInteger(-1);
    /**
     * Starts false, so the first draw of every instance, copies included, builds the meshes.
     */
    private volatile boolean dataReady = false;


    /**
     * Deletes the lash texture and marks it absent. glDeleteTextures acts on the GL context
     * current on the calling thread, so this has to run where the filter's context is current.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lashTextureId.get() != -1) {
            GLES20.glDeleteTextures(1, new int[]{lashTextureId.get()}, 0);
            lashTextureId.set(-1);
        }
    }


    /**
     * Loop points of the right mesh, cut by setSourcePoints from its second array in the same pair
     * order as the left-mesh fields.
     */
    float[] targetLowerLidLeft;
    float[] targetLowerLidLeftMid;
    float[] targetLowerLidCenter;
    float[] targetLowerLidRightMid;
    float[] targetLowerLidRight;
    float[] targetLowerLidRightOuter;
    float[] targetUpperLidRightOuter;
    float[] targetUpperLidRightMid;
    float[] targetUpperLidCenter;
    float[] targetUpperLidLeftMid;
    float[] targetUpperLidLeftOuter;
    float[] targetUpperLidLeftInner;
    float[] targetBrowLeftInner;
    float[] targetBrowLeftMid;
    float[] targetBrowLeftOuter;
    float[] targetBrowLeftTail;

    /**
     * First array given to setSourcePoints, kept for copyFilter.
     */
    private float[] sourcePointsX;


    /**
     * Looks up the three custom uniforms after super.onInit, then pushes the stored color, weight
     * and origin flag and queues the lash texture upload.
     */
    @Override
    public void onInit() {
        super.onInit();
        // Placed after super.onInit, so getProgram() is read only once the base class has finished
        // its own setup.
        mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCOEF");
        colorTextureLocation = GLES20.glGetUniformLocation(getProgram(), "colorRGBTexture");
        originLocation = GLES20.glGetUniformLocation(getProgram(), "isOrigin");

        // Values set earlier through the setters, while the locations were still 0, are sent again
        // here with the real locations.
        uploadEyelashColor();
        applyMixCoef();
        applyOriginFlag();
        // Every onInit queues another upload. Each upload fills the same lashTextureId counter
        // that draw reads.
        loadEyelashBitmap(createEyelashProvider());
    }

    /**
     * Decides the lash image each time getBitmap is called, from the static makeup selection state
     * at that moment.
     */
    private BitmapProvider createEyelashProvider() {
        return new BitmapProvider() {

            @Override
            public Bitmap getBitmap() {
                Bitmap bitmap = null;
                // An eyelash selection takes priority over a theme: the theme is consulted only
                // when sCurSelectEyeLashPos is -1.
                if (MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos != -1) {
                    EyelashSource source = new EyelashSource(context);
                    bitmap = source.getBitmap(MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos);
                } else if (MakeupStatus.ThemeStatus.sCurSelectThemePos != -1) {
                    ThemeManager themeManager = new ThemeManager(context);
                    ThemeParam param = themeManager.getThemeParam(MakeupStatus.ThemeStatus.sCurSelectThemePos);
                    // A null theme parameter, or a theme with no eyelash entry, leaves the bitmap
                    // null.
                    if (param != null && param.getEyelash() != null) {
                        bitmap = themeManager.getThemeBitmap(MakeupStatus.ThemeStatus.sCurSelectThemePos, param.getEyelash().getRes_name());
                    }
                }
                // Returns null when neither selection is set.
                return bitmap;
            }
        };
    }

    /**
     * Queues the color upload rather than calling GL at once, so setEyelashColor can be called
     * from code that has no GL context current.
     */
    private void uploadEyelashColor() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // colorTextureLocation and eyelashColor are read when the task runs, not when it
                // is queued.
                GLES20.glUniform4fv(colorTextureLocation, 1, eyelashColor, 0);
            }
        });
    }

    /**
     * Sends originAlpha (1 unless changed) to isOrigin. draw overwrites this uniform on every
     * frame that passes its initialization check.
     */
    private void applyOriginFlag() {
        setFloat(originLocation, originAlpha);
    }

    /**
     * Sends the stored weight to mixCOEF through setFloat.
     */
    private void applyMixCoef() {
        setFloat(mixCoefLocation, mixCoef);
    }

    /**
     * The incoming value becomes the mix weight without clamping or scaling; until the first call
     * the weight is the default 0.6.
     */
    @Override
    public void onValueChanged(float value) {
        setMixCoef(value);
    }

    /**
     * Only queues the upload task and makes no GL call itself, which is why copyFilter can call it
     * on a copy before that copy's onInit.
     */
    public void loadEyelashBitmap(BitmapProvider bitmap) {
        runOnDraw(new BitmapTextureFilter.TextureUploadTask(lashTextureId, bitmap, true));
    }

    /**
     * Only delegates. The lash meshes do not depend on the output size, because buildLashVertices
     * sizes its PointMapper from BmpData instead.
     */
    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }
}
